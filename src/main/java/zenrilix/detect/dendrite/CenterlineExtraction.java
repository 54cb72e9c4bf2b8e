/*
 * Builds a dendrite centerline Snake from per-pixel radius and centerness arrays that the
 * inherited getIntegratedCenterness fills, reporting progress after detection and again after
 * conversion. A single BList pulls segments one at a time, sharing one mask across calls, and
 * every kept segment is merged into one Snake that execute wraps in a Document.
 */
package zenrilix.detect.dendrite;

import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.utils.Document;

public class CenterlineExtraction extends CenterlineDetectionTuning {
	/* 中心線の検出 */
	private final Snake getSnake() {
		final int len = Width * Height;
		final double[] rads = new double[len];
		final double[] cness = new double[len];
		getIntegratedCenterness(rads, cness);
		updateValue(STEP[2], "Detection completed.");
		final Snake snake = createSnakeFromCenternessImage(rads, cness);
		updateValue(STEP[3], "Done.");
		return snake;
	}

	private Snake createSnakeFromCenternessImage(double[] rads, double[] cness) {
		double max = 0;
		boolean[] mask = new boolean[Width * Height];
		Snake snake = new Snake();
		BList blist = new BList(metrics, Width, Height, Type);
		// BList.MAX_SEGNUM caps the number of segment attempts, so the loop ends even if segments
		// keep being found.
		for (int i = 0; i < BList.MAX_SEGNUM; ++i) {
			blist.clear();
			blist.getSegment(rads, cness, mask, scale);
			if (blist.getLength() >= 3) {
				// at least 3 [px].
				double mean_cness = blist.getMeanCenterness();
				// Segments under 3 px are ignored, and a segment whose mean centerness is below a
				// tenth of the best mean so far is dropped, so the cut-off only rises: after a
				// mean of 50, a segment averaging 4 is skipped.
				if (mean_cness < (0.1d * max)) {
					// too small
					continue;
				} else if (mean_cness > max) {
					max = mean_cness;
				}
				snake.merge(blist.convertToSnake());
			}
		}
		return snake;
	}

	@Override
	public final Document execute() {
		return new Document(new SnakeCapcel(getSnake()));
	}

	@Override
	protected double getMaxValue() {
		// STEP holds doubles, but each addition is converted back to int by the compound
		// assignment.
		int all = 0;
		for (double val : STEP) {
			all += val;
		}
		return all;
	}
}
