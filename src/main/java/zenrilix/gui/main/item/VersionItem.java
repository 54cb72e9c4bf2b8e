/*
 * Menu item labelled "About Zenrilix..." that forwards execute to Zenrilix.showVersion; the
 * constructor only sets a label and a tooltip.
 */
package zenrilix.gui.main.item;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixMenuItem;

/**
 * スパイソのバージョンとかの情報を表示します
 */
public class VersionItem extends ZenrilixMenuItem {
	public VersionItem(Zenrilix zenrilix) {
		super(zenrilix, "About Zenrilix...");
		setToolTipText("バージョン情報を表示します");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixMenuItem#execute()
	 */
	@Override
	public void execute() {
		zenrilix.showVersion();
	}
}
