/*
 * Singleton overlap corrector whose parameter overload runs discardBody with DiscardSmall, where
 * the parameter scales the center-distance limit for intersecting heads; the one-argument overload
 * changes nothing.
 */
package zenrilix.detect.corrcectspine;

import zenrilix.info.SpineHeadInfoList;

public class SpineCorrectorOverlapSmall extends SpineCorrectorByOverlap {
	private static final SpineCorrectorOverlapSmall singleton = new SpineCorrectorOverlapSmall();

	public final static SpineCorrectorOverlapSmall getInstance() {
		return singleton;
	}

	private SpineCorrectorOverlapSmall() { /* singleton */ }

	@Override
	public void correct(SpineHeadInfoList splist) {
		return; // Do Nothing
	}

	@Override
	public void correct(SpineHeadInfoList splist, double parameter) {
		discardBody(DiscardSmall.getInstance(), splist, parameter);		
	}

}
