/*
 * Menu item labelled "MAX-ALL" that forwards execute to createPaintPanelAll, the same call made by
 * PaintButtonAll.
 */
package zenrilix.gui.main.item;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixMenuItem;

public class AnalyzeMaxAllItem extends ZenrilixMenuItem {
	public AnalyzeMaxAllItem(Zenrilix zenrilix) {
		super(zenrilix, "MAX-ALL");
		setToolTipText("XY, XZ, YZを同時表示して解析します");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixMenuItem#execute()
	 */
	@Override
	public void execute() {
		zenrilix.createPaintPanelAll();
	}
}
