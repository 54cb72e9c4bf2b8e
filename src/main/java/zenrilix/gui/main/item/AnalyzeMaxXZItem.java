/*
 * Menu item labelled "MAX-XZ" that forwards execute to Zenrilix.createPaintPanelXZ, the same call
 * made by PaintButtonXZ.
 */
package zenrilix.gui.main.item;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixMenuItem;

public class AnalyzeMaxXZItem extends ZenrilixMenuItem {

	public AnalyzeMaxXZItem(Zenrilix zenrilix) {
		super(zenrilix, "MAX-XZ");
		setToolTipText("MAX-XZ Projectionによって解析します");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixMenuItem#execute()
	 */
	@Override
	public void execute() {
		zenrilix.createPaintPanelXZ();
	}
}
