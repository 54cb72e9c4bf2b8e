/*
 * Strategy interface for rendering a snake onto a Graphics2D.
 */
package zenrilix.gui.editframe.draw;

import java.awt.Graphics2D;

import zenrilix.info.Snake;

/**
 * 抽象化したデンドライトを表示する戦略
 *
 */
public interface WayofPaintDendrite {
	public void paint(Graphics2D g,Snake snake);
}
