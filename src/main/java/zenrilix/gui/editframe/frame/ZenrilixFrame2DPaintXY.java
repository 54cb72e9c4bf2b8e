/*
 * Plain XY editing frame: it supplies the XY cursor panel, the standard main tab and the title
 * "XY" to the base paint frame, and passes snake data through unchanged on import and export.
 */
package zenrilix.gui.editframe.frame;

import zenrilix.gui.editframe.maintab.ZenrilixMainTab;
import zenrilix.gui.editframe.panel.CursorPositionPanel;
import zenrilix.gui.editframe.panel.CursorPositionPanelXY;
import zenrilix.gui.main.Zenrilix;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.utils.Metrics;

/**
 * xy窓の呼び出し
 */
public class ZenrilixFrame2DPaintXY extends ZenrilixFrame2DPaint {

	public ZenrilixFrame2DPaintXY(Zenrilix zenrilix, Metrics metrics) {
		super(zenrilix, metrics);
	}

	/**
	 * Marked final, so subclasses cannot replace the XY cursor panel.
	 */
	@Override
	protected final CursorPositionPanel createCusorPanel() {
		CursorPositionPanel cursorPanel = new CursorPositionPanelXY();
		return cursorPanel;
	}

	@Override
	protected void modifySnakeCapcelForImport(SnakeCapcel snakeCapcel) {
		// なにもない
	}

	@Override
	protected void modifySnakeCapcelForExport(SnakeCapcel snakeCapcel) {
		// なにもない
	}

	@Override
	protected ZenrilixMainTab createMainTab() {
		return new ZenrilixMainTab(this);
	}

	@Override
	protected String getTitleName() {
		return "XY";
	}

}
