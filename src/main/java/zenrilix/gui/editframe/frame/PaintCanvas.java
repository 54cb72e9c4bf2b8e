/*
 * Draws the edit view and routes input: paintComponent clears to white, draws the current stack
 * page or the projection image, then switches to image coordinates through af so the frame's snake
 * data and the manager's cursor line up with the pixels. Mouse, wheel and key events all go to the
 * manager from setModeManager, which must be set before the first paint or event. A press may
 * return a new Snaxel that becomes the start node, and cursor moves are mirrored to the XZ and YZ
 * views when attached.
 */
package zenrilix.gui.editframe.frame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import zenrilix.gui.editframe.maintab.ZenrilixMainTab;
import zenrilix.gui.editframe.mode.template.AbstractModeManager;
import zenrilix.gui.frame.CanvasTemplate;
import zenrilix.image.ImageStack;
import zenrilix.info.Snaxel;

/**
 * 編集ウィンドウのキャンバス。<br>
 * 背景画像(最大値投影またはスタックの1枚)、デンドライト、スパイン、モードのカーソルを描画し、
 * マウス・ホイール・キーのイベントをモードマネージャに渡す。
 * Ctrlで拡大モード、Altでスタック移動モード。
 */
@SuppressWarnings("serial")
public class PaintCanvas extends CanvasTemplate implements MouseListener,
		MouseMotionListener, MouseWheelListener, KeyListener {
	private static final double INIT_CURSOR_RADIUS = 3.0;

	private final ZenrilixFrame2DPaint frame;
	private AbstractModeManager manager;

	/** 最大値投影画像 */
	private BufferedImage mip;
	/** 画像の原点の画面上の位置 */
	private final Point center = new Point();
	/** 画像座標から画面座標への変換 */
	private AffineTransform af = new AffineTransform();
	/** 縦方向の縮小率(XZ, YZ窓の比率スライダ) */
	private double yRatio = 1.0;
	private double cursorRadius = INIT_CURSOR_RADIUS;
	/** 画像座標でのカーソル位置 */
	private Point end = null;
	/** 手動入力で線を引き始めるノード */
	private Snaxel start;

	private CanvasXZ canvasXZ;
	private CanvasYZ canvasYZ;

	public PaintCanvas(ZenrilixFrame2DPaint frame) {
		this.frame = frame;
		setFocusable(true);
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		addKeyListener(this);
	}

	final void setModeManager(AbstractModeManager manager) {
		this.manager = manager;
	}

	/** 手動入力の始点を木の根に戻す */
	final void resetStart() {
		start = frame.getSnakeCapcel().getSnake().getInit();
	}

	@Override
	public void setContents(BufferedImage image, ImageStack im3d) {
		// New contents reset the view: start node back to the root, minimum scale, image origin at
		// the top-left corner, and a rebuilt af.
		super.setContents(image, im3d);
		mip = image;
		resetStart();
		setScale(MIN_SCALE);
		center.setLocation(0, 0);
		updateAffinTransform();
	}

	/**
	 * Swaps the displayed image only; scale, center and af are kept and no repaint is requested.
	 */
	public void setContents(BufferedImage image) {
		mip = image;
	}

	/**
	 * af is not rebuilt here, nor in addCenterLocation; call updateAffinTransform afterwards for
	 * the change to take effect.
	 */
	public void setYRatio(double ratio) {
		yRatio = ratio;
	}

	/**
	 * Maps image (x, y) to screen (sx*x + center.x, sy*yRatio*y + center.y) and repaints;
	 * convertPos is its inverse.
	 */
	public final void updateAffinTransform() {
		af = new AffineTransform(sx, 0, 0, sy * yRatio, center.x, center.y);
		repaint();
	}

	/** 画面座標を画像座標に変換する */
	public final Point convertPos(Point p) {
		// Example: center (100, 50), sx = sy = 2, yRatio 1, screen (110, 60) gives image (5, 5);
		// the int cast truncates toward zero, so screen (99, 50) also gives x 0.
		return new Point((int)((p.x - center.x) / sx), (int)((p.y - center.y) / (sy * yRatio)));
	}

	public final Point getEndPoint() {
		return end;
	}

	public final double getCursorRadius() {
		return cursorRadius;
	}

	public final void addCursorRadius(int delta) {
		// The radius never drops below 1: 2 plus -3 gives 1.0.
		cursorRadius = Math.max(1.0, cursorRadius + delta);
	}

	public final int getPage() {
		return getCurrentPage();
	}

	public final Point getCenterLocation() {
		return new Point(center);
	}

	public final void addCenterLocation(int dx, int dy) {
		center.translate(dx, dy);
	}

	/** 画像をキャンバスの中央に置く */
	public final void adjustCenterLocation() {
		// Needs mip to be non-null; a canvas 800 wide with sx 2 and an image 300 wide gives
		// center.x = (800 - 600) / 2 = 100.
		center.setLocation((int)((getWidth() - sx * mip.getWidth()) / 2),
				(int)((getHeight() - sy * mip.getHeight()) / 2));
		updateAffinTransform();
	}

	/** スタックの位置が変わった */
	public final void stackMoved() {
		frame.setStackPosition(getPage());
		repaint();
	}

	public final ZenrilixMainTab getZenrilixMainTab() {
		return frame.getZenrilixMainTab();
	}

	/** XY窓のカーソルをXZ, YZの投影窓にも表示する */
	public final void setPaintAllOperation(CanvasXZ xz, CanvasYZ yz) {
		canvasXZ = xz;
		canvasYZ = yz;
	}

	public final void releasePaintAllOperation() {
		canvasXZ = null;
		canvasYZ = null;
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D)g;
		g2d.setBackground(Color.white);
		g2d.clearRect(0, 0, getWidth(), getHeight());
		if (mip == null) return;

		if (frame.isStackMode()) {
			g2d.drawImage(getCurrentStackImage(), af, this);
		} else {
			g2d.drawImage(mip, new AffineTransform(sx, 0, 0, sy, center.x, center.y), this);
		}
		// From here on drawing is in image coordinates, so the snake for the current page and then
		// the cursor are painted over the image with one transform.
		g2d.transform(af);
		frame.paintSnakeCapcel(g2d, getPage());
		manager.paintCursor(g2d, start, frame.getSnakeCapcel(), this);
	}

	private void moveCursor(MouseEvent e) {
		end = convertPos(e.getPoint());
		frame.setCursorPosition(end.x, end.y);
		// Only canvasXZ is checked because setPaintAllOperation sets both views together; XZ
		// receives the x coordinate and YZ the y coordinate, each with the current page.
		if (canvasXZ != null) {
			canvasXZ.setCursorPoint(end.x, getPage());
			canvasYZ.setCursorPoint(end.y, getPage());
			canvasXZ.repaint();
			canvasYZ.repaint();
		}
	}

	public void mousePressed(MouseEvent e) {
		requestFocusInWindow();
		Snaxel s = manager.mousePressed(e, frame.getSnakeCapcel(), start, this);
		if (s != null) start = s;
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
		manager.mouseReleased(e, frame.getSnakeCapcel(), this);
		repaint();
	}

	public void mouseDragged(MouseEvent e) {
		moveCursor(e);
		manager.mouseDragged(e, frame.getSnakeCapcel(), this);
		repaint();
	}

	public void mouseMoved(MouseEvent e) {
		moveCursor(e);
		manager.mouseMoved(e, frame.getSnakeCapcel(), this);
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		manager.mouseWheelMoved(e, frame.getSnakeCapcel(), this);
		repaint();
	}

	public void mouseEntered(MouseEvent e) {
		// Taking focus on entry lets key events reach this canvas without a click first.
		requestFocusInWindow();
	}

	public void mouseExited(MouseEvent e) {
		// Clearing end makes getEndPoint return null until the mouse moves back in.
		end = null;
		repaint();
	}

	public void mouseClicked(MouseEvent e) {}

	public void keyPressed(KeyEvent e) {
		// Ctrl and Alt put the manager into magnify and stack-setting modes while held, Z and S
		// get their own calls, and every key then also goes to the generic keyPressed.
		switch (e.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			manager.isCtrlDown();
			manager.setMagnifyMode();
			break;
		case KeyEvent.VK_ALT:
			manager.isAltDown();
			manager.setStackSetterMode();
			break;
		case KeyEvent.VK_Z:
			manager.ZButtonDown();
			break;
		case KeyEvent.VK_S:
			manager.SButtonDown();
			break;
		}
		manager.keyPressed(e, frame.getSnakeCapcel(), this);
		repaint();
	}

	public void keyReleased(KeyEvent e) {
		// Releasing Ctrl or Alt undoes the matching mode from keyPressed before the generic
		// release handler runs.
		switch (e.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			manager.resetFromCtrlDown();
			manager.resetFromMagnifyMode();
			break;
		case KeyEvent.VK_ALT:
			manager.resetFromAltDown();
			manager.resetFromStackSetterMode();
			break;
		}
		manager.keyReleased(e, frame.getSnakeCapcel(), this);
		repaint();
	}

	public void keyTyped(KeyEvent e) {}
}
