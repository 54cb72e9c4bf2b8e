/*
 * Removes spine heads whose light volume is below a threshold entered in a dialog; here the
 * single-argument overload does the work and the parameter overload leaves the list unchanged.
 */
package zenrilix.detect.corrcectspine;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;

public class SpineCorrectorByLight implements SpineCorrector {
	private static final SpineCorrector singleton = new SpineCorrectorByLight();

	public final static SpineCorrector getInstance() {
		return singleton;
	}

	@Override
	public void correct(SpineHeadInfoList splist, double param) {
		return; // Do Nothing
	}

	@Override
	public void correct(SpineHeadInfoList splist) {
		double threshold = 0;
		final ArrayList<SpineHeadInfo> tmpList = new ArrayList<SpineHeadInfo>(splist.size());

		// Prefilled with 0; cancelling keeps 0, which removes only heads with a negative volume.
		String inVal = JOptionPane.showInputDialog(this, "" + threshold);

		if (inVal != null) {
			threshold = Double.parseDouble(inVal);
		}

		System.out.println("Threshold: " + threshold);

		System.out.println("NoiseCutByLight begins.");
		{
			Iterator<SpineHeadInfo> it = splist.iterator();
			while (it.hasNext()) {
				SpineHeadInfo info = it.next();
				// Heads exactly at the threshold are kept, and removal waits until the loop ends.
				if (info.getLightVolume() < threshold) {
					System.out.println("remove (" + info.getLightVolume() + ") < " + threshold);
					tmpList.add(info);
				}
			}
		}
		splist.removeAll(tmpList);
		splist.setActiveInit();
		System.out.println("NoiseCutByLight ends.");
	}

}
