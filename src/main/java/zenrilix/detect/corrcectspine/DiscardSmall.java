/*
 * Overlap rule that flags one of two spine heads when one circle contains the other, or when they
 * intersect with centers closer than param times the sum of their radii.
 */
package zenrilix.detect.corrcectspine;

import zenrilix.info.SpineHeadInfo;
import zenrilix.utils.common.GeometricCalc;

/**
 * スパインのかぶりで小さい方を削除します．
 */
public class DiscardSmall implements DiscardWay {
	private static final DiscardSmall singleton = new DiscardSmall();
	public static DiscardSmall getInstance() { return singleton; }
	private DiscardSmall() { /* singleton */ }

	@Override
	public void discard(boolean[] correct_flag, int j, int i, SpineHeadInfo sj,
			SpineHeadInfo si, double param) {

		final int val = GeometricCalc.checkCircleOverlap(si.x, si.y, si.radius, sj.x, sj.y, sj.radius);

		// Center distance in the xy plane only; z plays no part.
		final double dist = Math.sqrt(Math.pow(si.x - sj.x, 2) + Math.pow(si.y - sj.y, 2));

		// si is the first circle, so containment marks i when si lies in sj and marks j otherwise.
		// For intersections the smaller head is marked, i on a tie: radii 2 and 3 with param 0.8
		// mark i if dist is below 4.
		if (val == GeometricCalc.INSIDE1_IN_2 || val == GeometricCalc.INSCRIBED1_IN_2) {
			// a < b 
			correct_flag[i] = true;
		} else if (val == GeometricCalc.INTERSECT && si.radius <= sj.radius && dist < (si.radius + sj.radius) * param) {
			// a <= b && 中心点の距離
			correct_flag[i] = true;
		} else if (val == GeometricCalc.INSIDE2_IN_1 || val == GeometricCalc.INSCRIBED2_IN_1) {
			// a > b
			correct_flag[j] = true;
		} else if (val == GeometricCalc.INTERSECT && si.radius > sj.radius && dist < (si.radius + sj.radius) * param) {
			// a > b && 中心点の距離
			correct_flag[j] = true;
		}
	}
}
