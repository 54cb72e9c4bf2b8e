/*
 * Tool that only deletes: a right press removes a dendrite through the snake and returns what
 * removeDendrite gives back as the new start. Other buttons leave start unchanged. Dragging only
 * reports the converted pointer, unit wheel steps resize the cursor, and mouse movement repaints
 * so that paintCursor can draw the pointer disc, plus a line to it when start has a parent.
 */
package zenrilix.gui.editframe.mode.concrete;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.gui.editframe.mode.template.AbstractModeManager;
import zenrilix.gui.editframe.mode.template.ModeParent;
import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;
import zenrilix.setting.ColorSetting;
import zenrilix.utils.common.Java2DTool;

public class DendriteRemoveMode extends ModeParent{

	public DendriteRemoveMode(AbstractModeManager manager) {
		super(manager);
	}

	@Override
	public Snaxel mousePressed(MouseEvent e,SnakeCapcel snakeCapcel, Snaxel start, PaintCanvas pcanvas){
		Snake snake = snakeCapcel.getSnake();
		int button = e.getButton();
		if(button==MouseEvent.BUTTON3){
			Snaxel ret = snake.removeDendrite();
			// A memento is recorded on each right press, with no check of whether the snake
			// changed.
			mementoManager.addMemento();
			return ret;
		}
		return start;
	}

	@Override
	public Point mouseDragged(MouseEvent e ,SnakeCapcel snake, PaintCanvas pcanvas) {
		// Drag edits nothing; the returned point is in canvas coordinates through convertPos.
		return pcanvas.convertPos(e.getPoint());
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		if(e.getScrollType()!=MouseWheelEvent.WHEEL_UNIT_SCROLL)return;
		pcanvas.addCursorRadius(e.getWheelRotation());
	}
	
	@Override
	public void paintCursor(Graphics2D go, Snaxel start, SnakeCapcel snake, PaintCanvas pcanvas) {
		Point end = pcanvas.getEndPoint();
		if(end!=null){
			go.setColor(ColorSetting.POINTER_COLOR);
			// The line is drawn only when start has a parent; the disc uses the current cursor
			// radius.
			if(start.parent!=null)
				go.drawLine((int)start.x, (int)start.y, end.x, end.y);
			Java2DTool.fillCircle(go, end.x, end.y, pcanvas.getCursorRadius());
		}
	}

	@Override
	public void mouseMoved(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		pcanvas.repaint();
	}
	
	@Override
	public String toString() {
		return "DendriteRemove";
	}
	
}
