/*
 * Combo box whose items are Mode objects: the box listens to its own item events, and whenever an
 * item becomes selected it calls setMode on that item.
 */
package zenrilix.utils.swing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import zenrilix.utils.common.Mode;

/**
 * Combo box that applies the selected Mode when the selection changes.
 */
public class ComboBoxForMode extends JComboBox implements ItemListener {
	public ComboBoxForMode(ComboBoxModel model) {
		super(model);
		addItemListener(this);
	}
	public ComboBoxForMode(){
		super();
		addItemListener(this);
	}
	public void itemStateChanged(ItemEvent e) {
		// A selection change also fires DESELECTED for the old item; only SELECTED triggers
		// setMode. An item that is not a Mode fails the cast.
		if(e.getStateChange() == ItemEvent.SELECTED){
			((Mode)this.getSelectedItem()).setMode();
		}
	}
}
