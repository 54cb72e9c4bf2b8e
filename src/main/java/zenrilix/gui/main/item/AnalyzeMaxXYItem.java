/*
 * Menu item labelled "MAX-XY" that forwards execute to Zenrilix.createPaintPanelXY, the same call
 * PaintButtonXY makes, keeping menu and button in step.
 */
package zenrilix.gui.main.item;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixMenuItem;

/**
 * 対象の画像のMax Intensity Projection像を生成します。
 */
public class AnalyzeMaxXYItem extends ZenrilixMenuItem {
	public AnalyzeMaxXYItem(Zenrilix zenrilix) {
		super(zenrilix, "MAX-XY");
		setToolTipText("MAX-XY Projectionによって解析します");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixMenuItem#execute()
	 */
	@Override
	public void execute() {
		zenrilix.createPaintPanelXY();
	}
}
