package zenrilix.detect.spine;

import javax.swing.DefaultComboBoxModel;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;
import zenrilix.utils.swing.ComboBoxForMode;

public class SpineAlgorithmManager extends ComboBoxForMode {
	private final SpineDetectionHighDetailStack sdhdstack;
	private final SpineDetectionHighDetail sdhd;
	private final SpineDetectionStack sdhsts;
	private final SpineDetectionBasicNoiseCutByDistance sdhsnd;
	private final SpineDetectionBasicTuningPlus sdbtp;
	private final ZenrilixFrame2DPaint frame;

	public SpineAlgorithmManager(ZenrilixFrame2DPaint frame) {
		sdhdstack = new SpineDetectionHighDetailStack();
		sdhd = new SpineDetectionHighDetail();
		sdhsts = new SpineDetectionStack();
		sdhsnd = new SpineDetectionBasicNoiseCutByDistance();
		sdbtp = new SpineDetectionBasicTuningPlus();
		this.frame = frame;
		sdhsts.setAlgoModeManager(this);
		sdhsnd.setAlgoModeManager(this);
		sdbtp.setAlgoModeManager(this);
		sdhdstack.setAlgoModeManager(this);
		sdhd.setAlgoModeManager(this);

		final DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.addElement(sdhsts);
		model.addElement(sdhsnd);
		model.addElement(sdbtp);
		model.addElement(sdhdstack);
		model.addElement(sdhd);
		setToolTipText("スパインの検出アルゴリズム選択");
		setModel(model);
	}

	public final void setMode(SpineDetectionDiff mode) {
		frame.setSpineDetection(mode);
	}

	public void update() {
		setMode((SpineDetectionDiff) getSelectedItem());
	}
}
