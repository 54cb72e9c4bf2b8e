/*
 * Removes spine heads lying strictly inside the axis-aligned rectangle spanned by the two points
 * from setParameter, in either corner order; only the parameter overload filters.
 */
package zenrilix.detect.corrcectspine;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;

public class SpineCorrectorByRange implements SpineCorrector {

	private Point start;
	private Point end;

	public void setParameter(Point start, Point end){
		this.start = start;
		this.end = end;
	}
	
	@Override
	public void correct(SpineHeadInfoList splist) {
		return; // Do Nothing
	}

	@Override
	public void correct(SpineHeadInfoList splist, double param) {
		// The corners are sorted per axis first: start (50,10) and end (20,40) give x from 20 to
		// 50 and y from 10 to 40.
		int small_x, big_x, small_y, big_y;
		if (start.x < end.x) {
			small_x = start.x;
			big_x = end.x;
		} else {
			small_x = end.x;
			big_x = start.x;
		}
		if (start.y < end.y) {
			small_y = start.y;
			big_y = end.y;
		} else {
			small_y = end.y;
			big_y = start.y;
		}

		ArrayList<SpineHeadInfo> tmpList = new ArrayList<SpineHeadInfo>(splist.size());
		Iterator<SpineHeadInfo> it2 = splist.iterator();
		while (it2.hasNext()) {
			SpineHeadInfo p = it2.next();
			// Bounds are exclusive, so in that example a head at x 20 stays.
			if (small_x < p.x && p.x < big_x && small_y < p.y && p.y < big_y) {
				tmpList.add(p);
			}
		}
		splist.removeAll(tmpList);
		splist.setActiveInit();
	}
}
