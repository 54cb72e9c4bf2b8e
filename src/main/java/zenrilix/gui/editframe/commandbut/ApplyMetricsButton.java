/*
 * Builds a new metrics object from the metrics dialog, passes it to the frame with setMetrics,
 * then hides the dialog.
 */
package zenrilix.gui.editframe.commandbut;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

public class ApplyMetricsButton extends EditFrameButton {

	private static final long serialVersionUID = 1L;

	public ApplyMetricsButton(ZenrilixFrame2DPaint frame) {
		super(frame, "Apply", "メトリクスを適用");
	}

	public void execute() {
		parentFrame.setMetrics(parentFrame.getMetricsDialog().createNewMetrics());
		parentFrame.getMetricsDialog().setVisible(false);
	}
}
