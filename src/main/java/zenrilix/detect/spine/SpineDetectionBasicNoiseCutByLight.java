/*
 * Runs the inherited tuned basic detection, then assigns each spine a light amount from the max-XY
 * projection and the image stack. SpineCorrectorByLight then filters that same list using
 * parameter.
 */
package zenrilix.detect.spine;

import zenrilix.detect.corrcectspine.SpineCorrectorByLight;
import zenrilix.detect.test.DetectLightAmountSimple;
import zenrilix.info.SpineHeadInfoList;

public class SpineDetectionBasicNoiseCutByLight extends SpineDetectionBasicTuning {
	/**
	 * スパイン検出2 ノイズ排除パラメータでノイズを除去するアルゴリズムで AutoMaticのbasicの改良版
	 *
	 * @return 光量によるノイズ除去後のスパインリスト
	 */
	@Override
    protected SpineHeadInfoList spineDetection() {
		final double range = 1.0;
		//スパイン検出開始
		final SpineHeadInfoList splist = super.spineDetection();
		{	//全スパインに対して光量を算出
			// Light amounts must be set before the light corrector runs, because it filters on
			// them.
			final DetectLightAmountSimple DLA = DetectLightAmountSimple.getInstance();
			DLA.setLightAmount(splist, Height, Width, doc.getMaxXYImageArray(), doc.getImageArray(), range);
		}
		//光量が閾値以下のスパインを排除
		SpineCorrectorByLight.getInstance().correct(splist, parameter);

		return splist;
	}

	@Override
	public String toString() {
		return "BasicTuning(LightNoise)";
	}

}
