/*
 * Removes spine head markers that fall inside a rectangle dragged with the mouse. A press records
 * one corner, each drag updates the opposite corner for the outline drawn by paintCursor, and the
 * release passes both points to SpineCorrectorByRange, clears the info display and records an undo
 * state.
 */
package zenrilix.gui.editframe.mode.concrete;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;

import zenrilix.detect.corrcectspine.SpineCorrectorByRange;
import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.gui.editframe.mode.template.AbstractModeManager;
import zenrilix.gui.editframe.mode.template.ModeParent;
import zenrilix.gui.editframe.utils.SpineHeadInfoDisplay;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfoList;

public final class SpineRemoveRangeMode extends ModeParent {


	private SpineHeadInfoDisplay info_display ;

	private Point press = new Point() ;
	private Point release = new Point() ;
	private Point dragg = new Point() ;

	private static final Color LINE_COLOR = new Color(255,100,100,150) ;

	/**
	 * True only between a drag and the following release, so the outline is hidden after each
	 * range removal.
	 */
	private boolean isDragg = false ;

	public SpineRemoveRangeMode(AbstractModeManager manager) {
		super(manager) ;
	}

	@Override
	public Snaxel mousePressed(MouseEvent e, SnakeCapcel snake, Snaxel start, PaintCanvas pcanvas) {
		press = pcanvas.convertPos(e.getPoint()) ;
		return start ;
	}

	private final SpineCorrectorByRange corrector = new SpineCorrectorByRange(); 
	
	@Override
	public void mouseReleased(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		// Every release runs the removal, even without a drag, in which case the rectangle spans
		// only the press and release points.
		isDragg = false ;
		release = pcanvas.convertPos(e.getPoint()) ;

		SpineHeadInfoList splist = snake.getSpineHeadInfoList() ;
		corrector.setParameter(press,release) ;
		corrector.correct(splist) ;

		info_display.clearInfo() ;

		mementoManager.addMemento()	 ;

	}

	@Override
	public Point mouseDragged(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		isDragg = true ;
		dragg = pcanvas.convertPos(e.getPoint()) ;
		return null ;
	}

	@Override
	public void paintCursor(Graphics2D go, Snaxel start, SnakeCapcel snake, PaintCanvas pcanvas) {
		if (isDragg) {
			go.setColor(LINE_COLOR) ;
			// Four lines join the press and drag corners, so the outline is correct whichever way
			// the pointer moves.
			go.drawLine(press.x, press.y, press.x, dragg.y) ;
			go.drawLine(press.x, dragg.y, dragg.x, dragg.y) ;
			go.drawLine(dragg.x, dragg.y, dragg.x, press.y) ;
			go.drawLine(dragg.x, press.y, press.x, press.y) ;
		}		
	}

	/**
	 * info_display is used unguarded on release, so this must be set first.
	 */
	public void setDialog(SpineHeadInfoDisplay dialog) {
		this.info_display = dialog ;
	}

	@Override
	public String toString() {
		return "SpineRemoveRange" ;
	}
}
