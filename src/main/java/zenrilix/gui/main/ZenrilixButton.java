/*
 * Base for command buttons: each keeps the main frame and registers it as listener, so a click
 * makes actionPerformed call this button's execute.
 */
package zenrilix.gui.main;

import javax.swing.JButton;

import zenrilix.utils.common.Command;

public abstract class ZenrilixButton extends JButton implements Command
{
    protected final Zenrilix zenrilix;
    
    protected ZenrilixButton(Zenrilix zenrilix, String title)
    {
        super(title);
        this.zenrilix = zenrilix;
        addActionListener(zenrilix);
    }
}
