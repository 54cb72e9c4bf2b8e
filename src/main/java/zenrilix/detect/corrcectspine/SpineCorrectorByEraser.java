/*
 * Erases spine heads under a circular eraser. setParameter supplies the center and radius, and
 * either correct overload removes every head whose xy position lies strictly within that radius.
 * isRemoveByEraser then reports whether the last call removed anything.
 */
package zenrilix.detect.corrcectspine;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;

public class SpineCorrectorByEraser implements SpineCorrector {

	private boolean flagRemoveByEraser = false;
	private Point center;
	private double r;

	public void setParameter(Point center, double r) {
		this.center = center;
		this.r = r;
	}

	public void resetParameter() {
		this.center = null;
		this.r = 0;
	}

	@Override
	public void correct(final SpineHeadInfoList splist) {
		// Reset on every call so the flag describes only this run.
		flagRemoveByEraser = false;

		final ArrayList<SpineHeadInfo> tmpList = new ArrayList<SpineHeadInfo>(splist.size());
		Iterator<SpineHeadInfo> it = splist.iterator();
		while (it.hasNext()) {
			final SpineHeadInfo p = it.next();
			// Strict comparison: with center (10,10) and r 5, a head at (13,14) is exactly 5 away
			// and stays.
			if (center.distance(p.x, p.y) < r) {
				flagRemoveByEraser = true;
				tmpList.add(p);
			}
		}
		splist.removeAll(tmpList);
		splist.setActiveInit();
	}

	@Override
	public void correct(final SpineHeadInfoList splist, final double param) {
		flagRemoveByEraser = false;

		final ArrayList<SpineHeadInfo> tmpList = new ArrayList<SpineHeadInfo>(splist.size());
		Iterator<SpineHeadInfo> it = splist.iterator();
		while (it.hasNext()) {
			final SpineHeadInfo p = it.next();
			if (center.distance(p.x, p.y) < r) {
				flagRemoveByEraser = true;
				tmpList.add(p);
			}
		}
		splist.removeAll(tmpList);
		splist.setActiveInit();
	}

	public boolean isRemoveByEraser() {
		return flagRemoveByEraser;
	}

}
