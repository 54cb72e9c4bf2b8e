/*
 * Chooser accessory with mutually exclusive "real" and "pixel" radio buttons, with real selected
 * by default; ExportFileOperator reads isPixelMode and the panel's enabled state to pick the
 * export type.
 */
package zenrilix.gui.fileoperate;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class SelectPanel extends JPanel{


	private final JRadioButton pixel = new JRadioButton("pixel");
	private final JRadioButton real = new JRadioButton("real");

	private JLabel label = new JLabel("Export Type");

	private static final boolean DEFAULT_REAL = true;

	public SelectPanel(){
		setLayout(new FlowLayout());

		final ButtonGroup group = new ButtonGroup();

		group.add(pixel);
		group.add(real);

		real.setSelected(DEFAULT_REAL);

		label.setVerticalAlignment(JLabel.CENTER);
		label.setHorizontalAlignment(JLabel.CENTER);

		add(label);
		add(real);add(pixel);
		setPreferredSize(new Dimension(100,100));
	}

	public boolean isPixelMode(){
		return pixel.isSelected();
	}
	public void setFieldEnabled(final boolean flag){
		// Disables the panel itself as well as its children, because ExportFileOperator checks
		// isEnabled() on the panel rather than on the buttons.
		this.setEnabled(flag);
		label.setEnabled(flag);
		real.setEnabled(flag);
		pixel.setEnabled(flag);
	}
}
