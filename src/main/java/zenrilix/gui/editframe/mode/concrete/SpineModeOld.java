/*
 * Handles mouse and key input for spine head markers. A left press always adds a new marker sized
 * from the cursor radius, a right single click selects the marker at the pointer, and a right
 * double click clears the selection. A middle double click deletes the marker at the pointer, and
 * a middle drag keeps selecting the nearest marker as the pointer moves. A right drag erases
 * markers under the cursor circle, or with Shift held outlines a rectangle from the press point
 * whose markers are removed on release. The wheel resizes the active marker, or the cursor radius
 * when nothing is active.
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

public class SpineModeOld extends ModeParent {
	private SpineHeadInfoDisplay infoDisplay ;
	private SpineCorrectorByEraser correctorByEraser = new SpineCorrectorByEraser() ;

	private Point press = new Point() ;
	private Point release = new Point() ;
	private Point dragg = new Point() ;


	private static final Color ERASER_COLOR = new Color(255,100,100,150) ;
	
	/**
	 * isRemoveEraser marks a right drag without Shift, isRemoveRange mirrors the Shift key, and
	 * isRemoveRangeDragg marks a Shift right drag for the rectangle preview.
	 */
	private boolean isRemoveEraser ;
	private boolean isRemoveRange ;
	private boolean isRemoveRangeDragg ;

	public SpineModeOld(AbstractModeManager manager) {
		super(manager) ;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		
		// The wheel is ignored while Shift is held or with Alt, and block scrolls are skipped
		// below.
		if (isRemoveRange || e.isAltDown()) {
			return ;
		}
		
		if (e.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			return ;
		}
		
		SpineHeadInfoList splist = snake.getSpineHeadInfoList() ;
		int rotation = e.getWheelRotation() ;
		// addActiveRadius is called on every handled notch; the isActive test after it decides
		// between growing the cursor radius and refreshing the info display.
		splist.addActiveRadius(rotation) ;

		if (!splist.isActive()) {
			pcanvas.addCursorRadius(rotation) ;
		} else {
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
		Point p = pcanvas.convertPos(e.getPoint()) ;
		SpineHeadInfoList splist = snake.getSpineHeadInfoList() ;

		editSpine(e,pcanvas, p, splist);
		return start ;
	}

	private void editSpine(MouseEvent e, PaintCanvas pcanvas, Point p,
			SpineHeadInfoList splist) {
		// The click count separates single from double clicks for the right and middle buttons.
		int count = e.getClickCount() ;
		int button = e.getButton();
		if (button == MouseEvent.BUTTON1) {
			double rad = pcanvas.getCursorRadius() ;
			// Cursor radius r gives the marker r and 2r, e.g. 6 and 12, on the current page.
			SpineHeadInfo tmp = new SpineHeadInfo(0, p.x, p.y, pcanvas.getPage(), rad, rad*2) ;
			System.out.println("x:"+p.x+"  y: "+p.y+ " z: "+pcanvas.getPage());
			splist.add(tmp) ;
			splist.setActiveInit() ;

			infoDisplay.setInfo(tmp);
			
			mementoManager.addMemento() ;
		} else if(button == MouseEvent.BUTTON3) {
			if (count > 1) {
				splist.setActiveInit() ;
				infoDisplay.clearInfo() ;
			} else {
				// setActiveBy(p) selects the marker at p and returns it for the info display.
				infoDisplay.setInfo(splist.setActiveBy(p)) ;
			}
			// The range start is recorded only if Shift is already down at the press.
			if(isRemoveRange){
				press = pcanvas.convertPos(e.getPoint()) ;
			}
		} else if(button == MouseEvent.BUTTON2) {
			// A middle double click first selects the marker at p, then remove() deletes the
			// active one and records an undo state.
			if (count > 1) {
				splist.setActiveBy(p) ;
				splist.remove() ;
				infoDisplay.clearInfo() ;
			
				mementoManager.addMemento() ;
			}
		}
	}


	@Override
	public Point mouseDragged(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		SpineHeadInfoList splist = snake.getSpineHeadInfoList() ;

		int modifiersEx = e.getModifiersEx() ;
		// During a middle drag the selection follows whichever marker is nearest to the pointer.
		if ((modifiersEx & InputEvent.BUTTON2_DOWN_MASK) != 0) {
			SpineHeadInfo head = splist.getActive() ;
			if (head != null) {
				infoDisplay.setInfo(head) ;
			}
			splist.setActiveNearestPoint(pcanvas.convertPos(e.getPoint())) ;
		} else if ((modifiersEx & InputEvent.BUTTON3_DOWN_MASK) != 0) {
			dragg = pcanvas.convertPos(e.getPoint()) ;
			
			if (!isRemoveRange) {
				isRemoveEraser = true ;
				// Each right-drag step erases around the drag point with the cursor radius, and
				// only steps that removed a marker add a memento.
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
		// Any button release ends the eraser circle; only a right release with Shift applies the
		// rectangle removal.
		isRemoveEraser = false ;
		if (e.getButton() == MouseEvent.BUTTON3 && isRemoveRange) {
			isRemoveRangeDragg = false ;
			release = pcanvas.convertPos(e.getPoint()) ;

			SpineHeadInfoList splist = snake.getSpineHeadInfoList() ;
			// The rectangle runs from the Shift right-press point to this release point.
			corrector.setParameter(press,release) ;
			corrector.correct(splist) ;
			infoDisplay.clearInfo() ;

			mementoManager.addMemento()	 ;
		}
	}

	@Override
	public void keyPressed(KeyEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
			isRemoveRange = true ;
		}

	}


	/**
	 * Releasing Shift leaves range mode and hides any rectangle preview.
	 */
	@Override
	public void keyReleased(KeyEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
			isRemoveRangeDragg = false ;
			isRemoveRange = false ;
		}

	}

	/**
	 * infoDisplay is used without null checks, so this must be called before input arrives.
	 */
	public void setDialog(SpineHeadInfoDisplay dialog) {
		this.infoDisplay = dialog ;
	}

	@Override
	public String toString() {
		return "Spine" ;
	}
}
