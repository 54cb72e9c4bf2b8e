/*
 * Shows a fixed colour legend: a top row naming the three spine shapes and a bottom row naming
 * mouse buttons, each label filled with the ColorSetting.SPINE_COLOR entry at a SpineHeadInfo
 * shape index.
 */
package zenrilix.gui.editframe.panel;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import zenrilix.gui.main.SwingUtils;
import zenrilix.info.SpineHeadInfo;
import zenrilix.setting.ColorSetting;

public final class ColorPanel extends JPanel {
	public ColorPanel() {
		setLayout(new GridLayout(2, 3));
		setBorder(SwingUtils.createBorder("Spine Classify Color"));
		setToolTipText("Spineの形状と色とマウスによる分類ボタンの対応関係です。");

		add(createJLabel("Thin", ColorSetting.SPINE_COLOR[SpineHeadInfo.THIN]));
		add(createJLabel("Stubby", ColorSetting.SPINE_COLOR[SpineHeadInfo.STUBBY]));
		add(createJLabel("Mushroom", ColorSetting.SPINE_COLOR[SpineHeadInfo.MUSHROOM]));

		// Left, Center and Right reuse the Thin, Stubby and Mushroom colours, which pairs each
		// button with the shape above it in the 2×3 grid.
		add(createJLabel("Left", ColorSetting.SPINE_COLOR[SpineHeadInfo.THIN]));
		add(createJLabel("Center", ColorSetting.SPINE_COLOR[SpineHeadInfo.STUBBY]));
		add(createJLabel("Right", ColorSetting.SPINE_COLOR[SpineHeadInfo.MUSHROOM]));
	}
	private static JLabel createJLabel(final String title,final Color color){
		final JLabel label = new JLabel(title);
		label.setFont(SwingUtils.FONT_LABEL);
		// JLabel is non-opaque by default, and without this the background colour is not painted.
		label.setOpaque(true);
		label.setHorizontalAlignment(JLabel.CENTER);
		label.setBackground(color);

		return label;
	}
}
