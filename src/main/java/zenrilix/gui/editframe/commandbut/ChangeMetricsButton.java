/*
 * Only makes the frame's metrics dialog visible; ApplyMetricsButton later reads it back through
 * createNewMetrics and hides it.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class ChangeMetricsButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public ChangeMetricsButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Change Metrics", "画像と実際のスケールの関係を変更");
	}

	public void execute() {
		parentFrame.getMetricsDialog().setVisible(true);
	}
}
