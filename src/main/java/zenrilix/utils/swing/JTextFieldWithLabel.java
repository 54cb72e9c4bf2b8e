/*
 * Panel that places a label and a right-aligned text field in one horizontal row with 5-pixel
 * gaps. The three constructors differ only in how the JTextField is created: empty, with initial
 * text, or with initial text and a column count. All of them then share initContents.
 */
package zenrilix.utils.swing;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * JPanel holding a label and a text field.
 */
public class JTextFieldWithLabel extends JPanel{

	private final JTextField textField;
	
	public JTextFieldWithLabel(final String title){
		textField = new JTextField();
		initContents(title);
	}
	
	public JTextFieldWithLabel(final String title,final String textContent,final int distanceFieldColumn){
		// distanceFieldColumn is the JTextField column count, which sets the field's preferred
		// width.
		textField = new JTextField(textContent,distanceFieldColumn);
		initContents(title);
	}
	
	public JTextFieldWithLabel(final String title,final String textContent){
		textField = new JTextField(textContent);
		initContents(title);
	}
	private void initContents(String title){
		textField.setHorizontalAlignment(JTextField.RIGHT);
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		add(Box.createHorizontalStrut(5));
		add(new JLabel(title));
		add(Box.createHorizontalStrut(5));
		add(textField);
		
	}
	
	public String getText(){
		return textField.getText();
	}
	
	public void setText(String text){
		textField.setText(text);
	}
}
