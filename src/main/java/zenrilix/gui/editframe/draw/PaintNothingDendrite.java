/*
 * Dendrite painter whose paint draws nothing, leaving the graphics untouched.
 */
package zenrilix.gui.editframe.draw;

import java.awt.Graphics2D;

import zenrilix.info.Snake;

public final class PaintNothingDendrite implements WayofPaintDendrite{

	public final void paint(Graphics2D g, Snake snake) {
	}

}
