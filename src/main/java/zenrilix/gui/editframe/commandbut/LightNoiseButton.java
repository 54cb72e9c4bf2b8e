/*
 * Button whose only action is calling removeSpineByLight on the edit frame passed to its
 * constructor.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class LightNoiseButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public LightNoiseButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Light Noise", "輝度の低いスパインを削除");
	}

	public void execute() {
		parentFrame.removeSpineByLight();
	}
}
