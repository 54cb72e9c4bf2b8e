/*
 * Slider whose value maps linearly from the slider's own range onto Min to Max, and which notifies
 * its observer on every change.
 */
package zenrilix.gui.editframe.maintab;

import javax.swing.event.ChangeEvent;

import zenrilix.utils.swing.JSliderText;

public class RatioSlider extends JSliderText {

	public RatioSlider(double Min, double Max, int min, int max, int init,
			String format, String endlabel) {
		super(Min, Max, min, max, init, format, endlabel);
	}

	@Override
	public void stateChangedOther(ChangeEvent e) {
		observer.update(this);
	}

	@Override
	public double getScale(int n) {
		return (n - min) / (max - min) * (Max - Min) + Min;
	}
}
