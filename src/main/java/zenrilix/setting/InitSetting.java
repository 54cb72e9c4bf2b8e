/*
 * Collects start-up constants (default spacing strings, window title, version text, menu titles
 * and messages, a Metrics value) and one eager singleton that loads the application icon.
 * getInstance returns that instance. Calling apply on it before Swing components are built lets
 * the look and feel take effect for them. apply also replaces System.out and System.err with
 * PrintWrapper streams.
 */
package zenrilix.setting;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import zenrilix.info.utils.Metrics;
import zenrilix.utils.common.PrintWrapper;

public final class InitSetting {
    
    public static final String XDistanceDefault = "0.043";
    public static final String YDistanceDefault = "0.043";
    public static final String ZDistanceDefault = "0.45";
    
    public static final String DEFAULT_DIRECTORY = "C:";
    
    public static final String LookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    
    public static final String FrameTitle = "Zenrilix";
    /**
     * The \n separators split the version text into four lines.
     */
    public static final String Version = "Zenrilix Version 2.2β\nCopyright(C) 2006-2008\nby Example Institute\nResearch Group";
    public final ImageIcon icon;
    
    // Menu Title
    public static final String IMAGE_OPEN_TITLE = "Open Image";
    public static final String IMAGE_OPEN_MESSAGE = "画像ファイルを開きます";
    public static final String OPEN_NL_TITLE = "Open NL File";
    public static final String OPEN_NL_MESSAGE = "NeuroLucidaで作成されたファイルをインポートします";
    public static final String OPEN_SNAKE_TITLE = "Import Snake";
    public static final String OPEN_SNALE_MESSAGE = "Snakeをロードします";
    
    public static final String VERSION_TITLE = "About Zenrilix...";
    public static final String VERSION_MESSAGE = "バージョン情報を表示します";
    
    public static final Metrics metrics = new Metrics(0.134,0.134,0.45);
    
    public static final InitSetting getInstance()
    {
        return singleton;
    }
    
    /**
     * Runs once, during class initialisation, through the singleton field. The icon path is
     * resolved by the class loader, so it is relative to the classpath root and has no leading
     * slash.
     */
    private InitSetting(){
        ClassLoader loader = this.getClass().getClassLoader();
        URL resUrl = loader.getResource("zenrilix/icon/icon3.PNG");
        icon = new ImageIcon(resUrl);
    }
    
    /**
     * Sets the look and feel first and then installs the PrintWrapper streams. Look-and-feel
     * failures are caught and printed, so apply always goes on to the stream step.
     */
    public void apply()
    {
        setLookAndFeel();
        setDebugOut();
    }
    
    private void setDebugOut()
    {
        PrintWrapper.install();
    }
    
    /**
     * Each caught exception is printed and the previous look and feel stays in use.
     * UnsupportedLookAndFeelException is thrown when the Windows look and feel is not supported on
     * the running platform.
     */
    private void setLookAndFeel(){
        try {
            UIManager.setLookAndFeel(LookAndFeel);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (UnsupportedLookAndFeelException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        }        
    }
    
    public static final String IMAGE_SAVE_TITLE = "Save Image";
    public static final String IMAGE_SAVE_MESSAGE = "画像ファイルを保存します";
    public static final String EXIT_TITLE = "Exit";
    public static final String EXIT_MESSAGE = "Spisoを終了します";
    public static final String DEMO_3D_MESSAGE = "解析画像を直方体に貼り付けて3D表示します";
    public static final String DEMO_3D_TITLE = "3D-Demo";
    public static final String MAX_XY_TITLE = "MAX-XY";
    public static final String MAX_XY_MESSAGE = "MAX-XY Projectionによって解析します";
    public static final String MAX_XZ_TITLE = "MAX-XZ";
    public static final String MAX_XZ_MESSAGE = "MAX-XZ Projectionによって解析します";
    public static final String MAX_YZ_TITLE = "MAX-YZ";
    public static final String MAX_YZ_MESSAGE = "MAX-YZ Projectionによって解析します";
    public static final String MAX_ALL_TITLE = "MAX-ALL";
    public static final String MAX_ALL_MESSAGE = "XY, XZ, YZを同時表示して解析します";
    
    private static final boolean DEBUG_WINDOW = false;
    
    /**
     * Static fields initialise in textual order, so this instance is created after every constant
     * above; the constructor reads none of them.
     */
    private static final InitSetting singleton = new InitSetting();
}
