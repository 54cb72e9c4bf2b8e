/*
 * Button labelled "Open NL File" that delegates execute to Zenrilix.importNL. Apart from
 * serialVersionUID it declares no fields and relies on the inherited zenrilix reference.
 */
package zenrilix.gui.main.commandbut;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixButton;

/**
 * NeuroLucidaで作成されたファイルをインポート
 */
public class ImportNLButton extends ZenrilixButton {

	private static final long serialVersionUID = 1L;

	public ImportNLButton(Zenrilix zenrilix) {
		super(zenrilix, "Open NL File");
		setToolTipText("NeuroLucidaで作成されたファイルをインポートします");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixButton#execute()
	 */
	@Override
	public void execute() {
		zenrilix.importNL();
	}
}
