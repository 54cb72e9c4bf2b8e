/*
 * Wraps a PaintMode in a radio button labelled with the mode's toString text, and forwards setMode
 * to the wrapped mode.
 */
package zenrilix.gui.editframe.mode.manager;

import javax.swing.JRadioButton;

import zenrilix.gui.editframe.mode.template.PaintMode;
import zenrilix.utils.common.Mode;

public class JRadioButtonMode extends JRadioButton implements Mode{
	private final PaintMode mode;

	protected JRadioButtonMode(PaintMode mode){
		super(mode.toString());
		this.mode = mode;
	}

	@Override
	public void setMode(){
		mode.setMode();
	}
}
