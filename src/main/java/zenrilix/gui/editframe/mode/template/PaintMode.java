/*
 * Defines what an edit mode must provide: the Painter event handlers, the switching call from
 * Mode, memento injection, the init and finalize hooks run around each switch, and undo.
 */
package zenrilix.gui.editframe.mode.template;

import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.memento.MementoManager;
import zenrilix.utils.common.Mode;

public interface PaintMode extends Painter, Mode{
	/**
	 * mementoManagerをセットします。
	 * @param memanager
	 */
	public void setMementoManager(MementoManager memanager);

	/** 初期化 */
	public void init(PaintCanvas canvas);

	/** 終了処理 */
	public void finalize(PaintCanvas canvas);

	/** undoボタンが押された場合に実行する処理を行います。 */
	public void UndoMode();
}
