/*
 * Overlap rule that flags one of two spine heads only when one circle is contained in, or
 * inscribed in, the other.
 */
package zenrilix.detect.corrcectspine;

import zenrilix.info.SpineHeadInfo;
import zenrilix.utils.common.GeometricCalc;

/**
 * スパインのかぶりで大きい方を削除します．
 */
public class DiscardLarge implements DiscardWay {
	private static final DiscardLarge singleton = new DiscardLarge();
	public static DiscardLarge getInstance() { return singleton; }
	private DiscardLarge() { /* singleton */ }

	@Override
	public void discard(boolean[] correctFlag, int j, int i, SpineHeadInfo sj,
			SpineHeadInfo si, double param) {

		final int val = GeometricCalc.checkCircleOverlap(
				si.x, si.y, si.radius,
				sj.x, sj.y, sj.radius);

		// si is passed as the first circle, so the 1_IN_2 results mark j and the 2_IN_1 results
		// mark i; intersecting circles are left unflagged.
		if (val == GeometricCalc.INSIDE1_IN_2 || val == GeometricCalc.INSCRIBED1_IN_2) {
			correctFlag[j] = true; // second
		} else if (val == GeometricCalc.INSIDE2_IN_1 || val == GeometricCalc.INSCRIBED2_IN_1) {
			correctFlag[i] = true; // first
		}

	}

}
