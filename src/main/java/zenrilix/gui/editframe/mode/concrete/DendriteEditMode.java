/*
 * Edits the links of the snake's node tree held in a SnakeCapcel, driven by mouse events. A press
 * is dispatched by button: a double left click relinks the active node to the clicked one, a
 * middle click picks the active node and a double middle click resets it, and a double right click
 * unlinks the active node from the clicked one. Wheel steps change the active node's radius.
 * Dragging moves the active node and sets a flag that mouseReleased reads, so one memento is
 * recorded per drag, not one per motion event.
 */
package zenrilix.gui.editframe.mode.concrete;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.gui.editframe.mode.template.AbstractModeManager;
import zenrilix.gui.editframe.mode.template.ModeParent;
import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;

public final class DendriteEditMode extends ModeParent{

	/**
	 * Set by every drag event and cleared on release, so mouseReleased records a memento only when
	 * the press was followed by movement.
	 */
	private boolean dragged = false;
	
	public DendriteEditMode(AbstractModeManager manager) {
		super(manager);
	}

	@Override
	public Snaxel mousePressed(MouseEvent e,SnakeCapcel snakeCapcel, Snaxel start, PaintCanvas pcanvas){
		Point p = pcanvas.convertPos(e.getPoint());
		Snake snake = snakeCapcel.getSnake();
		int count = e.getClickCount();
		
		if(e.getButton()==MouseEvent.BUTTON1){
			processLeftClick(p,snake,count);
		}else
		if(e.getButton()==MouseEvent.BUTTON2){
			if(count>1){
				snake.setActiveInit();
				return snake.getInit();
			}
			snake.setActiveBy(p);
		}else
		if(e.getButton()==MouseEvent.BUTTON3){
			processRightClick(p,snake,count);
		}
		
		// Both return paths give back the snake's init node, so this mode never hands the caller a
		// new start node.
		return snake.getInit();
	}
	
	private void processRightClick(Point p,Snake snake,int count){
		if(count>1&&snake.isActive()){
			snake.removeLink(snake.getActive(), snake.getNodeBy(p));
			snake.setActiveInit();
			mementoManager.addMemento();
		}
	}
	
	private void processLeftClick(Point p,Snake snake,int count){
		if(count>1&&snake.isActive()){
			Snaxel tmp = snake.getNodeBy(p);
			// checkLoop guards the relink; when it returns true, nothing changes and no memento is
			// recorded.
			if(!snake.checkLoop(tmp)){
				snake.reverseParent(tmp);
				snake.changeChild(tmp);
				snake.setActiveInit();
				mementoManager.addMemento();
			}
		}
	}
	
	@Override
	public Point mouseDragged(MouseEvent e ,SnakeCapcel snakeCapcel, PaintCanvas pcanvas) {
		dragged = true;
		Point p=pcanvas.convertPos(e.getPoint());
		snakeCapcel.getSnake().setActiveNearestPoint(p);
		return p;
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e,SnakeCapcel snakeCapcel, PaintCanvas pcanvas) {
		// Only unit scrolls count; getWheelRotation is a signed notch count, so two notches one
		// way pass 2 and the other way -2.
		if(e.getScrollType()!=MouseWheelEvent.WHEEL_UNIT_SCROLL)return;
		snakeCapcel.getSnake().addActiveRadius(e.getWheelRotation());
	}
	
	@Override
	public void mouseReleased(MouseEvent e, SnakeCapcel snake,PaintCanvas pcanvas) {
		if(dragged){
			mementoManager.addMemento();
		}
		dragged=false;
	}
	
	@Override
	public String toString() {
		return "DendriteEdit";
	}
	
}
