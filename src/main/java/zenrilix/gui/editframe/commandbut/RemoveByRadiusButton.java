/*
 * Button whose execute delegates to the parent frame's removeSpineByDiameter; the filtering itself
 * is done by the frame, not here.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class RemoveByRadiusButton extends EditFrameButton{

	private static final long serialVersionUID = 1L;

	public RemoveByRadiusButton(ZenrilixFrame2DPaint dialog){
		super(dialog,"Filter","直径が一定範囲外のスパインを削除");
	}
	
	public void execute() {
		parentFrame.removeSpineByDiameter();
	}
}
