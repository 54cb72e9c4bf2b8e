/*
 * Button whose only action is calling classifySpine on the edit frame passed to its constructor.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class ClassifyButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public ClassifyButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Classify", "スパインを直径で分類");
	}

	public void execute() {
		parentFrame.classifySpine();
	}
}
