/*
 * Base window that shows the contents of a Document. The constructor sets the icon and puts the
 * component from the subclass's createComponent into the content pane. setData stores the document
 * and calls updateContents so the subclass can redraw from it. Window activation and closing are
 * reported to the manager, if one is set.
 */
package zenrilix.gui.frame;

import java.awt.Component;
import java.awt.event.WindowEvent;

import zenrilix.info.utils.Document;
import zenrilix.setting.InitSetting;
import zenrilix.utils.swing.JFrameWithListener;

public abstract class ZenrilixFrame extends JFrameWithListener
{
    protected Document doc = null;

    protected ZenrilixFrameManager manager;

    protected static final int DEFAULT_WIDTH = 600;
    protected static final int DEFAULT_HEIGHT = 600;

    public ZenrilixFrame() {
	setIconImage(InitSetting.getInstance().icon.getImage());
	// createComponent runs before subclass constructor bodies and field initializers, so any field
	// it assigns must have no initializer, or the initializer would overwrite it.
	getContentPane().add(createComponent());
    }

    protected abstract Component createComponent();

    /**
     * 「Document」の情報をもとに，グラフィクス要素の
     * updateを行う関数
     */
    protected abstract void updateContents();

    /**
     * メンバ変数docの参照を返す
     * @return doc の参照
     */
    final public Document getData() {
	return doc;
    }

    /**
     * メンバ変数docに値を設定し，updateContentsを実行
     * @param d メンバ変数doc
     */
    final public void setData(Document d)
    {
	doc = d;
	updateContents();
    }

    public void setManager(final ZenrilixFrameManager manager)
    {
	this.manager = manager;
    }

    /*
     ** 以下，JFrameWithListener の抽象関数群
     */
    public void windowActivated(WindowEvent ev)
    {
	if (manager != null) {
	    manager.activateMe(this);
	}
    }

    public void windowClosing(WindowEvent ev)
    {
	// The frame is hidden and removed from the manager before dispose clears the manager reference
	// that removeMe needs.
	setVisible(false);

	if (manager != null) {
	    manager.removeMe(this);
	}
	dispose();

    }

    public void dispose() {
	super.dispose();
	// Needs setData to have been called first, because it reads doc.
	doc.remove(Document.IMAGE_ARRAY);
	doc = null;
	manager = null;
    }
}
