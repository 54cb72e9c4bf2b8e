/*
 * Button whose only action is calling adjustImage on the edit frame passed to its constructor.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class ImageAdjustButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public ImageAdjustButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Image Adjust", "表示画像の明るさを調整");
	}

	public void execute() {
		parentFrame.adjustImage();
	}
}
