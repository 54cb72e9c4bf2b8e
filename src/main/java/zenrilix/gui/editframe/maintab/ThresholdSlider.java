package zenrilix.gui.editframe.maintab;

import zenrilix.utils.swing.JSliderText;

/**
 * 閾値を調整するスライダ。
 */
public class ThresholdSlider extends JSliderText {
	private static final long serialVersionUID = 1L;

	/**
	 * インスタンスを生成する。
	 * 
	 * @param Min
	 *            最小値
	 * @param Max
	 *            最大値
	 * @param min
	 *            スライダの最小値
	 * @param max
	 *            スライダの最大値
	 * @param init
	 *            スライダの初期値
	 * @param format
	 *            フィールドの表示フォーマット
	 * @param endlabel
	 *            フィールドの表示単位
	 */
	public ThresholdSlider(final double Min, final double Max, final int min, final int max, final int init,
			final String format, final String endlabel) {
		super(Min, Max, min, max, init, format, endlabel);
	}

	/**
	 * Maps a slider position to its value by dividing by 1000, so position 1530 gives 1.53 and
	 * position 0 gives 0.0.
	 */
	@Override
	public double getScale(final int n) {
		return n / 1000d;
	}

}
