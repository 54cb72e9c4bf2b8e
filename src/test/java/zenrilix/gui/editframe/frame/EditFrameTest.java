package zenrilix.gui.editframe.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

import zenrilix.gui.frame.ZenrilixFrameManager;
import zenrilix.gui.main.Zenrilix;
import zenrilix.image.ImageStack;
import zenrilix.info.Snake;
import zenrilix.info.Snaxel;
import zenrilix.info.utils.Document;

/**
 * 起動(パスワード確認の後に作られる)Zenrilixからスタックを開き、XY編集ウィンドウで編集する。
 */
public class EditFrameTest {

	/** 横に明るい線が1本ある、3枚のスタック */
	static Document openStack(Zenrilix zenrilix) {
		int w = 40, h = 30;
		int[][] pages = new int[3][w * h];
		for (int z = 0; z < 3; z++)
			for (int x = 0; x < w; x++)
				pages[z][15 * w + x] = 100 + 50 * z;
		Document d = new Document(new ImageStack(pages, w, h, BufferedImage.TYPE_BYTE_GRAY));
		d.put(Document.NAME, "stack.tif");
		ZenrilixFrameManager.getInstance().getChild2D(d);
		return d;
	}

	static ZenrilixFrame2DPaint openEditFrame() throws Exception {
		final ZenrilixFrame2DPaint[] frame = new ZenrilixFrame2DPaint[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Zenrilix zenrilix = new Zenrilix();
				openStack(zenrilix);
				zenrilix.createPaintPanelXY();
				for (Frame f : Frame.getFrames())
					if (f instanceof ZenrilixFrame2DPaintXY && f.isVisible())
						frame[0] = (ZenrilixFrame2DPaint)f;
			}
		});
		return frame[0];
	}

	/** コンテナの中から最初に見つかった型の部品 */
	static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) return type.cast(k);
			T t = k instanceof Container ? find((Container)k, type) : null;
			if (t != null) return t;
		}
		return null;
	}

	private static void press(PaintCanvas c, int x, int y, int button) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, button));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, button));
	}

	private static void key(PaintCanvas c, int id, int code, int modifiers) {
		c.dispatchEvent(new KeyEvent(c, id, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	private static void wheel(PaintCanvas c, int modifiers) {
		c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, modifiers, 10, 10, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
	}

	@Test
	public void mouseAddsDendriteNodesAndUndoRedoRestoreThem() throws Exception {
		final ZenrilixFrame2DPaint frame = openEditFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PaintCanvas c = frame.pcanvas;
				assertEquals(3, frame.getData().getImageArray().length);
				press(c, 5, 15, MouseEvent.BUTTON1);
				press(c, 20, 15, MouseEvent.BUTTON1);
				Snake snake = frame.getSnakeCapcel().getSnake();
				assertEquals(3, snake.size());
				assertEquals(snake.get(1), snake.get(2).parent);

				key(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
				key(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
				key(c, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, 0);
				assertEquals(2, frame.getSnakeCapcel().getSnake().size());

				// 取り消した後の木に足したノードも、やり直しで根につながったまま戻る
				press(c, 30, 10, MouseEvent.BUTTON1);
				frame.restoreMemento();
				frame.redoMemento();
				snake = frame.getSnakeCapcel().getSnake();
				assertEquals(3, snake.size());
				Snaxel last = snake.get(2);
				assertEquals(30.0, last.x, 0.0);
				assertSame(snake.getInit(), last.parent);
			}
		});
	}

	@Test
	public void ctrlWheelMagnifiesAndAltWheelPagesTheStack() throws Exception {
		final ZenrilixFrame2DPaint frame = openEditFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PaintCanvas c = frame.pcanvas;
				key(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
				wheel(c, InputEvent.CTRL_DOWN_MASK);
				key(c, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, 0);
				assertEquals(2.0, c.getSx(), 0.0);

				key(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_ALT, InputEvent.ALT_DOWN_MASK);
				wheel(c, InputEvent.ALT_DOWN_MASK);
				key(c, KeyEvent.KEY_RELEASED, KeyEvent.VK_ALT, 0);
				assertEquals(1, c.getPage());

				assertFalse(frame.isStackMode());
				frame.switchBackGroundImage();
				assertTrue(frame.isStackMode());
			}
		});
	}
}
