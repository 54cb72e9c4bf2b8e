/*
 * Shows a spine head's values under the captions PaxisX, PaxisY, PaxisZ and Length in a
 * four-by-two grid, titled "PAXIS" through its component name. setInfo writes the head's x, y and
 * z and its doubled radius, each converted through the inherited metrics and formatted. clearInfo
 * blanks those four value labels.
 */
package zenrilix.gui.editframe.infotab;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import zenrilix.info.SpineHeadInfo;
import zenrilix.utils.common.Utils;

public class PaxisInfoPanel extends InfoPanel {

	private final JLabel labelPrincipalAxisBodyX;
	private final JLabel labelPrincipalAxisBodyY;
	private final JLabel labelPrincipalAxisBodyZ;
	private final JLabel labelLengthBody;

	public PaxisInfoPanel() {
		setName("PAXIS");

		// Value labels get a lowered bevel and captions a raised one shaded from the panel
		// background, which marks the cells that hold data.
		Border border = new BevelBorder(BevelBorder.LOWERED);
		labelPrincipalAxisBodyX = createJLabel(null, border);
		labelPrincipalAxisBodyY = createJLabel(null, border);
		labelPrincipalAxisBodyZ = createJLabel(null, border);
		labelLengthBody = createJLabel(null, border);

		border = new BevelBorder(BevelBorder.RAISED, getBackground(),
				Color.GRAY);
		setLayout(new GridLayout(4, 2));
		add(createJLabel("PaxisX", border));
		add(labelPrincipalAxisBodyX);
		add(createJLabel("PaxisY", border));
		add(labelPrincipalAxisBodyY);
		add(createJLabel("PaxisZ", border));
		add(labelPrincipalAxisBodyZ);
		add(createJLabel("Length", border));
		add(labelLengthBody);
	}

	@Override
	public void setInfo(SpineHeadInfo head) {
		labelPrincipalAxisBodyX.setText(Utils.decimalFormat(metrics
				.convertInvX(head.x)));
		labelPrincipalAxisBodyY.setText(Utils.decimalFormat(metrics
				.convertInvY(head.y)));
		labelPrincipalAxisBodyZ.setText(Utils.decimalFormat(metrics
				.convertInvZ(head.z)));
		// Length is the converted form of twice the head radius.
		labelLengthBody.setText(Utils.decimalFormat(metrics
				.convertInvR(head.radius * 2)));
	}

	@Override
	public void clearInfo() {
		labelPrincipalAxisBodyX.setText(null);
		labelPrincipalAxisBodyY.setText(null);
		labelPrincipalAxisBodyZ.setText(null);
		labelLengthBody.setText(null);
	}
}
