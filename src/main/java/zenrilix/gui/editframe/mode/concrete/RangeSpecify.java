/*
 * Draws a rubber-band rectangle in canvas coordinates. mousePressed stores one corner, and each
 * drag stores the opposite corner and marks dragging; paintCursor draws the four edges between
 * them during the drag. mouseReleased stores the final corner, clears the flag, prints both
 * corners and records a memento.
 */
package zenrilix.gui.editframe.mode.concrete;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;

import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.gui.editframe.mode.template.AbstractModeManager;
import zenrilix.gui.editframe.mode.template.ModeParent;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;

public class RangeSpecify extends ModeParent{

	private Point press = new Point();
	private Point release = new Point();
	private Point dragg = new Point();
	/**
	 * Translucent red, alpha 150 of 255.
	 */
	private static final Color LINE_COLOR = new Color(255,100,100,150);
	
	private boolean isDragg = false;
	
	public RangeSpecify(AbstractModeManager manager) {
		super(manager);
	}

	@Override
	public Snaxel mousePressed(MouseEvent e, SnakeCapcel snake, Snaxel start,PaintCanvas pcanvas) {
		press = pcanvas.convertPos(e.getPoint());
		return start;
	}
	
	@Override
	public void mouseReleased(MouseEvent e, SnakeCapcel snake,PaintCanvas pcanvas) {
		// Clearing the flag first stops paintCursor from drawing the box after release.
		isDragg = false;
		release = pcanvas.convertPos(e.getPoint());
		System.out.println("press:"+press+", release:"+release);
		mementoManager.addMemento();
	}
	
	@Override
	public Point mouseDragged(MouseEvent e ,SnakeCapcel snake,PaintCanvas pcanvas) {
		isDragg=true;
		dragg = pcanvas.convertPos(e.getPoint());
		return null;
	}
	
	@Override
	public void paintCursor(Graphics2D go, Snaxel start, SnakeCapcel snake,PaintCanvas pcanvas) {
		if(isDragg){
			go.setColor(LINE_COLOR);
			// The four lines join the press and drag corners directly, so the box is right
			// whichever way the drag went, with no min/max ordering.
			go.drawLine(press.x, press.y, press.x, dragg.y);
			go.drawLine(press.x, dragg.y, dragg.x, dragg.y);
			go.drawLine(dragg.x, dragg.y, dragg.x, press.y);
			go.drawLine(dragg.x, press.y, press.x, press.y);
		}
	}
	
	@Override
	public String toString() {
		return "RangeSpecify";
	}
}
