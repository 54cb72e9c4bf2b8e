/*
 * Button labelled "Batch" whose execute override is empty, so invoking it does nothing with the
 * Zenrilix instance.
 */
package zenrilix.gui.main.commandbut;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixButton;

public class BatchButton extends ZenrilixButton {
	protected BatchButton(Zenrilix zenrilix) {
		super(zenrilix, "Batch");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixButton#execute()
	 */
	@Override
	public void execute() {	}
}
