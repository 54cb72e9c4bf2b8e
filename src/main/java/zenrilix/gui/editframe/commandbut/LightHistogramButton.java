/*
 * Button whose only action is calling showLightHistogram on the edit frame passed to its
 * constructor.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class LightHistogramButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public LightHistogramButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Light Histogram", "スパインの輝度のヒストグラムを表示");
	}

	public void execute() {
		parentFrame.showLightHistogram();
	}
}
