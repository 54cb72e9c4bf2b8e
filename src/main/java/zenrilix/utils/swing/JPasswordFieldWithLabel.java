/*
 * Panel that places a label and a left-aligned password field in one horizontal row, with 5-pixel
 * gaps before and after the label. The field is reachable directly through getJPassField, or its
 * contents can be read as a String through getPassword.
 */
package zenrilix.utils.swing;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * JPanel holding a label and a password field.
 */
public class JPasswordFieldWithLabel extends JPanel{

	private final JPasswordField textField;
	
	public JPasswordFieldWithLabel(final String title){
		textField = new JPasswordField();
		initContents(title);
	}
	
	/**
	 * getJPassField
	 * @return textField JPasswordField
	 */
	public JPasswordField getJPassField() {
		return textField;
	}

	private void initContents(String title){
		textField.setHorizontalAlignment(JTextField.LEFT);
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		add(Box.createHorizontalStrut(5));
		add(new JLabel(title));
		add(Box.createHorizontalStrut(5));
		add(textField);
	}
	
	/**
	 * getPassword
	 * @return textField String
	 */
	public String getPassword(){
		// JPasswordField.getPassword returns a char array, which is turned into a String here; an
		// empty field gives an empty String.
		return new String(textField.getPassword());
	}
	
	public void setText(String text){
		textField.setText(text);
	}
}
