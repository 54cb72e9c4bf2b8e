/*
 * Button labelled "Open Image" that delegates execute to Zenrilix.openImage; the constructor only
 * passes the label to ZenrilixButton and sets a tooltip.
 */
package zenrilix.gui.main.commandbut;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixButton;

/**
 * 画像ファイルをインポートするボタン
 */
public class ImageOpenButton extends ZenrilixButton {
	public ImageOpenButton(Zenrilix zenrilix) {
		super(zenrilix, "Open Image");
		setToolTipText("画像ファイルを開きます");
	}

	/* (非 Javadoc)
	 * @see zenrilix.gui.main.ZenrilixButton#execute()
	 */
	@Override
	public void execute() {
		zenrilix.openImage();
	}
}
