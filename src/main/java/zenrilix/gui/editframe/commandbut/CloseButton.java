/*
 * Button that shuts its edit frame by calling the frame's close method.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class CloseButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public CloseButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Close", "このウィンドウを閉じる");
	}

	public void execute() {
		parentFrame.close();
	}
}
