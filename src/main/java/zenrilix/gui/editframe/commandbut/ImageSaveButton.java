/*
 * Button whose only action is calling saveImage on the edit frame given to it.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class ImageSaveButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public ImageSaveButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Image Save", "画像を保存");
	}

	public void execute() {
		parentFrame.saveImage();
	}
}
