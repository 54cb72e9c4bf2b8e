/*
 * Commits the dendrite-width dialog's entry through its setNewDiameter, then calls the frame's
 * updateFilterRange and hides the dialog, in that order.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class ApplyWidthButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public ApplyWidthButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Apply", "幅の範囲を適用");
	}

	public void execute() {
		parentFrame.getDendriteWidthDialog().setNewDiameter();
		parentFrame.updateFilterRange();
		parentFrame.getDendriteWidthDialog().setVisible(false);
	}
}
