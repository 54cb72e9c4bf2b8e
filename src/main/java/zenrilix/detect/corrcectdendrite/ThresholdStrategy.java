/*
 * Smooths dendrite node z positions. validate copies the threshold from the manager, and correct
 * converts it with the metrics and walks each tree from its top nodes. A node whose z is at least
 * the threshold away from the mean of its parent and children is moved one threshold from its
 * parent's z, or from that mean for a top node.
 */
package zenrilix.detect.corrcectdendrite;

import java.util.Iterator;

import zenrilix.info.Snake;
import zenrilix.info.Snaxel;
import zenrilix.info.utils.Metrics;

@SuppressWarnings("serial")
public class ThresholdStrategy implements CorrectCenterLineZStrategy {
	private final CenterLineZManager manager;
	/**
	 * Stays null until validate runs; correct reads it, so validate must be called first.
	 */
	private Double threshold;

	public ThresholdStrategy(CenterLineZManager manager) {
		this.manager = manager;
	}

	@Override
	public void correct(Snake snake, Metrics metrics) {
		final double thresholdV = metrics.convertZ(threshold);
		Iterator<Snaxel> it = snake.iterator();
		while (it.hasNext()) {
			Snaxel node = it.next();
			if (node.isTopNode()) {
				correctCenterLineZbyThresholdRecursive(node, metrics, thresholdV);
			}
		}
		System.out.println("*** correctCenterLineZbyThreshold is done!");
	}

	/**
	 * ノードのzが親と子の平均から閾値以上離れている場合，
	 * 親のz(トップノードでは平均)から閾値だけ離れた位置に補正する．
	 * 子ノードに対して再帰的に適用する．
	 */
	protected void correctCenterLineZbyThresholdRecursive(Snaxel node, Metrics metrics, double threshold) {
		if (!node.isDummy()) {
			double sum = 0.0;
			double avg = 0.0;
			int num = node.numChildren();
			if (!node.parent.isDummy()) {
				num++;
				sum += node.parent.z;
			}
			Iterator<Snaxel> it = node.children();
			while (it.hasNext()) {
				sum += it.next().z;
			}
			// With no children and a dummy parent, num is 0 and avg is NaN, so the comparison
			// below fails and the node is left unchanged.
			avg = sum / num;
			final double d = avg - node.z;
			// Example with threshold 2: parent 4 and children 6 and 8 give avg 6, and node z 9
			// gives d -3, so a non-top node moves to 6.
			if (Math.abs(d) >= threshold) {
				System.out.printf("correct (%.2f) ", metrics.convertInvZ(node.z));
				if (d < 0) {
					// + threshold
					if (!node.isTopNode()) {
						node.z = node.parent.z + threshold;
					} else {
						node.z = avg + threshold;
					}
				} else {
					// - threshold
					if (!node.isTopNode()) {
						node.z = node.parent.z - threshold;
					} else {
						node.z = avg - threshold;
					}
				}
				System.out.printf("to (%.2f) ...\n", metrics.convertInvZ(node.z));
			}
		}
		Iterator<Snaxel> it = node.children();
		while (it.hasNext()) {
			Snaxel child = it.next();
			correctCenterLineZbyThresholdRecursive(child, metrics, threshold);
		}
	}

	@Override
	public String toString() {
		return "Threshold";
	}

	@Override
	public void setMode() {
		manager.setMode(this);
	}

	@Override
	public boolean validate() {
		threshold = manager.getThreshold();
		return !threshold.isNaN();
	}
}
