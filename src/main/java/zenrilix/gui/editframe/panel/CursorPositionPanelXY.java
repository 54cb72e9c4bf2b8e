/*
 * Two-dimensional cursor readout that lays out its own X, Y and Z labels in one row and sends
 * every change method to them.
 */
package zenrilix.gui.editframe.panel;

import java.awt.GridLayout;
import java.awt.geom.Point2D;

import javax.swing.JLabel;

import zenrilix.gui.main.SwingUtils;
import zenrilix.utils.common.Utils;

/**
 * 2Dパネル用座標パネルです。
 * @see CursorPositionPanel
 */
public class CursorPositionPanelXY extends CursorPositionPanel {
	/**
	 * These fields hide the inherited labels of the same names, and the overrides below write only
	 * to these, which are the ones added to the panel.
	 */
	private final JLabel posX = new JLabel(X), posY = new JLabel(Y), posZ = new JLabel(Z + "0.0");

	private static final String X = "X : ";
	private static final String Y = "Y : ";
	private static final String Z = "Z : ";

	public CursorPositionPanelXY() {
		// A 1×0 grid keeps a single row and gives each added label an equal-width column.
		setLayout(new GridLayout(1, 0));
		setBorder(SwingUtils.createBorder("Cursor Position"));
		setToolTipText("画像上でのマウスカーソルの位置を実測値で表示します。");
		add(posX);
		add(posY);
		// posZ starts as "Z : 0.0" until changePosZ is called, while X and Y show only their
		// captions.
		add(posZ);
	}

	@Override
	public void changePosX(final double x) {
		posX.setText(X + Utils.decimalFormat(x));
	}

	@Override
	public void changePosY(final double y) {
		posY.setText(Y + Utils.decimalFormat(y));
	}

	@Override
	public void changePosZ(final double z) {
		posZ.setText(Z + Utils.decimalFormat(z));
	}

	@Override
	public void changePosXY(final Point2D p) {
		changePosX(p.getX());
		changePosY(p.getY());
	}
	@Override
	public void changePosXY(final double x, final double y) {
		changePosX(x);
		changePosY(y);
	}
}
