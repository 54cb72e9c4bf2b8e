/*
 * Menu item labelled "Open Image" that delegates execute to Zenrilix.openImage and takes its icon
 * from a classpath resource found through the class's own loader.
 */
package zenrilix.gui.main.item;

import javax.swing.ImageIcon;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixMenuItem;

/**
 * 画像ファイルをインポートするボタン
 */
public class OpenImageItem extends ZenrilixMenuItem {
	public OpenImageItem(Zenrilix zenrilix) {
		super(zenrilix, "Open Image");
		setToolTipText("画像ファイルを開きます");
		ClassLoader loader=this.getClass().getClassLoader();
		// The GIF must be on the classpath, because getResource returns null when the resource is
		// absent.
		setIcon(new ImageIcon(loader.getResource("zenrilix/icon/general/Open16.gif")));
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixMenuItem#execute()
	 */
	@Override
	public void execute() {
		zenrilix.openImage();
	}
}
