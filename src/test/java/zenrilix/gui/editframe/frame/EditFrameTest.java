/*
 * Opens a small synthetic stack in an XY editing window and drives it with dispatched mouse, key
 * and wheel events. The tests cover undo and redo, zoom and paging, image adjustment, the width
 * filter, image saving and its failures, and which window becomes active after a close. Helpers
 * here are shared with DetectionTest.
 */
package zenrilix.gui.editframe.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zenrilix.gui.SwingDriver;
import zenrilix.gui.editframe.maintab.DendriteWidthChangeDialog;
import zenrilix.gui.frame.ZenrilixFrame;
import zenrilix.gui.frame.ZenrilixFrameManager;
import zenrilix.gui.main.Zenrilix;
import zenrilix.image.ImageStack;
import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;
import zenrilix.info.utils.Document;
import zenrilix.utils.swing.JTextFieldWithLabel;

/**
 * 起動(パスワード確認の後に作られる)Zenrilixからスタックを開き、XY編集ウィンドウで編集する。
 */
public class EditFrameTest {

	/** 横に明るい線が1本ある、3枚のスタック */
	static Document openStack(Zenrilix zenrilix) {
		// Only row 15 is lit, at 100, 150 and 200 on the three slices. Its maximum projection is
		// therefore 200, and every other pixel is 0.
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
		// A one-element array carries the frame out of the event-thread task.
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

	/**
	 * A press followed by a release at the same point counts as one click for the mode manager.
	 */
	static void press(PaintCanvas c, int x, int y, int button) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, button));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, button));
	}

	private static void key(PaintCanvas c, int id, int code, int modifiers) {
		c.dispatchEvent(new KeyEvent(c, id, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	private static void wheel(PaintCanvas c, int modifiers) {
		// One unit of wheel scroll at (10,10), carrying the modifiers that the canvas checks.
		c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, modifiers, 10, 10, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
	}

	@Test
	public void mouseAddsDendriteNodesAndUndoRedoRestoreThem() throws Exception {
		final ZenrilixFrame2DPaint frame = openEditFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PaintCanvas c = frame.pcanvas;
				// The image array has one row per slice, so this confirms that all 3 pages were
				// loaded.
				assertEquals(3, frame.getData().getImageArray().length);
				// Each click adds a node. The tree holds the root plus two nodes, and the second
				// node is a child of the first.
				press(c, 5, 15, MouseEvent.BUTTON1);
				press(c, 20, 15, MouseEvent.BUTTON1);
				Snake snake = frame.getSnakeCapcel().getSnake();
				assertEquals(3, snake.size());
				assertEquals(snake.get(1), snake.get(2).parent);

				// Ctrl+Z sent as key events must undo the last click in the same way as
				// restoreMemento.
				key(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
				key(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
				key(c, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, 0);
				assertEquals(2, frame.getSnakeCapcel().getSnake().size());

				// 取り消した後の木に足したノードも、やり直しで根につながったまま戻る
				press(c, 30, 10, MouseEvent.BUTTON1);
				// Undo and then redo must return the state right after the click, with the x=30
				// node still attached to the root.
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
	public void undoKeepsTheHistoryBeforeANewEditAndAFullBuffer() throws Exception {
		final ZenrilixFrame2DPaint frame = openEditFrame();
		SwingDriver.onEdt(() -> {
			PaintCanvas c = frame.pcanvas;
			press(c, 5, 15, MouseEvent.BUTTON1);
			press(c, 20, 15, MouseEvent.BUTTON1);
			// History is empty, a, ab; undo gives a; the click gives a then c with ab discarded;
			// two undos give a and then the empty state.
			frame.restoreMemento();
			press(c, 30, 10, MouseEvent.BUTTON1);	// 取り消した後の編集
			frame.restoreMemento();
			frame.restoreMemento();
			assertEquals(1, frame.getSnakeCapcel().getSnake().size());	// 最初の空の状態まで戻る

			// The 55 clicks lie on a grid with x from 0 to 36 and y from 2 to 27, each adding a
			// node, so the snake ends with 56 entries.
			for (int i = 0; i < 55; i++)	// 履歴50を超える
				press(c, 4 * (i % 10), 2 + 5 * (i / 10), MouseEvent.BUTTON1);
			for (int i = 0; i < 50; i++)
				frame.restoreMemento();
			// Only 50 states are kept, the current one included, so 49 undos take effect and stop
			// at 56 − 49 = 7 entries.
			assertEquals(1 + 6, frame.getSnakeCapcel().getSnake().size());	// 残っている最古の状態
		});
	}

	@Test
	public void ctrlWheelMagnifiesAndAltWheelPagesTheStack() throws Exception {
		final ZenrilixFrame2DPaint frame = openEditFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PaintCanvas c = frame.pcanvas;
				key(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
				// One Ctrl+wheel step doubles the canvas's x scale from 1 to 2.
				wheel(c, InputEvent.CTRL_DOWN_MASK);
				key(c, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, 0);
				assertEquals(2.0, c.getSx(), 0.0);

				key(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
				((JComboBox<?>)frame.getEditModeManager()).setSelectedIndex(1);	// Ctrlを押したままSpineモードへ
				key(c, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, 0);
				// Once Ctrl is released, a plain click in spine mode must add exactly one spine.
				press(c, 10, 10, MouseEvent.BUTTON1);
				assertEquals(1, frame.getSnakeCapcel().getSpineHeadInfoList().size());

				key(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_ALT, InputEvent.ALT_DOWN_MASK);
				// One Alt+wheel step moves the canvas from page 0 to page 1.
				wheel(c, InputEvent.ALT_DOWN_MASK);
				key(c, KeyEvent.KEY_RELEASED, KeyEvent.VK_ALT, 0);
				assertEquals(1, c.getPage());

				assertFalse(frame.isStackMode());
				frame.switchBackGroundImage();
				assertTrue(frame.isStackMode());
			}
		});
	}

	@Test
	public void adjustedImageIsWhatTheCanvasThenDraws() throws Exception {
		final ZenrilixFrame2DPaint frame = openEditFrame();
		final JDialog d = SwingDriver.open(frame::adjustImage);
		SwingDriver.onEdt(() -> SwingDriver.find(d, JSlider.class).setValue(1000));	// ガンマ 5
		SwingDriver.answer(d, null, "OK");
		SwingDriver.onEdt(() -> {
			// At gamma 5, the line's projected value of 200 becomes 242.
			int adjusted = (int)(Math.pow(200 / 255.0, 1 / 5.0) * 255);	// 線の最大値投影 200
			assertEquals(adjusted, frame.getData().getMIP().getRaster().getSample(5, 15, 0));
			PaintCanvas c = frame.pcanvas;
			BufferedImage shot = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
			// Paints the canvas into an image, so the check covers what is drawn rather than only
			// the stored MIP.
			c.paint(shot.getGraphics());
			int max = 0;
			for (int v : shot.getRaster().getPixels(0, 0, c.getWidth(), c.getHeight(), (int[])null))
				if (v < 255) max = Math.max(max, v);	// 余白の白を除く
			// The brightest non-white pixel must equal the adjusted value, which shows the canvas
			// draws the new MIP.
			assertEquals(adjusted, max);
		});
	}

	@Test
	public void widthByRangeClampsTheRadiiToTheDialogsRange() throws Exception {
		final ZenrilixFrame2DPaint frame = openEditFrame();
		SwingDriver.onEdt(() -> {
			Snake snake = new Snake();
			// Radii of 2 and 20 pixels lie below and above the range entered next.
			snake.addChild(new Snaxel(5, 15, 1, 2));
			snake.addChild(new Snaxel(20, 15, 1, 20));
			frame.setSnakeCapcel(new SnakeCapcel(snake));
			DendriteWidthChangeDialog d = frame.getDendriteWidthDialog();
			((JTextFieldWithLabel)d.getContentPane().getComponent(0)).setText("0.4");
			((JTextFieldWithLabel)d.getContentPane().getComponent(1)).setText("0.8");
			// Apply commits the two fields to the dialog. Clicking the frame's button then applies
			// that range to the current snake.
			SwingDriver.button(d, "Apply").doClick();
			SwingDriver.button(frame, "Width by Range").doClick();
			assertEquals(0.2 / 0.043, snake.get(1).radius, 1e-9);
			assertEquals(0.4 / 0.043, snake.get(2).radius, 1e-9);
		});
	}

	@Test
	public void imageSaveWritesTheStack() throws Exception {
		final ZenrilixFrame2DPaint frame = openEditFrame();
		File dir = Files.createTempDirectory("image").toFile();
		// A null ext keeps the chooser's default filter, so the type comes from the default filter
		// and the .tif name.
		SwingDriver.choose(frame::saveImage, dir, "saved.tif", null);
		// Counts this process's open descriptors through /proc, which exists only on Linux.
		int open = new File("/proc/self/fd").list().length;
		ImageStack back = new ImageStack(new File(dir, "saved.tif"));
		assertEquals(open, new File("/proc/self/fd").list().length);	// 読み終えたファイルは閉じている
		ImageStack stack = frame.getData().getImage();
		assertEquals(stack.getD(), back.getD());
		// Every slice must match pixel for pixel on the full 40x30 area.
		for (int z = 0; z < stack.getD(); z++)
			assertArrayEquals(stack.get(z).getRaster().getPixels(0, 0, 40, 30, (int[])null),
					back.get(z).getRaster().getPixels(0, 0, 40, 30, (int[])null));
	}

	/**
	 * The timeout ends the run if the polling in SwingDriver never sees the expected dialog.
	 */
	@Test(timeout = 20000)
	public void openImageThatCannotBeReadSaysSo() throws Exception {
		final Zenrilix[] zenrilix = new Zenrilix[1];
		SwingUtilities.invokeAndWait(() -> zenrilix[0] = new Zenrilix());
		SwingDriver.choose(zenrilix[0]::openImage, Files.createTempDirectory("image").toFile(), "missing.tif", null);
		// The empty action only waits for the error dialog that opening the file shows.
		JDialog error = SwingDriver.open(() -> {});
		assertEquals("Error", error.getTitle());
		SwingDriver.answer(error, null, "OK");
	}

	@Test(timeout = 20000)
	public void imageSaveThatFailsSaysSo() throws Exception {
		final ZenrilixFrame2DPaint frame = openEditFrame();
		File dir = Files.createTempDirectory("image").toFile();
		for (String name : new String[] { "missing/saved.tif", "saved.png" }) {	// 無いフォルダ、複数枚を書けない形式
			SwingDriver.choose(frame::saveImage, dir, name, null);
			JDialog error = SwingDriver.open(() -> {});
			assertEquals("Error", error.getTitle());
			// The error dialog must be owned by the editing window.
			assertSame(frame, error.getOwner());
			SwingDriver.answer(error, null, "OK");
		}
	}

	@Test
	public void closingAStackWindowKeepsTheActiveOneOrTakesTheOneBefore() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ZenrilixFrameManager manager = ZenrilixFrameManager.getInstance();
			ZenrilixFrame[] f = new ZenrilixFrame[3];
			for (int i = 0; i < 3; i++) {
				// Each new stack window becomes the active frame as it opens.
				openStack(null);
				f[i] = manager.getActiveFrame();
			}
			// Closing the window that is not active leaves the active one unchanged. Closing the
			// active one makes the earlier remaining window active.
			f[1].dispatchEvent(new WindowEvent(f[1], WindowEvent.WINDOW_CLOSING));
			assertSame(f[2], manager.getActiveFrame());
			f[2].dispatchEvent(new WindowEvent(f[2], WindowEvent.WINDOW_CLOSING));
			assertSame(f[0], manager.getActiveFrame());
		});
	}
}
