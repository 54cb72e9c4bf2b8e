/*
 * Menu item labelled "Open NL File" that forwards execute to Zenrilix.importNL, the same call
 * ImportNLButton makes.
 */
package zenrilix.gui.main.item;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixMenuItem;

/**
 * NeuroLucidaで作成されたファイルをインポート
 */
public class OpenNLFile extends ZenrilixMenuItem {

	public OpenNLFile(Zenrilix zenrilix) {
		super(zenrilix, "Open NL File");
		setToolTipText("NeuroLucidaで作成されたファイルをインポートします");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixMenuItem#execute()
	 */
	@Override
	public void execute() {
		zenrilix.importNL();
	}
}
