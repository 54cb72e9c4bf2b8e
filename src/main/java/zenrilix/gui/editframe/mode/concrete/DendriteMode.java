/*
 * Main tool for growing and trimming the snake's tree of nodes. A single left click on empty space
 * makes a Snaxel at the converted point, using the canvas page and cursor radius, adds it as a
 * child and returns it as the new start. A left click on an existing node relinks or selects it,
 * and a double left click resets the selection. A right click on the active node removes a child,
 * or a whole dendrite while Shift is held; on another node it unlinks that node, and on empty
 * space it resets the selection. The key handlers track Shift, and the last pressed button decides
 * what dragging does.
 */
package zenrilix.gui.editframe.mode.concrete;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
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

public class DendriteMode extends ModeParent {

	/**
	 * Button of the last press, kept so mouseDragged moves the active node only while the left
	 * button is the one held.
	 */
	private int button;
	private boolean isPressShift;
	/**
	 * Set when the wheel resizes an active node; that resize is saved on the next press, so
	 * several notches become one undo step.
	 */
	private boolean wasMouseDrug = false; 

	public DendriteMode(AbstractModeManager manager) {
		super(manager);
	}

	@Override
	public Snaxel mousePressed(MouseEvent e,SnakeCapcel snakeCapcel, Snaxel start, PaintCanvas pcanvas){
		int count = e.getClickCount();
		Point p = pcanvas.convertPos(e.getPoint());
		Snake snake = snakeCapcel.getSnake();
		
		// A pending wheel resize is saved before this press changes anything, so it stays a
		// separate undo step.
		if(wasMouseDrug){
			mementoManager.addMemento();
			wasMouseDrug=false;
		}
		
		button = e.getButton();
		if(button == MouseEvent.BUTTON1 ){
			if(count>1){
				snake.setActiveInit();
				return snake.getInit();
			}else if(snake.getNodeIn(p)==null){
				Snaxel tmp = new Snaxel(p.x,p.y,pcanvas.getPage(),pcanvas.getCursorRadius());
				snake.addChild(tmp);
				mementoManager.addMemento();
				return tmp;
			}else{
				// processLeftClick runs first, so a relink uses the previous active node before
				// setActiveIn acts on the clicked point.
				processLeftClick(p,snake,count);
				snake.setActiveIn(p);
			}
		}else if(button==MouseEvent.BUTTON3){
			if(snake.getNodeIn(p)==null){
				snake.setActiveInit();
				return snake.getInit();
			}else{
				Snaxel tmp1 = snake.getNodeIn(p);
				Snaxel tmp2 = snake.getActive();
				if(tmp1==tmp2){
					if(isPressShift){
						Snaxel ret = snake.removeDendrite();
						mementoManager.addMemento();
						return ret;
					}else{
						// removeChild may leave the snake unchanged; comparing sizes decides
						// whether an undo step is needed, e.g. 5 before and 5 after records
						// nothing.
						int prev_size = snake.size();
						Snaxel ret = snake.removeChild();
						if(prev_size!=snake.size()){
							mementoManager.addMemento();
						}
						return ret;
					}
				}else{
					processRightClick(p,snake,count);
				}
			}
		}
		// Left clicks on existing nodes and right clicks on a different node keep the caller's
		// start node.
		return start;
	}

	@Override
	public Point mouseDragged(MouseEvent e ,SnakeCapcel snakeCapcel, PaintCanvas pcanvas) {
		Point p=pcanvas.convertPos(e.getPoint());
		Snake snake = snakeCapcel.getSnake();
		if(button==MouseEvent.BUTTON1){
			snake.setActiveNearestPoint(p);
		}
		return p;
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e,SnakeCapcel snake, PaintCanvas pcanvas) {
		if(e.getScrollType()!=MouseWheelEvent.WHEEL_UNIT_SCROLL)return;
		// With an active node the wheel resizes it and defers its memento; otherwise it changes
		// the cursor radius that new nodes take.
		if(snake.getSnake().isActive()){
			wasMouseDrug=true;
			snake.getSnake().addActiveRadius(e.getWheelRotation());
		}else
			pcanvas.addCursorRadius(e.getWheelRotation());
	}
	
	@Override
	public void paintCursor(Graphics2D go, Snaxel start, SnakeCapcel snake, PaintCanvas pcanvas) {
		Point end = pcanvas.getEndPoint();
		if(end!=null){
			go.setColor(ColorSetting.POINTER_COLOR);
			// The line from start to the pointer is drawn only when start has a parent; the cursor
			// disc is drawn at the pointer whenever there is an end point.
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
	public void keyPressed(KeyEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		if(e.getKeyCode()==KeyEvent.VK_SHIFT)isPressShift=true;
	}
	
	@Override
	public void keyReleased(KeyEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		if(e.getKeyCode()==KeyEvent.VK_SHIFT)isPressShift=false;
	}
	
	private void processLeftClick(Point p,Snake snake,int count){
		if(snake.isActive()){
			Snaxel tmp = snake.getNodeIn(p);
			// tmp is null when the click found no node; nodes that checkLoop flags are also
			// skipped, leaving the tree and undo history as they were.
			if(tmp!=null&&!snake.checkLoop(tmp)){
				snake.reverseParent(tmp);
				snake.changeChild(tmp);
				snake.setActiveInit();
				mementoManager.addMemento();
			}
		}
	}
	
	private void processRightClick(Point p,Snake snake,int count){
		if(snake.isActive()){
			Snaxel tmp = snake.getNodeIn(p);
			if(tmp!=null){
				// Unlinks the active node from the node under the pointer, then resets the
				// selection and records an undo step.
				snake.removeLink(snake.getActive(), tmp);
				snake.setActiveInit();
				mementoManager.addMemento();
			}
		}
	}
	
	@Override
	public String toString() {
		return "Dendrite";
	}
	
}
