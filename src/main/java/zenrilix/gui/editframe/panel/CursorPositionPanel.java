/*
 * Base cursor readout with three labels; each change method rewrites a label's text as a fixed
 * caption followed by the value formatted by Utils.decimalFormat.
 */
package zenrilix.gui.editframe.panel;

import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

import zenrilix.utils.common.Utils;

public class CursorPositionPanel extends JPanel {
	/**
	 * Static captions are initialized before any instance exists, so these initializers can use
	 * them even though they are declared below.
	 */
	private final JLabel posX = new JLabel(X), posY = new JLabel(Y), posZ = new JLabel(Z + "0.0");

	private static final String X = "X : ";
	private static final String Y = "Y : ";
	private static final String Z = "Z : ";

	public CursorPositionPanel() {
	}

	public void changePosX(final double x) {
		posX.setText(X + Utils.decimalFormat(x));
	}

	public void changePosY(final double y) {
		posY.setText(Y + Utils.decimalFormat(y));
	}
	public void changePosZ(final double z) {
		posZ.setText(Z + Utils.decimalFormat(z));
	}

	/**
	 * Both XY overloads forward to changePosX and then changePosY, so a subclass that overrides
	 * those two also controls these.
	 */
	public void changePosXY(final Point2D p) {
		changePosX(p.getX());
		changePosY(p.getY());
	}
	public void changePosXY(final double x,final double y) {
		changePosX(x);
		changePosY(y);
	}
}
