package zenrilix.gui.editframe.panel;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import zenrilix.gui.main.SwingUtils;
import zenrilix.setting.ColorSetting;

public final class ColorPanel extends JPanel {
	public ColorPanel() {
		setLayout(new GridLayout(2, 3));
		setBorder(SwingUtils.createBorder("Spine Classify Color"));
		setToolTipText("Spineの形状と色とマウスによる分類ボタンの対応関係です。");

		add(createJLabel("Thin", ColorSetting.SPINE_COLOR[1]));
		add(createJLabel("Stubby", ColorSetting.SPINE_COLOR[0]));
		add(createJLabel("Mushroom", ColorSetting.SPINE_COLOR[2]));

		add(createJLabel("Left", ColorSetting.SPINE_COLOR[1]));
		add(createJLabel("Center", ColorSetting.SPINE_COLOR[0]));
		add(createJLabel("Right", ColorSetting.SPINE_COLOR[2]));
	}
	private static JLabel createJLabel(final String title,final Color color){
		final JLabel label = new JLabel(title);
		label.setFont(SwingUtils.FONT_LABEL);
		label.setOpaque(true);
		label.setHorizontalAlignment(JLabel.CENTER);
		label.setBackground(color);

		return label;
	}
}
