/*
 * Slider whose scale for position n is Min multiplied by Max/Min raised to n/(max - min).
 */
package zenrilix.gui.editframe.maintab;

import zenrilix.utils.swing.JSliderText;

public class ScaleSlider extends JSliderText {

	private static final long serialVersionUID = 1L;

	public ScaleSlider(double Min, double Max, int min, int max, int init,
			String format, String endlabel) {
		super(Min, Max, min, max, init, format, endlabel);
	}

	@Override
	public double getScale(int n) {
		return Min * Math.pow(Max / Min, n / (max - min));
	}
}
