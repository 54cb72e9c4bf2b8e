/*
 * Button whose only action is calling exportData on the edit frame passed to its constructor.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class ExportButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public ExportButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Export", "デンドライトとスパインをファイルに保存 (Ctrl+S)");
	}

	public void execute() {
		parentFrame.exportData();
	}
}
