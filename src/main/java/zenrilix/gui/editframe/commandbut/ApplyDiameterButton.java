/*
 * Commits the range typed into the spine-diameter dialog through setNewDiameter, then calls the
 * frame's updateFilterRange and hides the dialog, in that order.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class ApplyDiameterButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public ApplyDiameterButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Apply", "直径の範囲を適用");
	}

	public void execute() {
		parentFrame.getSpineDiameterDialog().setNewDiameter();
		parentFrame.updateFilterRange();
		parentFrame.getSpineDiameterDialog().setVisible(false);
	}
}
