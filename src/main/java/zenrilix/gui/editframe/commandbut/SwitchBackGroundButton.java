/*
 * Button that toggles the frame's background image and keeps its tooltip matching the frame's
 * mode.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class SwitchBackGroundButton extends EditFrameButton{

	public SwitchBackGroundButton(ZenrilixFrame2DPaint frame) {
		super(frame);
		setText("Background");
		updateMessage();
	}
	
	private void updateMessage(){
		if(parentFrame.isStackMode()){
			setToolTipText("背景画像を切り替えます：今はスタック表示モードです");
		}else{
			setToolTipText("背景画像を切り替えます：今はMaxProjectionモードです");
		}
	}
	
	public void execute() throws InterruptedException{
		parentFrame.switchBackGroundImage();
		// Refreshed after the switch so the tooltip reflects the mode now reported by isStackMode.
		updateMessage();
	}

}
