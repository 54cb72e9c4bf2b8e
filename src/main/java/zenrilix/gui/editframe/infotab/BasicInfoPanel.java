/*
 * Shows one spine head's position and diameter as a two-column grid of caption and value labels.
 * The panel is named "BASIC", and the enclosing tab uses that name as its title. setInfo fills the
 * value labels from a SpineHeadInfo through the inherited metrics, and clearInfo blanks them; the
 * captions never change.
 */
package zenrilix.gui.editframe.infotab;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import zenrilix.info.SpineHeadInfo;
import zenrilix.utils.common.Utils;

public class BasicInfoPanel extends InfoPanel {
	private final JLabel labelPositionBodyX;
	private final JLabel labelPositionBodyY;
	private final JLabel labelPositionBodyZ;
	private final JLabel labelDiameterBody;

	public BasicInfoPanel() {
		setName("BASIC");

		// The background is read before any border is built so that the raised caption border can
		// be shaded with the panel's own color.
		Color col = getBackground();
		Border border = new BevelBorder(BevelBorder.LOWERED);
		labelPositionBodyX = createJLabel(null, border);
		labelPositionBodyY = createJLabel(null, border);
		labelPositionBodyZ = createJLabel(null, border);
		labelDiameterBody = createJLabel(null, border);

		border = new BevelBorder(BevelBorder.RAISED, col, Color.GRAY);
		// The grid has four rows and two columns and fills row by row, so each caption must be
		// added just before its value label.
		setLayout(new GridLayout(4, 2));
		add(createJLabel("PositionX", border));
		add(labelPositionBodyX);
		add(createJLabel("PositionY", border));
		add(labelPositionBodyY);
		add(createJLabel("PositionZ", border));
		add(labelPositionBodyZ);
		add(createJLabel("Diamiter", border));
		add(labelDiameterBody);
		this.setToolTipText("Spineの位置座標、大きさに関する情報を表示します");
	}

	@Override
	public void setInfo(SpineHeadInfo head) {
		labelPositionBodyX.setText(Utils.decimalFormat(metrics
				.convertInvX(head.x)));
		labelPositionBodyY.setText(Utils.decimalFormat(metrics
				.convertInvY(head.y)));
		labelPositionBodyZ.setText(Utils.decimalFormat(metrics
				.convertInvZ(head.z)));
		// The stored radius is doubled before conversion, so a radius of 1.5 is shown as the
		// converted value of 3.0.
		labelDiameterBody.setText(Utils.decimalFormat(metrics
				.convertInvR(head.radius * 2)));
	}

	@Override
	public void clearInfo() {
		labelPositionBodyX.setText(null);
		labelPositionBodyY.setText(null);
		labelPositionBodyZ.setText(null);
		labelDiameterBody.setText(null);
	}
}
