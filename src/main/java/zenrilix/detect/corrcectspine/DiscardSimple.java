/*
 * Overlap rule that flags si when each head lies in the other's node region per isInNode and si
 * has the strictly larger radius; the OR keeps any flag already set on si.
 */
package zenrilix.detect.corrcectspine;

import zenrilix.info.SpineHeadInfo;
import zenrilix.info.utils.RegionDetermination;

public class DiscardSimple implements DiscardWay {
	private static final DiscardSimple singleton = new DiscardSimple();
	public static DiscardSimple getInstance() { return singleton; }
	private DiscardSimple() { /* singleton */ }

	@Override
	public void discard(boolean[] correctFlag, int j, int i, SpineHeadInfo sj,
			SpineHeadInfo si, double param) {
		correctFlag[i] |= RegionDetermination.isInNode(si, sj)
				&& RegionDetermination.isInNode(sj, si) && si.radius > sj.radius;
	}

}
