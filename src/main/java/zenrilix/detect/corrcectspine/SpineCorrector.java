/*
 * Filters a spine head list in place, with or without a numeric parameter.
 */
package zenrilix.detect.corrcectspine;

import zenrilix.info.SpineHeadInfoList;

public interface SpineCorrector {
	public void correct(final SpineHeadInfoList splist);

	public void correct(final SpineHeadInfoList splist, final double param);
}
