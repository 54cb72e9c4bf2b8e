/*
 * Hides the spine-diameter dialog without calling setNewDiameter, so this button commits nothing
 * that was typed there.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class CancelRadiusButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public CancelRadiusButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Cancel", "変更を取り消し");
	}

	public void execute() {
		parentFrame.getSpineDiameterDialog().setVisible(false);
	}
}
