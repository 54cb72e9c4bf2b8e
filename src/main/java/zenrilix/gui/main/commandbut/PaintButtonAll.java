/*
 * Button labelled "MAX-ALL" whose execute calls createPaintPanelAll. AnalyzeMaxAllItem makes the
 * same call, so the button and the menu entry trigger identical behaviour.
 */
package zenrilix.gui.main.commandbut;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixButton;

/**
 * 三次元画像解析を行うボタン
 * XY, XZ, YZを同時に表示する。
 */
public class PaintButtonAll extends ZenrilixButton {

	public PaintButtonAll(Zenrilix zenrilix) {
		super(zenrilix, "MAX-ALL");
		setToolTipText("XY, XZ, YZを同時表示して解析します");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixButton#execute()
	 */
	@Override
	public void execute() {
		zenrilix.createPaintPanelAll();
	}
}
