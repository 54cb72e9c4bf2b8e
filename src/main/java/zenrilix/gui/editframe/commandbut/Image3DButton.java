/*
 * Button whose only action is calling create3DView on the edit frame passed to its constructor.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class Image3DButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public Image3DButton(ZenrilixFrame2DPaint frame) {
		super(frame, "3D View", "デンドライトとスパインを3D表示");
	}

	public void execute() {
		parentFrame.create3DView();
	}
}
