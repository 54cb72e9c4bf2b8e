package zenrilix.utils.swing;

import javax.swing.JButton;

import zenrilix.utils.common.Command;

/**
 * JButton that also acts as a Command.
 */
public abstract class JButtonWithCommand extends JButton implements Command {

	/**
	 * Subclasses supply execute(). No listener is attached here; the owner must wire clicks to
	 * execute().
	 */
	public JButtonWithCommand(String title){
		super(title);
	}

	
}
