/*
 * Button whose execute simply forwards to the parent frame's redoMemento; it keeps no state.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class RedoButton extends EditFrameButton{

	public RedoButton(ZenrilixFrame2DPaint frame){
		super(frame,"Redo","やり直し");
	}
	
	public void execute() {
		this.parentFrame.redoMemento();
	}

}
