/*
 * Menu item labelled "3D-Demo" that forwards execute to createDemo3DFrame on the given Zenrilix
 * instance.
 */
package zenrilix.gui.main.item;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixMenuItem;

public class Demo3DItem extends ZenrilixMenuItem{
	public Demo3DItem(Zenrilix zenrilix) {
		super(zenrilix, "3D-Demo");
		setToolTipText("解析画像を直方体に貼り付けて3D表示します");
	}

	@Override
	public void execute() {
		zenrilix.createDemo3DFrame();
	}
}
