/*
 * Only makes the dendrite-width dialog visible; ApplyWidthButton is the button that commits its
 * range and hides it.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class ChangeWidthButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public ChangeWidthButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Change", "デンドライトの幅の範囲を変更");
	}

	public void execute() {
		parentFrame.getDendriteWidthDialog().setVisible(true);
	}
}
