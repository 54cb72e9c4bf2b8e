/*
 * Main control window: a fixed-size strip of command buttons and three pixel-size fields, plus a
 * menu bar. Buttons and menu items register this frame as their ActionListener, and
 * actionPerformed runs the clicked source as a Command, which then calls one of the public methods
 * here. Each projection command asks the shared frame manager for the active frame and requires it
 * to be a 2D frame. It then parses the three fields into Metrics and opens a new paint frame on
 * that frame's document. Opening a file builds a Document from an image stack or an imported snake
 * and hands it to the frame manager.
 */
package zenrilix.gui.main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import zenrilix.gui.demo3d.ZenrilixDemo3DFrame;
import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;
import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaintAll;
import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaintXY;
import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaintXZ;
import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaintYZ;
import zenrilix.gui.fileoperate.ImageFileOperator;
import zenrilix.gui.fileoperate.ImportNLFileOperator;
import zenrilix.gui.frame.ZenrilixFrame;
import zenrilix.gui.frame.ZenrilixFrameManager;
import zenrilix.gui.main.commandbut.Demo3DButton;
import zenrilix.gui.main.commandbut.ExitButton;
import zenrilix.gui.main.commandbut.ImageOpenButton;
import zenrilix.gui.main.commandbut.PaintButtonAll;
import zenrilix.gui.main.commandbut.PaintButtonXY;
import zenrilix.gui.main.commandbut.PaintButtonXZ;
import zenrilix.gui.main.commandbut.PaintButtonYZ;
import zenrilix.image.ImageStack;
import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.utils.Document;
import zenrilix.info.utils.Metrics;
import zenrilix.io.NeuroLucidaImporter;
import zenrilix.setting.InitSetting;
import zenrilix.utils.common.Command;
import zenrilix.utils.swing.JFrameWithListener;
import zenrilix.utils.swing.JTextFieldWithLabel;

@SuppressWarnings("serial")
public class Zenrilix extends JFrameWithListener implements ActionListener
{
    /**
     * The three fields are read again by createMetrics each time a projection frame is requested,
     * so edits take effect on the next command.
     */
    private JTextFieldWithLabel xDistance;  // x方向のピクセル大きさ value
    private JTextFieldWithLabel yDistance;  // y方向のピクセル大きさ value
    private JTextFieldWithLabel zDistance;  // z方向のピクセル大きさ value
    
    private static final int distanceFieldColumn = 4;  // 入力欄の幅を決めるもの

    /**
     * Shared singleton used both to find the active frame and to create new 2D and 3D child
     * frames.
     */
    private final ZenrilixFrameManager frameManager = ZenrilixFrameManager.getInstance();

    private ImageFileOperator operateImageFile;
    private ImportNLFileOperator importNL;
    
    public Zenrilix()
    {
        super("Zenrilix");
        
        // Settings are applied before any component is built, and the icon set below is read from
        // the same settings object.
        InitSetting.getInstance().apply();
        initFileOperator();

        createConponents();

        // アイコンを設置
        setIconImage(InitSetting.getInstance().icon.getImage());
        
        //メニューバーの設定
        setJMenuBar(createMenuBar());
        // pack sizes the frame to its preferred size, which createConponents pinned to 890 by 80,
        // so the window takes that size with the menu bar included.
        pack();
    }
    
    /**
     * Protected factory, so a subclass can supply its own menu bar.
     */
    protected JMenuBar createMenuBar()
    {
        return new ZenrilixMenuBar(this);
    }
    
    protected void createConponents()
    {
        // x,y,z-distanceの各プロパティ入力のためのtextFieldを設定
        xDistance = new JTextFieldWithLabel("X:\u03bcm/pixel","0.043", distanceFieldColumn);
        yDistance = new JTextFieldWithLabel("Y:\u03bcm/pixel","0.043", distanceFieldColumn);
        // Defaults give Metrics(0.043, 0.043, 0.45) if the user edits nothing.
        zDistance = new JTextFieldWithLabel("Z:"+"distance","0.45", distanceFieldColumn);

        // Capping each field at 120 by 23 stops the horizontal BoxLayout from stretching the
        // fields to fill the row.
        Dimension dim = new Dimension(120,23);
        xDistance.setMaximumSize(dim);
        yDistance.setMaximumSize(dim);
        zDistance.setMaximumSize(dim);

        // コマンドボタンの設定
        // imageOpenButton：画像のオープン
        // paintButtonXY：各ボタンは異なるmetricsと共に
        // paintButtonXZ：同じフレームデータを呼び出す
        // paintButtonYZ
        // paintButtonAll
        // Demo3DButton：3Ｄpanelの起動
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
        // Glue at both ends centres the row, and the 10-pixel strut keeps the exit button apart
        // from the fields.
        panel.add(Box.createHorizontalGlue());
        panel.add(new ImageOpenButton(this));
        panel.add(new PaintButtonXY(this));
        panel.add(new PaintButtonXZ(this));
        panel.add(new PaintButtonYZ(this));
        panel.add(new PaintButtonAll(this));
        panel.add(new Demo3DButton(this));
        panel.add(xDistance);
        panel.add(yDistance);
        panel.add(zDistance);
        panel.add(Box.createHorizontalStrut(10));
        panel.add(new ExitButton(this));
        panel.add(Box.createHorizontalGlue());
        
        Container root = getContentPane();
        root.setLayout(new BoxLayout(root,BoxLayout.Y_AXIS));
        root.add(Box.createVerticalStrut(5));
        root.add(panel);
        root.add(Box.createVerticalStrut(5));
        // The content pane copies the panel's background so the 5-pixel struts above and below the
        // row blend with it.
        root.setBackground(panel.getBackground());

        // The whole frame is fixed at 890 by 80 and cannot be resized.
        SwingUtils.setComponentSizeFixed(this, 890, 80);
        setResizable(false);
    }
    
