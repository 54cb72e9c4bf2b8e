/*
 * Button labelled "MAX-YZ" whose execute calls createPaintPanelYZ. AnalyzeMaxYZItem makes the same
 * call, so the button and the menu entry trigger identical behaviour.
 */
package zenrilix.gui.main.commandbut;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixButton;

/**
 * 対象の画像のMax Intensity Projection像を生成します。
 */
public class PaintButtonYZ extends ZenrilixButton {
	public PaintButtonYZ(Zenrilix zenrilix) {
		super(zenrilix, "MAX-YZ");
		setToolTipText("MAX-YZ Projectionによって解析します");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixButton#execute()
	 */
	@Override
	public void execute() {
		zenrilix.createPaintPanelYZ();
	}
}
