/*
 * Singleton overlap corrector whose parameter overload runs discardBody with DiscardSimple,
 * marking the first head of a pair when both lie in each other's region and it has the larger
 * radius.
 */
package zenrilix.detect.corrcectspine;

import zenrilix.info.SpineHeadInfoList;

public class SpineCorrectorOverlapSimple extends SpineCorrectorByOverlap {
	private static final SpineCorrectorOverlapSimple singleton = new SpineCorrectorOverlapSimple();

	public final static SpineCorrectorOverlapSimple getInstance() {
		return singleton;
	}

	private SpineCorrectorOverlapSimple() { /* singleton */ }

	@Override
	public void correct(SpineHeadInfoList splist) {
		return; // Do Nothing
	}

	@Override
	public void correct(SpineHeadInfoList splist, double param) {
		discardBody(DiscardSimple.getInstance(), splist, param);		
	}

}
