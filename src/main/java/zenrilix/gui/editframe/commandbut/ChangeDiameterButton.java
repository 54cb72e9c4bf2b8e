/*
 * Only makes the spine-diameter dialog visible; ApplyDiameterButton commits its range and
 * CancelRadiusButton hides it unchanged.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class ChangeDiameterButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public ChangeDiameterButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Change", "スパインの直径の範囲を変更");
	}

	public void execute() {
		parentFrame.getSpineDiameterDialog().setVisible(true);
	}
}
