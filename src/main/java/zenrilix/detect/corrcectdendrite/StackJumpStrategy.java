/*
 * Limits how far each dendrite node's z may jump from its parent's z. correct starts a depth-first
 * walk at every top node, and each non-dummy, non-top node is pulled to within one unit of its
 * parent's z.
 */
package zenrilix.detect.corrcectdendrite;

import java.util.Iterator;

import zenrilix.info.Snake;
import zenrilix.info.Snaxel;
import zenrilix.info.utils.Metrics;

@SuppressWarnings("serial")
public class StackJumpStrategy implements CorrectCenterLineZStrategy {
	private final CenterLineZManager manager;

	public StackJumpStrategy(CenterLineZManager manager) {
		this.manager = manager;
	}

	@Override
	public void correct(Snake snake, Metrics metrics) {
		Iterator<Snaxel> it = snake.iterator();
		while (it.hasNext()) {
			Snaxel node = it.next();
			// Only top nodes start a walk; the recursion reaches every other node through its
			// children.
			if (node.isTopNode()) {
				correctZbyStackJump(node, metrics);
			}
		}
	}

	private void correctZbyStackJump(Snaxel node, Metrics metrics) {
		if (!node.isDummy() && !node.isTopNode()) {
			int jump_threshold = 1;
			// Parents are corrected before their children, so the clamp follows the already
			// adjusted parent. For example, parent 5 and node 7.5 give diff -2.5, so z becomes 6.
			final double diff = node.parent.z - node.z;
			if (diff > +jump_threshold) {
				System.out.printf("correct (%.2f) ", node.z);
				node.z = node.parent.z - jump_threshold;
				System.out.printf("to (%.2f) ...\n", node.z);
			} else if (diff < -jump_threshold) {
				System.out.printf("correct (%.2f) ", node.z);
				node.z = node.parent.z + jump_threshold;
				System.out.printf("to (%.2f) ...\n", node.z);
			}
		}
		Iterator<Snaxel> it = node.children();
		while (it.hasNext()) {
			Snaxel child = it.next();
			correctZbyStackJump(child, metrics);
		}
	}

	@Override
	public String toString() {
		return "StackJump";
	}

	@Override
	public void setMode() {
		manager.setMode(this);
	}

	@Override
	public boolean validate() {
		return true; // has no parameter
	}
}
