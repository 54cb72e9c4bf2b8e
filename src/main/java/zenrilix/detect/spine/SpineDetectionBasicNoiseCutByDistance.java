/*
 * Runs the inherited tuned basic detection, then passes the list to SpineCorrectorByDistance.
 * Since the same list is returned, any removal happens in place.
 */
package zenrilix.detect.spine;

import zenrilix.detect.corrcectspine.SpineCorrectorByDistance;
import zenrilix.info.SpineHeadInfoList;

public class SpineDetectionBasicNoiseCutByDistance extends SpineDetectionBasicTuning {
	@Override
    protected SpineHeadInfoList spineDetection() {
		SpineHeadInfoList splist = super.spineDetection();
		/* ノイズ排除、樹形構造の中心線から離れすぎたスパインは除去 */
		SpineCorrectorByDistance.getInstance().correct(splist);
		return splist;
	}

	@Override
	public String toString() {
		return "BasicTuning(DistanceNoise)";
	}
}
