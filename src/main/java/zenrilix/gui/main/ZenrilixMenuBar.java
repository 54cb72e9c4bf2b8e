/*
 * Builds the main frame's menu bar from four menus whose items each receive the main frame. The
 * items are Commands, so a choice is routed through the frame's actionPerformed back to one of its
 * methods.
 */
package zenrilix.gui.main;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import zenrilix.gui.main.item.AnalyzeMaxAllItem;
import zenrilix.gui.main.item.AnalyzeMaxXYItem;
import zenrilix.gui.main.item.AnalyzeMaxXZItem;
import zenrilix.gui.main.item.AnalyzeMaxYZItem;
import zenrilix.gui.main.item.Demo3DItem;
import zenrilix.gui.main.item.ExitItem;
import zenrilix.gui.main.item.OpenImageItem;
import zenrilix.gui.main.item.OpenNLFile;
import zenrilix.gui.main.item.VersionItem;

/**
 * SpisoのMenuBar（ファイルメニュー、解析メニュー、デモメニュー、ヘルプメニュー）を独自クラス化する。
 */

@SuppressWarnings("serial")
public class ZenrilixMenuBar extends JMenuBar
{
    public ZenrilixMenuBar(Zenrilix zenrilix)
    {
        // The call order sets the left-to-right menu order: File, Analyze, Demo, Help. This
        // differs from the order in which the helper methods are declared.
        addSystemMenu(zenrilix);
        addAnalyzeMenu(zenrilix);
        addDemoMenu(zenrilix);
        addHelpMenu(zenrilix);
    }
    
    /**
     * 3Dデモを表示するdemoメニューの追加
     */
    private void addDemoMenu(Zenrilix zenrilix)
    {
        JMenu menu_demo = new JMenu("Demo");
        menu_demo.add(new Demo3DItem(zenrilix));
        add(menu_demo);
    }
    /**
     * 画像解析のためのanalyzeメニューの追加
     */
    private void addAnalyzeMenu(Zenrilix zenrilix)
    {
        JMenu menu_analyze = new JMenu("Analyze");
        // The four items mirror the XY, XZ, YZ and All projection buttons on the main window.
        menu_analyze.add(new AnalyzeMaxXYItem(zenrilix));
        menu_analyze.add(new AnalyzeMaxXZItem(zenrilix));
        menu_analyze.add(new AnalyzeMaxYZItem(zenrilix));
        menu_analyze.add(new AnalyzeMaxAllItem(zenrilix));
        add(menu_analyze);
    }
    /**
     * ファイルメニューの追加
     */
    private void addSystemMenu(Zenrilix zenrilix)
    {
        JMenu menu_system = new JMenu("File");
        menu_system.add(new OpenImageItem(zenrilix));
        menu_system.add(new OpenNLFile(zenrilix));
        // The separator sets Exit apart from the two open items.
        menu_system.addSeparator();
        menu_system.add(new ExitItem(zenrilix));
        add(menu_system);
    }
    private void addHelpMenu(Zenrilix zenrilix)
    {
        JMenu menu_help = new JMenu("Help");
        menu_help.add(new VersionItem(zenrilix));
        add(menu_help);
    }
}
