/*
 * Menu item labelled "MAX-YZ" that forwards execute to Zenrilix.createPaintPanelYZ, the same call
 * PaintButtonYZ makes, keeping menu and button in step.
 */
package zenrilix.gui.main.item;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixMenuItem;

/**
 * 対象の画像のMax Intensity Projection像を生成します。
 */
public class AnalyzeMaxYZItem extends ZenrilixMenuItem {
	public AnalyzeMaxYZItem(Zenrilix zenrilix) {
		super(zenrilix, "MAX-YZ");
		setToolTipText("MAX-YZ Projectionによって解析します");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixMenuItem#execute()
	 */
	@Override
	public void execute() {
		zenrilix.createPaintPanelYZ();
	}
}
