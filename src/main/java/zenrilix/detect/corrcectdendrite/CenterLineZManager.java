/*
 * Swing panel for choosing how dendrite center-line z positions are corrected and for entering the
 * threshold. Selecting a strategy goes through setMode, which locks or unlocks the threshold field
 * and hands the strategy to the frame. While the stack strategy is active, the field shows a
 * placeholder and the last typed value is held in prevThreshold.
 */
package zenrilix.detect.corrcectdendrite;

import java.awt.GridLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;
import zenrilix.utils.swing.ComboBoxForMode;

@SuppressWarnings("serial")
public class CenterLineZManager extends JPanel {

	private static final String THRESHOLD = "1.35";
	private final ZenrilixFrame2DPaint frame;
	private final JTextField thresholdField;
	private final ComboBoxForMode comboBox;
	/**
	 * Held in a field so that setMode can recognize the stack strategy by identity.
	 */
	private final StackJumpStrategy stackJumpStrategy = new StackJumpStrategy(this);
	private String prevThreshold;

	public CenterLineZManager(ZenrilixFrame2DPaint frame) {
		this.frame = frame;

		DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.addElement(stackJumpStrategy);
		model.addElement(new ThresholdStrategy(this));

		comboBox = new ComboBoxForMode(model);
		comboBox.setToolTipText("デンドライトのz方向の位置修正のアルゴリズム選択");

		thresholdField = new JTextField(THRESHOLD);
		thresholdField.setHorizontalAlignment(JTextField.RIGHT);

		this.setLayout(new GridLayout(1, 0));
		add(comboBox);
		add(thresholdField);
		setMode(stackJumpStrategy);
	}

	public final void setMode(CorrectCenterLineZStrategy mode) {
		if (stackJumpStrategy == mode) {
			// Saving only while the field is editable keeps a repeated stack selection from
			// storing the placeholder; the constructor's first call stores the default 1.35 here.
			if (thresholdField.isEditable()) prevThreshold = thresholdField.getText();
			thresholdField.setText("-----");
			thresholdField.setEditable(false);
			thresholdField.setToolTipText("スタックモードなので閾値は入力できません");
		} else {
			thresholdField.setText(String.valueOf(prevThreshold));
			thresholdField.setEditable(true);
			thresholdField.setToolTipText("ジャンプを許す最大閾値(μm)を入力");
		}
		frame.setCorrectZStrategy(mode);
	}

	public Double getThreshold() {
		try {
			// Any parse failure, including the placeholder text, yields NaN, which
			// ThresholdStrategy.validate reports as invalid.
			return Double.parseDouble(thresholdField.getText());
		} catch (Exception e) {
		}
		return Double.NaN;
	}

	public void update() {
		setMode((CorrectCenterLineZStrategy) comboBox.getSelectedItem());
	}
}
