/*
 * Variant of the parameter tabs for the XZ and YZ views. Its Edit tab holds a smaller set of
 * buttons and an image-ratio slider, and has no edit-mode selector or edit scale field. The base
 * constructor builds the tabs, so the overriding createEditTab runs before this constructor's
 * body. setObserver and getValue then reach the slider it created.
 */
package zenrilix.gui.editframe.maintab;

import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import zenrilix.gui.editframe.commandbut.Image3DButton;
import zenrilix.gui.editframe.commandbut.ImageAdjustButton;
import zenrilix.gui.editframe.commandbut.RedoButton;
import zenrilix.gui.editframe.commandbut.SwitchHeadButton;
import zenrilix.gui.editframe.commandbut.UndoButton;
import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;
import zenrilix.gui.main.SwingUtils;
import zenrilix.utils.swing.JSliderText;
import zenrilix.utils.swing.Observer;

/**
 * 2DのXZ及びYZ表示で使用する<code>ZenrilixMainTab</code>クラスの継承クラス。
 */
public class ZenrilixMainTabXZAndYZ extends ZenrilixMainTab {

	/**
	 * Assigned by createEditTab while the base constructor runs. It has no initializer, so that
	 * value is not reset when this class's own initialization follows.
	 */
	private JSliderText ratio_slider;

	/**
	 * インスタンスを生成する。
	 * 
	 * @param dialog
	 *            親ダイアログ
	 */
	public ZenrilixMainTabXZAndYZ(final ZenrilixFrame2DPaint dialog) {
		super(dialog);
	}

	/**
	 * Replaces the base Edit tab and adds Image3DButton. The five buttons in three rows by two
	 * columns leave one cell empty.
	 */
	@Override
	protected JPanel createEditTab(final ZenrilixFrame2DPaint frame) {
		/** ボタンなどを表示するパネル */
		JPanel panel_button = new JPanel();
		panel_button.setLayout(new GridLayout(3, 2));
		panel_button.add(new UndoButton(frame));
		panel_button.add(new RedoButton(frame));
		panel_button.add(new ImageAdjustButton(frame));
		panel_button.add(new Image3DButton(frame));
		panel_button.add(new SwitchHeadButton(frame));
		
		JPanel slider_panel = new JPanel();
		slider_panel.setLayout(new GridLayout());
		// Slider positions run from 0 to 1000 and start at 1000, with displayed bounds 0 and 1
		// shown in the 0.000 format.
		ratio_slider = new RatioSlider(0, 1, 0, 1000, 1000, "0.000",
				"倍");
		slider_panel.add(ratio_slider);
		slider_panel.setBorder(SwingUtils.createBorder("Image Ratio"));
		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
		panel2.add(panel_button);
		panel2.add(slider_panel);
		return panel2;
	}
	
	/**
	 * Forwards the observer to the slider, which exists because createEditTab ran during
	 * construction.
	 */
	public void setObserver(Observer observer) {
		ratio_slider.setObserver(observer);
	}

	public double getValue() {
		return ratio_slider.getValue();
	}
}
