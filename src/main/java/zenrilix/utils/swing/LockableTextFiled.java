/*
 * Pairs a button with a text field that starts read-only. Each press of the button toggles whether
 * the field can be edited and swaps the tooltip to describe what the next press will do. getText
 * reads the field whether it is locked or not.
 */
package zenrilix.utils.swing;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import zenrilix.utils.common.Command;

/**
 * 誤動作を起こさない＆動的テキストフィールド<br>
 */
public class LockableTextFiled extends JPanel {
	
	private final JTextField textField;
	private final JButtonWithCommand button;

	/**
	 * One listener shared by all instances: it casts the event source to Command and runs it, so
	 * it works only on components that implement Command, like the button here.
	 */
	private final static ActionListener acl = new ActionListener(){
		/**
		 * ActionListener
		 */
		public void actionPerformed(ActionEvent e) {
			((Command)e.getSource()).execute();
		}
	};
	
	public LockableTextFiled(final String title,final String textInit){
		super();
		textField = new JTextField(textInit);
		textField.setHorizontalAlignment(JTextField.RIGHT);
		textField.setEditable(false);
		button = new JButtonWithCommand(title){
			/**
			 * Command
			 */
			public void execute() {
				boolean flag = textField.isEditable();
				// flag is the state before the toggle. If the field was editable it becomes
				// locked, so the tooltip now offers editing; otherwise it now offers locking.
				if(flag){
					button.setToolTipText("ボタンを押すと値を編集をできます。");
				}else{
					button.setToolTipText("ボタンを押すと値をロックします。");
				}
				textField.setEditable(!textField.isEditable());
			}};
			
		button.setToolTipText("ボタンを押すと値を編集をできます。");
		button.addActionListener(acl);
		setLayout(new GridLayout(1, 2));
		add(button);
		add(textField);
	}
	
	/**
	 * Changes the field directly without updating the button's tooltip.
	 */
	public void setEditable(final boolean b){
		textField.setEditable(b);
	}
	
	public String getText(){
		return textField.getText();
	}
}
