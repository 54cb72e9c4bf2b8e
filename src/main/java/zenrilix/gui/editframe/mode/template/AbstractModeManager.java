/*
 * Owns one instance of each concrete edit mode, each built with this manager, and forwards every
 * Painter event to whichever mode is current. Switching goes through setMode, which finalizes the
 * old mode and initializes the new one against the shared canvas while remembering the previous
 * mode. Magnify and stack-setter modes are temporary: flags make entering them idempotent, and
 * resetting returns to the remembered mode. Ctrl and Alt flags are set and cleared by callers, and
 * the Ctrl flag gates undo on Z and export on S.
 */
package zenrilix.gui.editframe.mode.template;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComponent;

import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;
import zenrilix.gui.editframe.mode.concrete.DendriteEditMode;
import zenrilix.gui.editframe.mode.concrete.DendriteMode;
import zenrilix.gui.editframe.mode.concrete.MagnifyDragMode;
import zenrilix.gui.editframe.mode.concrete.SpineClassifyMode;
import zenrilix.gui.editframe.mode.concrete.SpineMode;
import zenrilix.gui.editframe.mode.concrete.StackSetterMode;
import zenrilix.gui.editframe.utils.SpineHeadInfoDisplay;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;
import zenrilix.memento.MementoManager;

public abstract class AbstractModeManager implements Painter{
	/** SnakeをNewするためのモード */
	protected final DendriteMode dendriteMode = new DendriteMode(this);
	/**  複数のSnakeから選択するためのモード */
	protected final DendriteEditMode dendriteEditMode = new DendriteEditMode(this);
	/**  scissorsを挿す(入れる)ためのモード */
	protected final SpineMode spineMode = new SpineMode(this);
	/**  スパインを分類するためのモード */
	protected final SpineClassifyMode classifyMode = new SpineClassifyMode(this);
	/** 拡大表示のためのモード*/
	protected final MagnifyDragMode magnifyMode = new MagnifyDragMode(this);
	/** 数枚のイメージを新しいSnakeの範囲として選択するためのモード*/
	protected final StackSetterMode stackSetterMode = new StackSetterMode(this);
	/**
	 * currentMode receives every delegated event, and previousMode holds whatever was current
	 * before the latest setMode call.
	 */
	private PaintMode currentMode;
	private PaintMode previousMode;

	private final PaintCanvas canvas;
	/**
	 * Without these flags, a second setMagnifyMode call would record magnifyMode itself as
	 * previousMode, so the reset would leave the manager stuck in magnify mode.
	 */
	private boolean magnify;
	private boolean stackSetter;
	private boolean ctrlpressed;
	private boolean altpressed;
	private ZenrilixFrame2DPaint frame;

	public AbstractModeManager(PaintCanvas canvas,
			MementoManager memanager,
			SpineHeadInfoDisplay dialog,
			ZenrilixFrame2DPaint editFrame){
		this.canvas = canvas;
		frame = editFrame;

		// Only some modes are wired here: stackSetterMode gets no MementoManager, and only
		// spineMode receives the canvas and the dialog.
		dendriteMode.setMementoManager(memanager);
		dendriteEditMode.setMementoManager(memanager);
		spineMode.setMementoManager(memanager);
		spineMode.setPaintCanvas(canvas);
		spineMode.setDialog(dialog);
		magnifyMode.setMementoManager(memanager);
		classifyMode.setMementoManager(memanager);

		// Starts in dendrite mode without calling init, so that mode's init runs only when it is
		// re-entered through setMode.
		currentMode = previousMode = dendriteMode;
	}

	/**
	 * 編集パネル部分を生成
	 *
	 * @return 生成した編集パネル
	 */
	public abstract JComponent createComponent();


	@Override
	public void paintCursor(Graphics2D go, Snaxel start, SnakeCapcel snake, PaintCanvas pcanvas){
		currentMode.paintCursor(go, start, snake, pcanvas);
	}


	@Override
	public Snaxel mousePressed(MouseEvent e, SnakeCapcel snake, Snaxel start, PaintCanvas pcanvas){
		Snaxel newvalue = currentMode.mousePressed(e, snake, start, pcanvas);
		return newvalue;
	}

	@Override
	public Point mouseDragged(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas){
		return currentMode.mouseDragged(e, snake, pcanvas);
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e, SnakeCapcel snake, PaintCanvas pcanvas){
		currentMode.mouseWheelMoved(e, snake, pcanvas);
	}

	@Override
	public void mouseMoved(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas){
		currentMode.mouseMoved(e, snake, pcanvas);
	}

	@Override
	public void mouseReleased(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas){
		currentMode.mouseReleased(e, snake, pcanvas);
	}

	@Override
	public void keyPressed(KeyEvent e, SnakeCapcel snake, PaintCanvas pcanvas){
		currentMode.keyPressed(e, snake, pcanvas);
	}

	@Override
	public void keyReleased(KeyEvent e, SnakeCapcel snake, PaintCanvas pcanvas){
		currentMode.keyReleased(e, snake, pcanvas);
	}

	/**
	 * モードを変更します。
	 *
	 * @param mode 変更後のモード
	 */
	public final void setMode(PaintMode mode){
		// Records the previous mode first, then finalizes the old mode before the new one
		// initializes. Passing the current mode again still runs its finalize and init, and it
		// then becomes its own previousMode.
		previousMode = currentMode;
		currentMode.finalize(canvas);
		currentMode = mode;
		currentMode.init(canvas);
	}

	public void setMagnifyMode(){
		if (!magnify){
			setMode(magnifyMode);
			magnify = true;
		}
	}

	public void resetFromMagnifyMode(){
		if (magnify){
			// If the user picked another mode while magnifying, the flag is cleared but that newer
			// mode is kept instead of restoring the old one.
			if (currentMode == magnifyMode) setMode(previousMode);
			magnify = false;
		}
	}



	/** Control押下状態にする */
	public void isCtrlDown(){
		// Only sets the flag; ZButtonDown and SButtonDown read it to recognise Ctrl shortcuts.
		if (!ctrlpressed){
			ctrlpressed = true;

		}
	}
	/** Alt押下状態にする */
	public void isAltDown(){
		if (!altpressed){
			altpressed = true;
		}
	}

	public boolean isCtrlDownNow(){
		return ctrlpressed;
	}

	public boolean isAltDownNow(){
		return altpressed;
	}

	public void resetFromCtrlDown(){
		if (ctrlpressed){
			ctrlpressed = false;
		}
	}

	public void resetFromAltDown(){
		if (altpressed){
			altpressed = false;
		}
	}

	/** Zボタン押下 */
	public void ZButtonDown(){
		if (ctrlpressed){
			// Ctrl+Z hands undo to the current mode, so each mode decides what undo means.
			currentMode.UndoMode();
		}
	}

	/** Sボタン押下 */
	public void SButtonDown(){
		if (ctrlpressed){
			// Ctrl+S exports through the owning frame.
			frame.exportData();
		}
	}

	public void setStackSetterMode(){
		if (!stackSetter){
			setMode(stackSetterMode);
			stackSetter = true;

		}
	}
	public void resetFromStackSetterMode(){
		if (stackSetter){
			// Restores the earlier mode only if stack-setter mode is still current, the same rule
			// as leaving magnify mode.
			if (currentMode == stackSetterMode) setMode(previousMode);
			stackSetter = false;
		}
	}
}
