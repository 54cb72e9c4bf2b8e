package zenrilix.gui.editframe.mode.template;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;

/**
 * Shared by the manager and every mode, so the manager can forward each event to the active mode
 * unchanged.
 */
public interface Painter {

	/**
	 * カーソルの描画を行います。
	 *
	 * @param go      グラフィックコンテキスト
	 * @param start   手動入力の場合の0番目のスネークの位置
	 * @param snake   スネークカプセル
	 * @param pcanvas パネルキャンバス
	 */
	public abstract void paintCursor(Graphics2D go, Snaxel start, SnakeCapcel snake, PaintCanvas pcanvas);

	/**
	 * マウスが押されたときに実行する処理を行います。
	 *
	 * @param e       イベント
	 * @param snake   スネークカプセル
	 * @param start   手動入力の場合の0番目のスネークの位置
	 * @param pcanvas パネルキャンバス
	 */
	public abstract Snaxel mousePressed(MouseEvent e, SnakeCapcel snake, Snaxel start, PaintCanvas pcanvas);

	/**
	 * マウスがドラッグされたときに実行する処理を行います。
	 *
	 * @param e       イベント
	 * @param snake   スネークカプセル
	 * @param pcanvas パネルキャンバス
	 */
	public abstract Point mouseDragged(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas);

	/**
	 * ホイールが動かされたときに実行する処理を行います。
	 *
	 * @param e       イベント
	 * @param snake   スネークカプセル
	 * @param pcanvas パネルキャンバス
	 */
	public abstract void mouseWheelMoved(MouseWheelEvent e, SnakeCapcel snake, PaintCanvas pcanvas);

	/**
	 * マウスが動かされたときに実行する処理を行います。
	 *
	 * @param e       イベント
	 * @param snake   スネークカプセル
	 * @param pcanvas パネルキャンバス
	 */
	public abstract void mouseMoved(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas);

	/**
	 * マウスが離されたときに実行する処理を行います。
	 *
	 * @param e       イベント
	 * @param snake   スネークカプセル
	 * @param pcanvas パネルキャンバス
	 */
	public abstract void mouseReleased(MouseEvent e, SnakeCapcel snake, PaintCanvas pcanvas);

	/**
	 * キーが押されたときに実行する処理を行います。
	 *
	 * @param e       イベント
	 * @param snake   スネークカプセル
	 * @param pcanvas パネルキャンバス
	 */
	public abstract void keyPressed(KeyEvent e, SnakeCapcel snake, PaintCanvas pcanvas);

	/**
	 * キーが離されたときに実行する処理を行います。
	 *
	 * @param e       イベント
	 * @param snake   スネークカプセル
	 * @param pcanvas パネルキャンバス
	 */
	public abstract void keyReleased(KeyEvent e, SnakeCapcel snake, PaintCanvas pcanvas);

}
