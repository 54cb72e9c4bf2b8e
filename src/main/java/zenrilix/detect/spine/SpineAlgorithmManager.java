/*
 * Offers five spine detection algorithms in a combo box, each built here and given this manager
 * through setAlgoModeManager. update reads the current selection and hands it to the frame as its
 * active spine detection.
 */
package zenrilix.detect.spine;

import javax.swing.DefaultComboBoxModel;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;
import zenrilix.utils.swing.ComboBoxForMode;

public class SpineAlgorithmManager extends ComboBoxForMode {
	private final SpineDetectionHighDetailStack highDetailStack;
	private final SpineDetectionHighDetail highDetail;
	private final SpineDetectionStack stack;
	private final SpineDetectionBasicNoiseCutByDistance noiseCutByDistance;
	private final SpineDetectionBasicTuningPlus basicTuningPlus;
	private final ZenrilixFrame2DPaint frame;

	public SpineAlgorithmManager(ZenrilixFrame2DPaint frame) {
		highDetailStack = new SpineDetectionHighDetailStack();
		highDetail = new SpineDetectionHighDetail();
		stack = new SpineDetectionStack();
		noiseCutByDistance = new SpineDetectionBasicNoiseCutByDistance();
		basicTuningPlus = new SpineDetectionBasicTuningPlus();
		this.frame = frame;
		stack.setAlgoModeManager(this);
		noiseCutByDistance.setAlgoModeManager(this);
		basicTuningPlus.setAlgoModeManager(this);
		highDetailStack.setAlgoModeManager(this);
		highDetail.setAlgoModeManager(this);

		// Insertion order fixes the display order, so Stack is the first entry.
		final DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.addElement(stack);
		model.addElement(noiseCutByDistance);
		model.addElement(basicTuningPlus);
		model.addElement(highDetailStack);
		model.addElement(highDetail);
		setToolTipText("スパインの検出アルゴリズム選択");
		setModel(model);
	}

	public final void setMode(SpineDetectionDiff mode) {
		frame.setSpineDetection(mode);
	}

	public void update() {
		// The cast requires every model entry to be a SpineDetectionDiff, which all five added
		// here are.
		setMode((SpineDetectionDiff) getSelectedItem());
	}
}
