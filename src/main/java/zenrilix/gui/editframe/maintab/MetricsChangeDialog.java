/*
 * Dialog for editing the three per-axis Metrics values, starting from InitSetting.metrics.
 * setVisible writes the current values into the fields. createNewMetrics parses the fields into a
 * new Metrics that becomes the current one, and setMetrics and getMetrics let callers swap or read
 * it directly. Apply and cancel buttons are built from the owning frame.
 */
package zenrilix.gui.editframe.maintab;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import zenrilix.gui.editframe.commandbut.ApplyMetricsButton;
import zenrilix.gui.editframe.commandbut.CancelMetricsButton;
import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;
import zenrilix.gui.main.ZenrilixOptionPane;
import zenrilix.gui.main.SwingUtils;
import zenrilix.info.utils.Metrics;
import zenrilix.setting.InitSetting;
import zenrilix.utils.swing.JTextFieldWithLabel;

public class MetricsChangeDialog extends JDialog {
    private Metrics metrics;

    private JTextFieldWithLabel xpanel;
    private JTextFieldWithLabel ypanel;
    private JTextFieldWithLabel zpanel;

    public MetricsChangeDialog(ZenrilixFrame2DPaint frame) {
        super(frame, "Change Metrics");
        metrics = InitSetting.metrics;
        xpanel = new JTextFieldWithLabel(" Metrics X ", String.valueOf(metrics.getX()));
        ypanel = new JTextFieldWithLabel(" Metrics Y ", String.valueOf(metrics.getY()));
        zpanel = new JTextFieldWithLabel(" Metrics Z ", String.valueOf(metrics.getZ()));
        setLayout(new GridLayout(0, 1));
        add(xpanel);
        add(ypanel);
        add(zpanel);
        JPanel buttonPanel = new JPanel();
        JButton applyButton = new ApplyMetricsButton(frame);
        JButton cancelButton = new CancelMetricsButton(frame);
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
        // The fields are reloaded from metrics on each show or hide, which discards unapplied
        // edits.
        super.setVisible(b);
        xpanel.setText(String.valueOf(metrics.getX()));
        ypanel.setText(String.valueOf(metrics.getY()));
        zpanel.setText(String.valueOf(metrics.getZ()));
    }

    public Metrics createNewMetrics() {
        try {
            // All three fields must parse before the assignment happens. If any field fails,
            // metrics keeps its previous object, and that object is returned after the error
            // dialog; for example, X "1.0" with Y "abc" returns the old metrics.
            metrics = new Metrics(
                    Double.parseDouble(xpanel.getText()),
                    Double.parseDouble(ypanel.getText()),
                    Double.parseDouble(zpanel.getText()));
        } catch (NumberFormatException e) {
            ZenrilixOptionPane.errorDialog(getParent(), "Please Input Number!");
        }
        return metrics;
    }

    public void setMetrics(Metrics metrics) {
        this.metrics = metrics;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Once these references are cleared, getMetrics returns null.
        metrics = null;
        zpanel = null;
        ypanel = null;
        xpanel = null;
    }
}
