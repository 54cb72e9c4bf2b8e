/*
 * Pans and zooms the canvas view. init saves the canvas cursor and shows a move cursor, and
 * finalize restores the saved one, so the two must be called as a pair. A press stores the raw
 * screen point, and each drag shifts the center by the distance from the previous point and then
 * reapplies the transform. Ctrl with the wheel changes the scale by one unit per notch, within the
 * canvas min and max.
 */
package zenrilix.gui.editframe.mode.concrete;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.gui.editframe.mode.template.AbstractModeManager;
import zenrilix.gui.editframe.mode.template.ModeParent;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;

public class MagnifyDragMode extends ModeParent{

	/**
	 * Last pointer position in unconverted screen coordinates, so pan distances are in screen
	 * pixels.
	 */
	private Point temp = new Point();
	private Cursor cursor;
	
	public MagnifyDragMode(AbstractModeManager manager) {
		super(manager);
	}

	@Override
	public void init(PaintCanvas canvas) {
		cursor = canvas.getCursor();
		canvas.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}

	@Override
	public Snaxel mousePressed(MouseEvent e, SnakeCapcel snake, Snaxel start,PaintCanvas pcanvas) {
		temp = e.getPoint();
		if(e.getClickCount()>=2){
			// A double click or more also recenters the view through adjustCenterLocation.
			pcanvas.adjustCenterLocation();
		}
		return start;
	}

	@Override
	public Point mouseDragged(MouseEvent e, SnakeCapcel snake,PaintCanvas pcanvas) {
		Point p = e.getPoint();
		pcanvas.addCenterLocation(p.x - temp.x, p.y - temp.y);
		temp = p;
		pcanvas.updateAffinTransform();
		// Returns null, as panning gives the caller no pointer position.
		return null;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		Point p = e.getPoint();
		Point center = pcanvas.getCenterLocation();
		if(e.isControlDown()&&e.getScrollType()==MouseWheelEvent.WHEEL_UNIT_SCROLL){
			int wrot = e.getWheelRotation();
			// A step that would leave the min–max scale range is ignored entirely, with no partial
			// step.
			if(pcanvas.getSx()+wrot>=pcanvas.getMinScale()&&pcanvas.getSx()+wrot<=pcanvas.getMaxScale()){
				// Shifts the center before rescaling: at scale 2 with wrot 1 and the pointer 100
				// px right of center, the center moves by -1*100/2 = -50, then the scale becomes
				// 3.
				pcanvas.addCenterLocation((int)(-wrot*(p.x-center.x)/pcanvas.getSx()), (int)(-wrot*(p.y-center.y)/pcanvas.getSx()));
				pcanvas.setScale(pcanvas.getSx()+wrot);
				pcanvas.updateAffinTransform();
			}
		}
	}
	
	@Override
	public void finalize(PaintCanvas canvas) {
		canvas.setCursor(cursor);
	}
	
	@Override
	public String toString() {
		return "MagnifyDrag";
	}
	
}
