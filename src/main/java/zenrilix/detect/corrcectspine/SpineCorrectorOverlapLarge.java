/*
 * Singleton overlap corrector whose parameter overload runs discardBody with DiscardLarge, so only
 * containment or inscription marks a head; the one-argument overload changes nothing.
 */
package zenrilix.detect.corrcectspine;

import zenrilix.info.SpineHeadInfoList;

public class SpineCorrectorOverlapLarge extends SpineCorrectorByOverlap {
	private static final SpineCorrectorOverlapLarge singleton = new SpineCorrectorOverlapLarge();

	public final static SpineCorrectorOverlapLarge getInstance() {
		return singleton;
	}

	private SpineCorrectorOverlapLarge() { /* singleton */ }

	@Override
	public void correct(SpineHeadInfoList splist) {
		return; // Do Nothing
	}

	@Override
	public void correct(SpineHeadInfoList splist, double param) {
		discardBody(DiscardLarge.getInstance(), splist, param);		
	}

}
