/*
 * Button whose execute simply forwards to the parent frame's restoreMemento; it keeps no state.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class UndoButton extends EditFrameButton{

	private static final long serialVersionUID = 1L;

	public UndoButton(ZenrilixFrame2DPaint frame){
		super(frame,"Undo","取り消し");
	}
	
	public void execute() {
		this.parentFrame.restoreMemento();
	}

}
