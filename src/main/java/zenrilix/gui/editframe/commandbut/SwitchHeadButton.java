/*
 * Toggles spine display and relabels itself from the frame's isSpineHide state after each toggle.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class SwitchHeadButton extends EditFrameButton{

	public SwitchHeadButton(ZenrilixFrame2DPaint dialog) {
		super(dialog);
		updateMessage();
	}
	
	private void updateMessage(){
		// Label offers the opposite of the current state: hidden spines give Show Spine.
		if(parentFrame.isSpineHide()){
			setText("Show Spine");
			setToolTipText("スパインを表示にします");
		}else{
			setText("Hide Spine");	
			setToolTipText("スパインを非表示にします");
		}
	}
	
	public void execute(){
		parentFrame.switchSpineDisplay();
		updateMessage();
	}

}
