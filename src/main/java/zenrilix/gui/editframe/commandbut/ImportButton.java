/*
 * Button whose only action is calling importData on the edit frame passed to its constructor.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class ImportButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public ImportButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Import", "ファイルからデンドライトとスパインを読み込み");
	}

	public void execute() {
		parentFrame.importData();
	}
}
