/*
 * Button labelled "MAX-XY" whose execute calls createPaintPanelXY. AnalyzeMaxXYItem makes the same
 * call, so the button and the menu entry trigger identical behaviour.
 */
package zenrilix.gui.main.commandbut;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixButton;

/**
 * 対象の画像のMax Intensity Projection像を生成します。
 */
public class PaintButtonXY extends ZenrilixButton {
	public PaintButtonXY(Zenrilix zenrilix) {
		super(zenrilix, "MAX-XY");
		setToolTipText("MAX-XY Projectionによって解析します");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixButton#execute()
	 */
	@Override
	public void execute() {
		zenrilix.createPaintPanelXY();
	}
}
