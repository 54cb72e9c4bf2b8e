/*
 * Menu item labelled "Exit" whose execute delegates to Zenrilix.exit, the same call ExitButton
 * makes.
 */
package zenrilix.gui.main.item;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixMenuItem;

/**
 * プログラムの終了ボタン
 */
public class ExitItem extends ZenrilixMenuItem{

	public ExitItem(Zenrilix zenrilix) {
		super(zenrilix, "Exit");
		setToolTipText("Spisoを終了します");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixMenuItem#execute()
	 */
	@Override
	public void execute() {
		zenrilix.exit();
	}
}
