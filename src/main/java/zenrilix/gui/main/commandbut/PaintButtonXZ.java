/*
 * Button labelled "MAX-XZ" whose execute calls createPaintPanelXZ, matching AnalyzeMaxXZItem, so
 * the button and the menu entry behave identically.
 */
package zenrilix.gui.main.commandbut;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixButton;

/**
 * MAX-XZ Projectionによる解析を行うボタン
 */
public class PaintButtonXZ extends ZenrilixButton {

	private static final long serialVersionUID = 1L;

	public PaintButtonXZ(Zenrilix zenrilix) {
		super(zenrilix, "MAX-XZ");
		setToolTipText("MAX-XZ Projectionによって解析します");
	}

	@Override
	public void execute() {
		zenrilix.createPaintPanelXZ();
	}
}