    /**
     * XY平面最大値投影画像の表示用Frameを生成。<br>
     * 選択された2D画像から最大値をとり、その最大値投影画像をもつDocumentを新規SpisoFrame2Dに設定し、表示する。
     */
    public void createPaintPanelXY()    // 2D Intensity Maxmum
    {
        // Does nothing unless the active frame is a 2D frame and all three fields parse. The MIP
        // entry is put on the cloned document, which is then handed to the new frame.
        ZenrilixFrame active = frameManager.getActiveFrame();
        if( ZenrilixFrameManager.isZenrilixFrame2D(active) ){
            Metrics metrics = createMetrics();
            if ( metrics != null )    // metrics生成ができなければ、Frameを表示しない
            {
                ZenrilixFrame2DPaint frame = new ZenrilixFrame2DPaintXY(this, metrics);
                
                Document d = (Document)active.getData().clone();
                d.put(Document.MIP, d.getImage().getMaxProjection());
                
                frame.setData(d);
                frame.setVisible(true);
            }
        }
    }
    /**
     * XZ平面最大値投影画像の表示用Frameを生成。<br>
     * 選択された2D画像からXZ平面で最大値をとり、その最大値投影画像をもつDocumentを新規SpisoFrame2Dに設定し、表示する。
     */
    public void createPaintPanelXZ()
    {
        // Unlike XY and All, the XZ frame receives the active frame's document directly rather
        // than a clone, and it is not referenced again here.
        ZenrilixFrame active = frameManager.getActiveFrame();
        if( ZenrilixFrameManager.isZenrilixFrame2D(active) ){
            Metrics metrics = createMetrics();
            if( metrics != null) 
                new ZenrilixFrame2DPaintXZ(this, active.getData(), metrics);
        }
    }
    
    /**
     * YZ平面最大値投影画像の表示用Frameを生成。<br>
     * 選択された2D画像からYZ平面で最大値をとり、その最大値投影画像をもつDocumentを新規SpisoFrame2Dに設定し、表示する。<br>
     * 指定されたメトリックスが保持される。
     */
    public void createPaintPanelYZ()
    {
        // Same gatekeeping as XZ: the YZ frame gets the active document itself together with the
        // parsed metrics.
        ZenrilixFrame active = frameManager.getActiveFrame();
        if( ZenrilixFrameManager.isZenrilixFrame2D(active) ){
            Metrics metrics = createMetrics();
            if ( metrics != null ) 
                new ZenrilixFrame2DPaintYZ(this, active.getData(), metrics);
        }
    }
    /**
     * XY, XZ, YZ3枚の最大値投影画像の表示用Frameを生成。<br>
     * 選択された2D画像から各平面で最大値をとり、その投影画像をもつDocumentを新規SpisoFrame2Dに設定し、表示する。<br>
     * 指定されたメトリックスが保持される。
     */
    public void createPaintPanelAll() // 3D Intensity Maxmum
    {
        ZenrilixFrame active = frameManager.getActiveFrame();
        if( ZenrilixFrameManager.isZenrilixFrame2D(active) ){
            Metrics metrics = createMetrics();
            if( metrics != null ){    // metrics生成ができなければ、Frameを表示しない
                // The clone goes to the constructor first. The MIP is then added to it and setData
                // is called again, so the frame is given the document once more after the
                // projection is present.
                Document d = (Document)active.getData().clone();
                ZenrilixFrame2DPaint frame = new ZenrilixFrame2DPaintAll(this, d, metrics);
                d.put(Document.MIP, d.getImage().getMaxProjection());
                frame.setData(d);
                frame.setVisible(true);
            }
        }
    }
    
    /**
     * JTextFieldWithLabelによる、metricsの設定を行う。
     * @return Metrics
     */
    private Metrics createMetrics()
    {
        // Each field is parsed with Double.parseDouble. Any text that does not parse, such as ""
        // or "abc", shows an error dialog and yields null, and every caller treats null as "open
        // no frame".
        try{
            double gx = Double.parseDouble(xDistance.getText());
            double gy = Double.parseDouble(yDistance.getText());
            double gz = Double.parseDouble(zDistance.getText());
            
            return new Metrics(gx,gy,gz);
        }catch (NumberFormatException e){
            ZenrilixOptionPane.errorDialog(this, "Please input number!");
            return null;
        }
    }
    
