/*
 * Static dialog helpers built on JOptionPane.showOptionDialog with custom button labels. Only
 * exitDialog returns the user's choice; the others only inform.
 */
package zenrilix.gui.main;

import java.awt.Component;

import javax.swing.JOptionPane;

import zenrilix.setting.InitSetting;

public final class ZenrilixOptionPane
{
    /**
     * インスタンス化しない
     */
    private ZenrilixOptionPane()
    {
    }
    
    /**
     * 終了ダイアログ
     */
    public static int exitDialog(Component parent)
    {
        // The result is an index into options: 0 for "Yes", 1 for "No", and -1
        // (JOptionPane.CLOSED_OPTION) when the dialog is closed.
        Object[] options = { "Yes", "No" };
        int choice = JOptionPane.showOptionDialog(
                parent,
                "Exit Zenrilix?",
                "Warning",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[0]);
        return choice;
    }
    
    /**
     * エラーダイアログ
     */
    public static void errorDialog(Component parent, String message)
    {
        Object[] options = {"OK"};
        // The single "OK" option gives the dialog one button, and its return value is discarded.
        JOptionPane.showOptionDialog(
                parent,
                message,
                "Error",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                options,
                options[0]);
    }
    
    /**
     * バージョン情報ダイアログ
     */
    public static void versionDialog(Component parent)
    {
        Object[] options = {"OK"};
        // The icon from the settings replaces the standard information icon.
        JOptionPane.showOptionDialog(
                parent,
                "Zenrilix Version 2.2β\nCopyright(C) 2006-2008\nby Example University\nExample Lab",
                "About Zenrilix",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                InitSetting.getInstance().icon,
                options,
                options[0]);
    }
}
