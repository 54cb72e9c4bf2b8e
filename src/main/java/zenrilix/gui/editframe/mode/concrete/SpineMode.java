/*
 * Handles mouse and key input for editing spine head markers held in the snake's
 * SpineHeadInfoList. A left press grabs the marker under the pointer so that dragging and
 * releasing move it, or adds a new marker sized from the cursor radius. A right press deletes the
 * active marker when the pointer is inside it and clears the selection otherwise. A right drag
 * then erases markers under the cursor circle, or, while Shift is held, outlines a rectangle whose
 * markers are removed on release. The wheel resizes the cursor or the active marker, and edits
 * push undo states through mementoManager.
 */
package zenrilix.gui.editframe.mode.concrete;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import zenrilix.detect.corrcectspine.SpineCorrectorByEraser;
import zenrilix.detect.corrcectspine.SpineCorrectorByRange;
import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.gui.editframe.mode.template.AbstractModeManager;
import zenrilix.gui.editframe.mode.template.ModeParent;
import zenrilix.gui.editframe.utils.SpineHeadInfoDisplay;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.setting.ColorSetting;
import zenrilix.utils.common.Java2DTool;

public class SpineMode extends ModeParent {
	private SpineHeadInfoDisplay infoDisplay ;
	private SpineCorrectorByEraser correctorByEraser = new SpineCorrectorByEraser() ;

	/**
	 * Canvas coordinates from convertPos: press is the right-press point and one rectangle corner,
	 * release is the latest release or move point, and dragg is the latest right-drag point, used
	 * for the eraser circle and the other rectangle corner.
	 */
	private Point press = new Point() ;
	private Point release = new Point() ;
	private Point dragg = new Point() ;


	private static final Color ERASER_COLOR = new Color(255,100,100,150) ;
	
	/**
	 * isRemoveEraser is true during a right drag without Shift, isRemoveRange mirrors the Shift
	 * key, and isRemoveRangeDragg turns true once a Shift right drag starts and drives the
	 * rectangle preview.
	 */
	private boolean isRemoveEraser ;
	private boolean isRemoveRange ;
	private boolean isRemoveRangeDragg ;
	private boolean isSpineMoving = false;
	/**
	 * Set when the wheel changes the active marker; the next mouse press records one memento for
	 * all wheel notches instead of one per notch.
	 */
	private boolean wasMouseDrug = false;
	
	/**
	 * Offset from the grab point to the marker centre, so the marker keeps its place relative to
	 * the pointer: a marker at (50,40) pressed at (45,42) gives (5,-2), and dragging to (100,100)
	 * puts it at (105,98).
	 */
	private double diffX = 0;
	private double diffY = 0;
	
	public SpineMode(AbstractModeManager manager) {
		super(manager) ;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		
		// The wheel is ignored during Shift range selection, while a marker is being moved, and
		// with Alt held.
		if (isRemoveRange || isSpineMoving || e.isAltDown()) {
			return ;
		}
		
		if (e.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			return ;
		}
		
		SpineHeadInfoList splist = snake.getSpineHeadInfoList() ;
		int rotation = e.getWheelRotation() ;
		
		// With no active marker the rotation changes the cursor radius used for new markers;
		// otherwise it changes the active marker's radius and axis, and the undo snapshot is
		// deferred through wasMouseDrug.
		if (splist.getActive() == null) {
			pcanvas.addCursorRadius(rotation) ;
		} else {
			wasMouseDrug = true;
			splist.addActiveRadiusAndPaxis(rotation,getPcanvas().getZenrilixMainTab());
			infoDisplay.setInfo(splist.getActive());
		}
	}


	@Override
	public void paintCursor(Graphics2D go, Snaxel start, SnakeCapcel snake, PaintCanvas pcanvas) {

		if (!snake.getSpineHeadInfoList().isActive()) {
			go.setColor(ColorSetting.SPINE_COLOR[2]);
			Point end = pcanvas.getEndPoint() ;
			if (end != null) {
				Java2DTool.fillCircle(go, end.x, end.y, pcanvas.getCursorRadius());
			}
		}

		if (isRemoveEraser && dragg != null) {
			go.setColor(ERASER_COLOR);
			Java2DTool.fillCircle(go, dragg.x, dragg.y, pcanvas.getCursorRadius());
		}
		
		
		if (isRemoveRangeDragg) {
			go.setColor(ERASER_COLOR) ;
			go.drawLine(press.x, press.y, press.x, dragg.y) ;
			go.drawLine(press.x, dragg.y, dragg.x, dragg.y) ;
			go.drawLine(dragg.x, dragg.y, dragg.x, press.y) ;
			go.drawLine(dragg.x, press.y, press.x, press.y) ;
		}	
	}


	@Override
	public Snaxel mousePressed(MouseEvent e, SnakeCapcel snake, Snaxel start, PaintCanvas pcanvas) {
		
		// Commits pending wheel edits as a single undo state before this press changes anything.
		if(wasMouseDrug){
			mementoManager.addMemento() ;
			wasMouseDrug = false;
		}
		
		Point p = pcanvas.convertPos(e.getPoint()) ;
		SpineHeadInfoList splist = snake.getSpineHeadInfoList() ;

		editSpine(e,pcanvas, p, splist);

		
		return start ;
	}

