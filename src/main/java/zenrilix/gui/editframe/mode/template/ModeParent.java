/*
 * Default base for edit modes: every event handler does nothing, and the two handlers that return
 * values return null, so subclasses override only what they use. Each subclass must supply
 * toString, which JRadioButtonMode shows as button text. setMode routes through the owning
 * manager, so switching always runs the finalize and init hooks. Undo restores from whatever
 * MementoManager was injected through setMementoManager.
 */
package zenrilix.gui.editframe.mode.template;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;
import zenrilix.memento.MementoManager;

public abstract class ModeParent implements PaintMode{
	private final AbstractModeManager manager;
	/** memento */
	protected MementoManager mementoManager;
	/** パネルキャンバス */
	private PaintCanvas pcanvas;

	public ModeParent(AbstractModeManager manager){
		this.manager = manager;
	}

	@Override
	public void init(PaintCanvas canvas){
	}

	@Override
	public void finalize(PaintCanvas canvas){
	}

	@Override
	public void paintCursor(Graphics2D go, Snaxel start, SnakeCapcel snakeCapcel, PaintCanvas pcanvas){
	}

	@Override
	public Snaxel mousePressed(MouseEvent e, SnakeCapcel snakeCapcel, Snaxel start, PaintCanvas pcanvas){
		// Returning null means this mode produces no Snaxel; the manager passes the result through
		// to its caller unchanged.
		return null;
	}

	@Override
	public abstract String toString();

	@Override
	public Point mouseDragged(MouseEvent e, SnakeCapcel snakeCapcel, PaintCanvas pcanvas){
		return null;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e, SnakeCapcel snakeCapcel, PaintCanvas pcanvas){
	}

	@Override
	public void mouseMoved(MouseEvent e, SnakeCapcel snakeCapcel, PaintCanvas pcanvas){
	}

	@Override
	public void mouseReleased(MouseEvent e, SnakeCapcel snakeCapcel, PaintCanvas pcanvas){
	}

	@Override
	public void keyPressed(KeyEvent e, SnakeCapcel snakeCapcel, PaintCanvas pcanvas){
	}

	@Override
	public void keyReleased(KeyEvent e, SnakeCapcel snakeCapcel, PaintCanvas pcanvas){
	}

	@Override
	public void setMementoManager(MementoManager mementoManager){
		this.mementoManager = mementoManager;
	}

	public void setPaintCanvas(PaintCanvas canvas){
		pcanvas = canvas;
	}

	public PaintCanvas getPcanvas(){
		return pcanvas;
	}


	@Override
	public void setMode(){
		// Goes through the manager rather than acting locally, so the outgoing mode's finalize and
		// this mode's init both run and previousMode is updated.
		manager.setMode(this);
	}


	@Override
	public void UndoMode(){
		// Requires setMementoManager to have been called first, because mementoManager starts as
		// null.
		mementoManager.restoreMemento();
	}
}
