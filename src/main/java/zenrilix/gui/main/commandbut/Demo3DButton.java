/*
 * Button labelled "3D-Demo" that forwards execute to createDemo3DFrame on the Zenrilix instance
 * given to its constructor.
 */
package zenrilix.gui.main.commandbut;

import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixButton;

public class Demo3DButton extends ZenrilixButton{
	public Demo3DButton(Zenrilix zenrilix) {
		super(zenrilix, "3D-Demo");
		setToolTipText("解析画像を直方体に貼り付けて3D表示します");
	}

	@Override
	public void execute() {
		zenrilix.createDemo3DFrame();
	}
}
