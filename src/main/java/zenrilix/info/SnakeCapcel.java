/*
 * Bundles one Snake with one spine head list and forwards every metric and axis-plane conversion
 * to both, so the two stay in the same coordinate space. get3Dmodel computes the snake's centre
 * and extent once and draws the snake, the spine heads and their lines with that same scale.
 */
package zenrilix.info;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Node;
import javax.vecmath.Point4d;

import zenrilix.info.utils.Metrics;
import zenrilix.info.utils.MetricsPassiver;
import zenrilix.memento.MementoCloneable;

public class SnakeCapcel implements MetricsPassiver, Cloneable, MementoCloneable<SnakeCapcel> {
	private Snake snake = new Snake();
	/**
	 * This stays the same object for the capsule's whole life: setSpineList and the list
	 * constructor copy entries into it instead of keeping the caller's list.
	 */
	private final SpineHeadInfoList splist = new SpineHeadInfoList();

	public SnakeCapcel() {
	}

	public SnakeCapcel(Snake snake) {
		setSnake(snake);
	}

	public SnakeCapcel(SpineHeadInfoList splist) {
		setSpineList(splist);
	}

	public SpineHeadInfoList getSpineList() {
		return this.splist;
	}

	@Override
	public void applyMetrics(Metrics metrics) {
		snake.applyMetrics(metrics);
		splist.applyMetrics(metrics);
	}

	@Override
	public void applyMetricsInv(Metrics metrics) {
		snake.applyMetricsInv(metrics);
		splist.applyMetricsInv(metrics);
	}

	public void setSpineList(SpineHeadInfoList spine_head_list) {
		splist.clear();
		splist.addAll(spine_head_list);
	}

	public List<Node> get3Dmodel() {
		List<Node> result = new ArrayList<Node>();
		Point4d scale = snake.getScale();
		result.addAll(snake.get3Dmodel(scale));
		result.addAll(splist.get3Dmodel(scale));
		result.addAll(splist.get3DmodelLine(scale));
		return result;
	}

	@Override
	public Object clone() {
		// The snake is deep copied by Snake.clone, and the spine list's clone has its entries
		// copied into the new capsule's own list.
		SnakeCapcel ans = new SnakeCapcel((Snake)snake.clone());
		ans.setSpineList((SpineHeadInfoList)splist.clone());
		return ans;
	}

	public void setSnake(Snake snake) {
		// Keeps the given snake itself, not a copy.
		this.snake = snake;
	}

	public SpineHeadInfoList getSpineHeadInfoList() {
		return splist;
	}

	public Snake getSnake() {
		return snake;
	}

	@Override
	public SnakeCapcel mementoClone() {
		return (SnakeCapcel)clone();
	}

	public void convertXZtoXY(double ratio) {
		snake.convertXZtoXY(ratio);
		splist.convertXZtoXY(ratio);
	}

	public void convertXYtoYZ(double ratio) {
		snake.convertXYtoYZ(ratio);
		splist.convertXYtoYZ(ratio);
	}

	public void convertYZtoXY(double ratio) {
		snake.convertYZtoXY(ratio);
		splist.convertYZtoXY(ratio);
	}

	public void convertXYtoXZ(double ratio) {
		snake.convertXYtoXZ(ratio);
		splist.convertXYtoXZ(ratio);
	}

}
