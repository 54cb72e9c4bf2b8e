/*
 * Small dialog for editing a lower and an upper dendrite width bound, with apply and cancel
 * buttons built from the owning frame. The bounds live in two fields, and setVisible copies them
 * into the text fields. setNewDiameter reads the text back and commits it only when both values
 * parse and lower is strictly below upper. The getters return whatever was last committed or set.
 */
package zenrilix.gui.editframe.maintab;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import zenrilix.gui.editframe.commandbut.ApplyWidthButton;
import zenrilix.gui.editframe.commandbut.CancelWidthButton;
import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;
import zenrilix.gui.main.ZenrilixOptionPane;
import zenrilix.gui.main.SwingUtils;
import zenrilix.utils.swing.JTextFieldWithLabel;

public class DendriteWidthChangeDialog extends JDialog {
    private static final double INIT_LOWER = 0.1;
    private static final double INIT_UPPER = 0.5;

    private double lower;
    private double upper;

    /**
     * Field initializers run before the constructor body, so these start with the text of 0.0 and
     * show the real bounds only once setVisible refreshes them.
     */
    private JTextFieldWithLabel lower_panel = new JTextFieldWithLabel(" Lower ", String.valueOf(lower));
    private JTextFieldWithLabel upper_panel = new JTextFieldWithLabel(" Upper ", String.valueOf(upper));

    public DendriteWidthChangeDialog(ZenrilixFrame2DPaint frame, ActionListener actionListener) {
        super(frame, "Dendrite Width");
        setLayout(new GridLayout(0, 1));
        add(lower_panel);
        add(upper_panel);
        JPanel buttonPanel = new JPanel();
        JButton applyButton = new ApplyWidthButton(frame);
        JButton cancelButton = new CancelWidthButton(frame);
        SwingUtils.setComponentSizeFixed(applyButton, 80, 20);
        SwingUtils.setComponentSizeFixed(cancelButton, 80, 20);
        buttonPanel.setLayout(new GridLayout(1, 0));
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        add(buttonPanel);
        SwingUtils.setComponentSizeFixed(this, 160, 100);
        pack();
    }

    @Override
    public void setVisible(boolean b) {
        // The text is rewritten after every show or hide, so edits that were not applied are
        // discarded the next time the dialog appears.
        super.setVisible(b);
        lower_panel.setText(String.valueOf(lower));
        upper_panel.setText(String.valueOf(upper));
    }

    public void setNewDiameter() {
        try {
            double new_lower = Double.parseDouble(lower_panel.getText());
            double new_upper = Double.parseDouble(upper_panel.getText());
            // Equal bounds are refused as well: for example, 0.3 and 0.3 leave the old pair in
            // place and raise the error dialog.
            if (new_lower < new_upper) {
                lower = new_lower;
                upper = new_upper;
            } else {
                ZenrilixOptionPane.errorDialog(getParent(), "Please Set (Lower < Upper)");
            }
        } catch (NumberFormatException e) {
            ZenrilixOptionPane.errorDialog(getParent(), "Please Input Number!");
        }
    }

    public void setDiameter(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public void initRadius() {
        // Resets to 0.1 and 0.5 without touching the text fields, which change only on the next
        // setVisible.
        lower = INIT_LOWER;
        upper = INIT_UPPER;
    }

    public double getLower() {
        return lower;
    }

    public double getUpper() {
        return upper;
    }

    @Override
    public void dispose() {
        super.dispose();
        upper_panel = null;
        lower_panel = null;
    }
}
