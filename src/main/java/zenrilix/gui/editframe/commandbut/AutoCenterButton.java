/*
 * Button whose only action is calling detectCenterLine on the edit frame passed to its
 * constructor.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class AutoCenterButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public AutoCenterButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Auto Center", "デンドライトの中心線を自動検出");
	}

	public void execute() {
		parentFrame.detectCenterLine();
	}
}
