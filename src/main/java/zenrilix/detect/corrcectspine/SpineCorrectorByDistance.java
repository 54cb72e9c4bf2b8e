/*
 * Removes spine heads whose neck length exceeds a threshold the user types into a dialog; only the
 * parameter overload does the work.
 */
package zenrilix.detect.corrcectspine;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;

public class SpineCorrectorByDistance implements SpineCorrector {
	private static final SpineCorrector singleton = new SpineCorrectorByDistance();

	public final static SpineCorrector getInstance() {
		return singleton;
	}

	private SpineCorrectorByDistance() {
		/* singleton */}

	@Override
	public void correct(SpineHeadInfoList splist) {
		return; // Do Nothing
	}

	@Override
	public void correct(SpineHeadInfoList splist, double param) {
		double threshold = 100.0;
		final ArrayList<SpineHeadInfo> tmpList = new ArrayList<SpineHeadInfo>(splist.size());

		// The dialog is prefilled with the default 100.0; cancelling returns null and keeps that
		// default.
		String inVal = JOptionPane.showInputDialog(this, "" + threshold);

		if (inVal != null)
			threshold = Double.parseDouble(inVal);

		System.out.println("Threshold: " + threshold);

		System.out.println("--- Begin CorrectByDistance (th: " + threshold + ")---");
		Iterator<SpineHeadInfo> it = splist.iterator();
		while (it.hasNext()) {
			SpineHeadInfo info = it.next();
			// Strictly greater, so a neck exactly at the threshold stays; matches are collected
			// and removed after the loop so the iterator is not disturbed.
			if (info.getNeckLong() > threshold) {
				System.out.println("remove(" + info.getNeckLong() + ")");
				tmpList.add(info);
			}
		}
		splist.removeAll(tmpList);
		splist.setActiveInit();

		System.out.println("--- End CorrectByDistance ---");
	}

}