	private void editSpine(MouseEvent e, PaintCanvas pcanvas, Point p,
			SpineHeadInfoList splist) {

		int button = e.getButton();
		// setActiveIn(p) returns the marker containing p and makes it active; a null result means
		// empty space, so a new marker is created instead.
		if (button == MouseEvent.BUTTON1) {
			if(splist.setActiveIn(p)!= null){
				
				infoDisplay.setInfo(splist.setActiveIn(p));
				SpineHeadInfo tmp = splist.getActive();
				diffX = tmp.getX() - p.x;
				diffY = tmp.getY() - p.y;
				isSpineMoving = true;
				
			}else {
				
				double rad = pcanvas.getCursorRadius() ;
				// The new marker sits at the current page with the cursor radius and twice that as
				// its next value, e.g. cursor radius 8 gives 8 and 16.
				SpineHeadInfo tmp = new SpineHeadInfo(0, p.x, p.y, pcanvas.getPage(), rad, rad*2) ;
				splist.add(tmp) ;
				splist.setActiveInit() ;

				infoDisplay.setInfo(tmp);
				
				// The snapshot is taken after setActiveInit and before setActiveBy, so the new
				// marker is recorded first and made active only afterwards.
				mementoManager.addMemento() ;
				splist.setActiveBy(tmp) ;
				
			}
		} else if(button == MouseEvent.BUTTON3) {
			SpineHeadInfo isactive = splist.getActive();
	
			// Deletion needs the pointer within the active marker's radius: for an active marker
			// at (10,10) with radius 5, a press at (13,14) is at distance 5 and removes it.
			if(isactive !=null && p.distance(isactive.x,isactive.y)<=isactive.radius){
				splist.remove() ;
				infoDisplay.clearInfo();	
				mementoManager.addMemento() ;
			}else{
				splist.setActiveInit() ;
			}
			press = pcanvas.convertPos(e.getPoint()) ;	// Shiftを後から押しても範囲の始点になる
		}
	}


	@Override
	public Point mouseDragged(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		SpineHeadInfoList splist = snake.getSpineHeadInfoList() ;

		int modifiersEx = e.getModifiersEx() ;
		// A left drag moves the active marker only if the press grabbed it; other left drags do
		// nothing.
		if ((modifiersEx & InputEvent.BUTTON1_DOWN_MASK) != 0) {
			if(isSpineMoving){
				release = pcanvas.convertPos(e.getPoint()) ;
				
				SpineHeadInfo head = splist.getActive(); 
				head.x = release.x + diffX;
				head.y = release.y + diffY;
				
				infoDisplay.setInfo( head );
			}
		}else if ((modifiersEx & InputEvent.BUTTON2_DOWN_MASK) != 0) {
		} else if ((modifiersEx & InputEvent.BUTTON3_DOWN_MASK) != 0) {
			dragg = pcanvas.convertPos(e.getPoint()) ;
			
			if (!isRemoveRange) {
				isRemoveEraser = true ;
				// The eraser uses the cursor radius around the drag point, and a memento is added
				// only on drag steps that actually removed a marker.
				correctorByEraser.setParameter(dragg, pcanvas.getCursorRadius()) ;
				correctorByEraser.correct(splist) ;
				infoDisplay.clearInfo() ;
				if (correctorByEraser.isRemoveByEraser()) {
					mementoManager.addMemento() ;
				}
			}else{
				isRemoveRangeDragg = true ;
			}
		}
		return null ;
	}


	@Override
	public void mouseMoved(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		pcanvas.repaint() ;
	}

	private final SpineCorrectorByRange corrector = new SpineCorrectorByRange(); 
	
	@Override
	public void mouseReleased(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		int button = e.getButton();
		isRemoveEraser = false ;
		// Range removal runs only on a right release while Shift is held, using the rectangle from
		// the right-press point to this release point.
		if (button == MouseEvent.BUTTON3 && isRemoveRange) {
			isRemoveRangeDragg = false ;
			release = pcanvas.convertPos(e.getPoint()) ;

			SpineHeadInfoList splist = snake.getSpineHeadInfoList() ;
			System.out.println("p:"+press+"r"+release);
			corrector.setParameter(press,release) ;
			corrector.correct(splist,0.0) ;
			infoDisplay.clearInfo() ;

			mementoManager.addMemento() ;
		}
		
		if (button == MouseEvent.BUTTON1) {
			SpineHeadInfoList splist = snake.getSpineHeadInfoList();
			SpineHeadInfo isactive = splist.getActive();
			
			// The final position is recomputed from the release point with the same grab offset,
			// and the whole move becomes one undo state.
			if(isSpineMoving){
				isSpineMoving = false;
				release = pcanvas.convertPos(e.getPoint()) ;
				isactive.x = release.x + diffX;
				isactive.y = release.y + diffY;
				infoDisplay.setInfo(isactive);
				mementoManager.addMemento();
			}	
		}
		
		
	}

	@Override
	public void keyPressed(KeyEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
			isRemoveRange = true ;
		}

	}


	@Override
	public void keyReleased(KeyEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		// Releasing Shift also cancels a rectangle preview in progress; press is kept, so pressing
		// Shift again reuses it.
		if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
			isRemoveRangeDragg = false ;
			isRemoveRange = false ;
		}

	}

	/**
	 * infoDisplay is used without null checks in the handlers, so this must be called before the
	 * first mouse event reaches them.
	 */
	public void setDialog(SpineHeadInfoDisplay dialog) {
		this.infoDisplay = dialog ;
	}

	@Override
	public String toString() {
		return "Spine" ;
	}
}
