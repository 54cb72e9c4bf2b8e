/*
 * Mode manager variant whose edit component is a combo box listing three of the manager's modes:
 * dendrite, spine and classify. Event routing and mode switching are inherited from
 * AbstractModeManager.
 */
package zenrilix.gui.editframe.mode.manager;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;
import zenrilix.gui.editframe.mode.template.AbstractModeManager;
import zenrilix.gui.editframe.utils.SpineHeadInfoDisplay;
import zenrilix.memento.MementoManager;
import zenrilix.utils.swing.ComboBoxForMode;

public final class ModeManagerCB extends AbstractModeManager{

	public ModeManagerCB(PaintCanvas canvas,
			MementoManager memanager,
			SpineHeadInfoDisplay dialog,
			ZenrilixFrame2DPaint frame){
		super(canvas, memanager, dialog, frame);
	}


	/**
	 * 編集パネル部分を生成
	 *
	 * @return 生成した編集パネル
	 */
	@Override
	public JComponent createComponent(){
		DefaultComboBoxModel model = new DefaultComboBoxModel<>();
		model.addElement(dendriteMode);
		model.addElement(spineMode);
		model.addElement(classifyMode);
		// Preselects dendriteMode because the AbstractModeManager constructor also starts with
		// dendriteMode as the current mode, so the box and the active mode agree at start.
		model.setSelectedItem(dendriteMode);

		JComponent comboBox =
				new ComboBoxForMode(model);
		comboBox.setToolTipText("編集モードの選択");
		return comboBox;
	}
}
