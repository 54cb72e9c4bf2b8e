/*
 * Button whose only action is calling detectSpine on the edit frame passed to its constructor,
 * with no arguments.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class AutoSpineButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public AutoSpineButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Auto Spine", "スパインを自動検出");
	}

	public void execute() {
		parentFrame.detectSpine();
	}
}
