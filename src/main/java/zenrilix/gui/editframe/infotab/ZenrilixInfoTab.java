/*
 * Groups the BASIC and PAXIS panels as tabs and forwards each display call to both. This keeps
 * metrics, head data and clearing in step across the tabs, whichever one is visible.
 */
package zenrilix.gui.editframe.infotab;

import javax.swing.JTabbedPane;

import zenrilix.gui.editframe.utils.SpineHeadInfoDisplay;
import zenrilix.gui.main.SwingUtils;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.utils.Metrics;

public class ZenrilixInfoTab extends JTabbedPane implements SpineHeadInfoDisplay {
    private static final long serialVersionUID = 1L;
    private final InfoPanel ipanel = new BasicInfoPanel();
    private final InfoPanel ppanel = new PaxisInfoPanel();

    public ZenrilixInfoTab() {
        // Each tab title comes from the name the panel set in its own constructor.
        add(ipanel.getName(), ipanel);
        add(ppanel.getName(), ppanel);
        setBorder(SwingUtils.createBorder("Spine Information"));
    }

    @Override
    public void setMetrics(Metrics metrics) {
        ipanel.setMetrics(metrics);
        ppanel.setMetrics(metrics);
    }

    @Override
    public void setInfo(SpineHeadInfo p) {
        ipanel.setInfo(p);
        ppanel.setInfo(p);
    }

    @Override
    public void clearInfo() {
        ipanel.clearInfo();
        ppanel.clearInfo();
    }
}
