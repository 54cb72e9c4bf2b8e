/*
 * Mode manager variant whose edit component is a single-column panel of radio buttons in one
 * ButtonGroup. Each button shares a listener that treats the event source as a Command and runs
 * execute on every item-state change. Only the dendrite-edit mode is given a button.
 */
package zenrilix.gui.editframe.mode.manager;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;
import zenrilix.gui.editframe.mode.template.AbstractModeManager;
import zenrilix.gui.editframe.utils.SpineHeadInfoDisplay;
import zenrilix.gui.main.SwingUtils;
import zenrilix.memento.MementoManager;
import zenrilix.utils.common.Command;

public final class ModeManagerRadioVer extends AbstractModeManager{

	public ModeManagerRadioVer(PaintCanvas canvas,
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
		JPanel panel = new JPanel();
		// Zero rows with one column lets the grid grow downward for however many buttons are
		// added.
		panel.setLayout(new GridLayout(0, 1));
		panel.setBorder(SwingUtils.createBorder("ModeSelect"));
		// itemStateChanged reports both selection and deselection, so execute runs on each of
		// them.
		ItemListener listener = new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e){
				((Command)e.getSource()).execute();
			}
		};
		ButtonGroup group = new ButtonGroup();
		initRadioButton(panel, group, new JRadioButtonMode(dendriteEditMode), listener);
		return panel;
	}


	/**
	 * ラジオボタンの初期化
	 *
	 * @param panel    設定対象のパネル
	 * @param bg       ボタングループ
	 * @param jrb      モードのラジオボタン
	 * @param listener 選択状態変更時のリスナ
	 */
	private static void initRadioButton(JPanel panel, ButtonGroup bg,
			JRadioButtonMode jrb, ItemListener listener){
		// Fixes the button size, then joins it to the group for mutual exclusion, adds it to the
		// panel, and attaches the listener last.
		SwingUtils.setComponentSizeFixed(jrb, 120, 25);
		bg.add(jrb);
		panel.add(jrb);
		jrb.addItemListener(listener);
	}
}
