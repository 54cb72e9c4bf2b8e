/*
 * Base class for the read-only spine panels. It supplies a shared factory for opaque, centered,
 * fixed-size labels and holds the Metrics that subclasses use to convert coordinates in setInfo.
 */
package zenrilix.gui.editframe.infotab;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import zenrilix.gui.editframe.utils.SpineHeadInfoDisplay;
import zenrilix.gui.main.SwingUtils;
import zenrilix.info.utils.Metrics;
import zenrilix.setting.InitSetting;

// 表示専用
public abstract class InfoPanel extends JPanel implements SpineHeadInfoDisplay {

    public static JLabel createJLabel(String name, Border border) {
        JLabel label = new JLabel(name);
        initJLabel(label);
        label.setBorder(border);
        // X and Y are static constants, so this use before their declaration still sees 100 and
        // 10.
        SwingUtils.setComponentSizeFixed(label, X, Y);
        return label;
    }

    public static void initJLabel(JLabel label) {
        label.setOpaque(true);
        label.setVerticalAlignment(JLabel.CENTER);
        label.setHorizontalAlignment(JLabel.CENTER);
    }

    private static final int X = 100;
    private static final int Y = 10;

    /**
     * Starts as the shared InitSetting value until setMetrics replaces it for this panel only.
     */
    protected Metrics metrics = InitSetting.metrics;

    @Override
    public void setMetrics(Metrics metrics) {
        this.metrics = metrics;
    }
}
