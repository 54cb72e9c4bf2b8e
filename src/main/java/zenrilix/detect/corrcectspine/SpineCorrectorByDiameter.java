/*
 * Removes spine heads whose diameter falls outside the range given to setParameter, measured after
 * undoing the metrics scaling.
 */
package zenrilix.detect.corrcectspine;

import java.util.ArrayList;
import java.util.Iterator;

import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.info.utils.Metrics;

public class SpineCorrectorByDiameter implements SpineCorrector {
	private double lower;
	private double upper;
	private Metrics metrics;

	public void setParameter(double lower, double upper, Metrics metrics){
		this.lower = lower;
		this.upper = upper;
		this.metrics = metrics;
	}

	public void resetParameter(){
		this.upper = 0;
		this.lower = 0;
		this.metrics = null;
	}

	@Override
	public void correct(final SpineHeadInfoList splist) {
		return; // Do Nothing
	}

	@Override
	public void correct(final SpineHeadInfoList splist, final double param) {
		final ArrayList<SpineHeadInfo> tmpList = new ArrayList<SpineHeadInfo>(splist.size());
		Iterator<SpineHeadInfo> it = splist.iterator();
		while (it.hasNext()) {
			final SpineHeadInfo p = it.next();
			// applyMetrics converts each head back afterwards, so kept heads end in their original
			// units. For example, lower 0.5, upper 2 and radius 1.2 give diameter 2.4, which is
			// removed.
			p.applyMetricsInv(metrics);
			final double d = p.radius * 2;
			if (d < lower || upper < d) {
				tmpList.add(p);
			}
			p.applyMetrics(metrics);
		}
		// Removing after the loop leaves the list unchanged while its iterator runs.
		splist.removeAll(tmpList);
		splist.setActiveInit();
	}
}
