/*
 * Opens a stack in a Zenrilix viewer and checks the edit windows its createPaintPanel methods
 * open. The XZ and YZ projections span the stack's width or height across and an interpolated
 * depth down. The ALL window brings FrameXZ and FrameYZ companions that close with it, and closing
 * the viewer or a sibling leaves an edit window's image data in place. Windows are located through
 * visible, which scans Frame.getFrames, so each lookup also sees windows left open by earlier
 * tests.
 */
package zenrilix.gui.editframe.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zenrilix.gui.SwingDriver;
import zenrilix.gui.frame.ZenrilixFrame;
import zenrilix.gui.frame.ZenrilixFrameManager;
import zenrilix.gui.main.Zenrilix;
import zenrilix.image.ImageStack;
import zenrilix.info.utils.Document;

/**
 * ビューアからXY・XZ・YZ・ALLの編集ウィンドウを開く。
 */
public class ProjectionWindowTest {

	/** 最後に開いた、見えているtype型の窓 */
	private static <T extends Frame> T visible(Class<T> type) {
		// The loop keeps overwriting ans, so the last match in getFrames order wins, and the
		// result is null if no window matches.
		T ans = null;
		for (Frame f : Frame.getFrames())
			if (type.isInstance(f) && f.isVisible())
				ans = type.cast(f);
		return ans;
	}

	@Test
	public void editWindowsKeepTheirStackWhenTheViewerOrASiblingCloses() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Zenrilix zenrilix = new Zenrilix();
				EditFrameTest.openStack(zenrilix);
				ZenrilixFrame viewer = ZenrilixFrameManager.getInstance().getActiveFrame();
				zenrilix.createPaintPanelXY();
				ZenrilixFrame2DPaint first = visible(ZenrilixFrame2DPaintXY.class);
				zenrilix.createPaintPanelAll();
				ZenrilixFrame2DPaint all = visible(ZenrilixFrame2DPaintAll.class);
				// dispatchEvent delivers each close synchronously, so both windows have handled
				// closing before the assert runs.
				first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING));
				viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING));
				assertNotNull(all.getData().getImageArray());
			}
		});
	}

	@Test
	public void smallestImageRatioShowsOneRow() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Zenrilix zenrilix = new Zenrilix();
				EditFrameTest.openStack(zenrilix);
				zenrilix.createPaintPanelXZ();
				ZenrilixFrame2DPaint xz = visible(ZenrilixFrame2DPaintXZ.class);
				// The slider's lowest value, 1, must shrink the XZ projection to a single row.
				SwingDriver.find(xz, JSlider.class).setValue(1);
				assertEquals(1, xz.getData().getMIP().getHeight());
			}
		});
	}

	@Test
	public void maxButtonsOpenTheProjectionsOfTheStack() throws Exception {
		// The one-element array hands the Zenrilix out of the lambda to the code after onEdt.
		final Zenrilix[] main = new Zenrilix[1];
		SwingDriver.onEdt(() -> {
			Zenrilix zenrilix = main[0] = new Zenrilix();
			EditFrameTest.openStack(zenrilix);	// 40 x 30 x 3, z方向 0.45 / 0.043 倍
			// The depth covers the two gaps between three slices, each 0.45 / 0.043 high: (int)(2
			// * 10.465...) = 20.
			int depth = (int)(2 * 0.45 / 0.043);
			zenrilix.createPaintPanelXZ();
			assertEquals(40, visible(ZenrilixFrame2DPaintXZ.class).getData().getMIP().getWidth());
			assertEquals(depth, visible(ZenrilixFrame2DPaintXZ.class).getData().getMIP().getHeight());
			zenrilix.createPaintPanelYZ();
			assertEquals(30, visible(ZenrilixFrame2DPaintYZ.class).getData().getMIP().getWidth());
			assertEquals(depth, visible(ZenrilixFrame2DPaintYZ.class).getData().getMIP().getHeight());
			zenrilix.createPaintPanelAll();
			ZenrilixFrame2DPaint all = visible(ZenrilixFrame2DPaintAll.class);
			assertEquals(40, all.getData().getMIP().getWidth());
			FrameXZ xz = visible(FrameXZ.class);
			FrameYZ yz = visible(FrameYZ.class);
			// With a depth of 20 the expected window height is 45.
			assertEquals(depth + 5 + 20, xz.getHeight());	// 投影 + 縁と題

			SwingDriver.button(all, "Close").doClick();	// 閉じるボックスと同じく、投影の窓も閉じる
			assertFalse(all.isDisplayable() || xz.isDisplayable() || yz.isDisplayable());
			// Non-numeric text in the viewer's first text field makes the next XZ request stop at
			// a message dialog.
			SwingDriver.find(zenrilix, JTextField.class).setText("abc");
		});
		// The XZ window opened earlier is still visible, so the identity check shows that the
		// refused request opened no new one.
		final Frame before = visible(ZenrilixFrame2DPaintXZ.class);
		SwingDriver.answer(SwingDriver.open(main[0]::createPaintPanelXZ), null, "OK");	// Please input number!
		assertTrue(before == visible(ZenrilixFrame2DPaintXZ.class));
	}

	/** w x h の4枚のスタックで、(x, y)だけが0, 95, 95, 0と光る。実スライスはXZ・YZの0, 10, 20, 30行目 */
	private static Zenrilix openSpot(int w, int h, int x, int y) {
		// Only pages 1 and 2 light the spot, so any value on a row between real slices comes from
		// interpolation.
		int[][] pages = new int[4][w * h];
		pages[1][y * w + x] = pages[2][y * w + x] = 95;
		Document d = new Document(new ImageStack(pages, w, h, BufferedImage.TYPE_BYTE_GRAY));
		d.put(Document.NAME, "spot.tif");
		// The document is handed to ZenrilixFrameManager before the Zenrilix is created, and the
		// projections that follow are taken from this spot stack.
		ZenrilixFrameManager.getInstance().getChild2D(d);
		return new Zenrilix();
	}

	@Test
	public void xzAndYzFollowTheSplineInEveryColumn() throws Exception {
		SwingDriver.onEdt(() -> {
			Zenrilix zenrilix = openSpot(40, 30, 35, 5);
			zenrilix.createPaintPanelXZ();
			zenrilix.createPaintPanelYZ();
			int[] spline = { 54, 109, 54 };	// 0, 95, 95, 0 を通る自然スプラインの5, 15, 25行目
			for (int i = 0; i < 3; i++) {
				// XZ is sampled in column 35, the spot's x, and YZ in column 5, its y. Rows 5, 15
				// and 25 lie midway between the real slices.
				assertEquals(spline[i], visible(ZenrilixFrame2DPaintXZ.class).getData().getMIP().getRaster().getSample(35, 5 + 10 * i, 0));
				assertEquals(spline[i], visible(ZenrilixFrame2DPaintYZ.class).getData().getMIP().getRaster().getSample(5, 5 + 10 * i, 0));
			}
			// A 10 by 20 stack checks that YZ spans the full height. Column 15 is the spot's y,
			// and row 15 lies midway between real slices 10 and 20.
			openSpot(10, 20, 5, 15).createPaintPanelYZ();	// 縦長
			assertEquals(109, visible(ZenrilixFrame2DPaintYZ.class).getData().getMIP().getRaster().getSample(15, 15, 0));
		});
	}
}