    // ウィンドウ処理
    @Override
    public void windowClosing(WindowEvent e)
    {
        // Closing the window goes through the same confirmation dialog as the Exit command.
        exit();
    }
    
    /**
     * ファイルの保存、読み込みに用いるfileOperatorの生成
     */
    private void initFileOperator()
    {
        // Both operators are created once and reused for every open, import and save.
        operateImageFile = new ImageFileOperator();
        importNL = new ImportNLFileOperator();
    }

    /////////////////////////////////////////////////////////////
    // 3D plotImageメソッド
    /////////////////////////////////////////////////////////////
    public final void create3DView(SnakeCapcel snakeCapcel, String filename)
    {
        // The snake capsule is wrapped in a Document named after the file, and the frame manager
        // creates the 3D child frame from it.
        Document d = new Document(snakeCapcel);
        d.put(Document.NAME, filename);
        frameManager.getChild3D(d);
    }
    
    /////////////////////////////////////////////////////////////
    // ファイル処理メソッド
    /////////////////////////////////////////////////////////////
    
    /**
     * ファイルオープン用処理。<br>
     * ファイル選択メソッドの呼び出しと、その後の処理を行う。
     */
    public void openImage()
    {
        // open returns null when no file is chosen, and then nothing else happens.
        File f = operateImageFile.open(this);
        if( f != null ){
            ImageStack is = new ImageStack(f);
            Document d = new Document(is);
            d.put(Document.NAME, f.getPath());
            
            // The stack is built even when loading fails, so emptiness is the only failure check:
            // an empty stack shows an error instead of a frame.
            if( !is.isEmpty() ) 
                frameManager.getChild2D(d);
            else
                ZenrilixOptionPane.errorDialog(this, "The file wasn't loaded.");
            
        }
    }
    public void importNL()
    {
        File f = importNL.open(this);
        if( f != null ){
            String filename = f.getPath();
            // The importer returns null on failure, which ends the import with an error dialog and
            // no frame.
            Snake snake = NeuroLucidaImporter.getSnake(filename);
            if( snake == null ){
                ZenrilixOptionPane.errorDialog(this, "The file wasn't loaded.");
                return;
            }
            Document d = new Document(new SnakeCapcel(snake));
            d.put(Document.NAME, filename);

            frameManager.getChild3D(d);
        }
    }
    /**
     * ファイルセーブ用処理。<br>
     * ファイル選択メソッドの呼び出しと、その後の処理を行う。
     */
    public void saveImage(Component component, ImageStack im)
    {
        // Saving is delegated to the image operator, and the given component serves as the parent
        // of its dialogs.
        operateImageFile.save(component, im);
    }
    
    /////////////////////////////////////////////////////////////
    // イベント処理
    /////////////////////////////////////////////////////////////
    
    /**
     * ActionEventの発生元であるCommandを実行する。
     */
    @Override
    public final void actionPerformed(ActionEvent ace)
    {
        ((Command)ace.getSource()).execute();
    }
    
    /**
     * 終了ダイアログを表示し、ユーザが選択したオプションによってシステムを終了する
     */
    public void exit()
    {
        // exitDialog returns the index of the chosen option, where 0 is "Yes"; any other result,
        // including closing the dialog, leaves the program running.
        if(ZenrilixOptionPane.exitDialog(null) == 0) 
            System.exit(0);
    }
    
    /**
     * バージョン情報ダイアログを表示
     */
    public final void showVersion()
    {
        ZenrilixOptionPane.versionDialog(null);
    }
    
    /**
     * 3Dデモを行う新しいフレームを生成する<br>
     * ドキュメントを必要としない
     */
    public void createDemo3DFrame()
    {
        ZenrilixFrame active = frameManager.getActiveFrame();
        // The demo frame gets the active 2D frame's document name as a path, or null when no 2D
        // frame is active.
        String path = ZenrilixFrameManager.isZenrilixFrame2D(active) ? active.getData().getName() : null;
        new ZenrilixDemo3DFrame("3D-Demo", path).initialize();
    }
    /**
     * アプリケーションのエントリポイント
     */
    public static void main(String[] args)
    {
        Properties properties = System.getProperties();
        //OSがWindowsの場合の処理
        if(System.getProperty("os.name").indexOf("Windows") >= 0 ){
            properties.setProperty("sun.java2d.d3d", "True");
        }
        System.setProperties(properties);

        // The main frame is built but stays hidden until the authentication dialog returns.
        Zenrilix sframe = new Zenrilix();
        
        AuthenticationDialog adiag = new AuthenticationDialog(sframe);
        adiag.setVisible(true);
        // getButtonValue is read right after setVisible returns, and a value of 2 ends the program
        // before the main window is ever shown.
        if(adiag.getButtonValue() == 2)
            System.exit(0);
        
        sframe.setVisible(true);
    }
}
