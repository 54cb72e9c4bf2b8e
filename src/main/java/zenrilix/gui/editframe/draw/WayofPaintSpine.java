/*
 * Strategy interface for painting a spine-head list, also supplying the shared center-dot size.
 */
package zenrilix.gui.editframe.draw;

import java.awt.Graphics2D;

import zenrilix.info.SpineHeadInfoList;

/**
 * 抽象化したスパインを表示する戦略
 *
 */
public interface WayofPaintSpine {
	public final static double SIZE_OF_CENTER_POINT = 0.5;
	public void paint(Graphics2D g,SpineHeadInfoList splist,int depth);
}
