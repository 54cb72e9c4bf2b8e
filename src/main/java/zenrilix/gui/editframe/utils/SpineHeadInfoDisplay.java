/*
 * Contract for a display that takes Metrics, shows a SpineHeadInfo and can clear what it shows.
 */
package zenrilix.gui.editframe.utils;

import zenrilix.info.SpineHeadInfo;
import zenrilix.info.utils.Metrics;

public interface SpineHeadInfoDisplay {
	public abstract void setMetrics(Metrics metrics);
	public abstract void setInfo(SpineHeadInfo spInfo);
	public abstract void clearInfo();
}
