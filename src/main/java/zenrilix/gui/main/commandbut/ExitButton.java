/*
 * Button labelled "Exit" whose execute delegates to Zenrilix.exit on the instance handed to its
 * constructor; it holds no state of its own.
 */
package zenrilix.gui.main.commandbut;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixButton;

/**
 * プログラムの終了ボタン
 */
public class ExitButton extends ZenrilixButton{

	public ExitButton(Zenrilix zenrilix) {
		super(zenrilix, "Exit");
		setToolTipText("Spisoを終了します");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixButton#execute()
	 */
	@Override
	public void execute() {
		zenrilix.exit();
	}
}
