/*
 * Spine painter whose paint ignores all arguments and draws nothing on the graphics.
 */
package zenrilix.gui.editframe.draw;

import java.awt.Graphics2D;

import zenrilix.info.SpineHeadInfoList;

public final class PaintNothingSpine implements WayofPaintSpine{

	public final void paint(Graphics2D g, SpineHeadInfoList splist, int depth) {

	}

}
