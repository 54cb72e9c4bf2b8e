/*
 * Toggles dendrite display and relabels itself from the frame's isDendriteHide state after each
 * toggle.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class SwitchDendriteButton extends EditFrameButton{

	public SwitchDendriteButton(ZenrilixFrame2DPaint dialog) {
		super(dialog);
		updateMessage();
	}
	
	private void updateMessage(){
		// Label offers the opposite of the current state: hidden dendrites give Show Dendrite.
		if(parentFrame.isDendriteHide()){
			setText("Show Dendrite");
			setToolTipText("デンドライトを表示します");
		}else{
			setText("Hide Dendrite");	
			setToolTipText("デンドライトを非表示にします");
		}
	}
	
	public void execute(){
		parentFrame.switchDendriteDisplay();
		updateMessage();
	}

}
