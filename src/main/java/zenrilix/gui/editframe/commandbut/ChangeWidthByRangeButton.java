/*
 * Button whose only action is calling resizeDendriteByRange on the edit frame passed to its
 * constructor.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class ChangeWidthByRangeButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public ChangeWidthByRangeButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Width by Range", "デンドライトの幅を範囲内に修正");
	}

	public void execute() {
		parentFrame.resizeDendriteByRange();
	}
}
