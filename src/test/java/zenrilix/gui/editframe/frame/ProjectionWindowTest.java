package zenrilix.gui.editframe.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zenrilix.gui.SwingDriver;
import zenrilix.gui.frame.ZenrilixFrame;
import zenrilix.gui.frame.ZenrilixFrameManager;
import zenrilix.gui.main.Zenrilix;

/**
 * ビューアからXY・XZ・YZ・ALLの編集ウィンドウを開く。
 */
public class ProjectionWindowTest {

	/** 最後に開いた、見えているtype型の窓 */
	private static <T extends Frame> T visible(Class<T> type) {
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
				SwingDriver.find(xz, JSlider.class).setValue(1);
				assertEquals(1, xz.getData().getMIP().getHeight());
			}
		});
	}

	@Test
	public void maxButtonsOpenTheProjectionsOfTheStack() throws Exception {
		final Zenrilix[] main = new Zenrilix[1];
		SwingDriver.onEdt(() -> {
			Zenrilix zenrilix = main[0] = new Zenrilix();
			EditFrameTest.openStack(zenrilix);	// 40 x 30 x 3, z方向 0.45 / 0.043 倍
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
			assertEquals(depth + 5 + 20, xz.getHeight());	// 投影 + 縁と題

			SwingDriver.button(all, "Close").doClick();	// 閉じるボックスと同じく、投影の窓も閉じる
			assertFalse(all.isDisplayable() || xz.isDisplayable() || yz.isDisplayable());
			SwingDriver.find(zenrilix, JTextField.class).setText("abc");
		});
		final Frame before = visible(ZenrilixFrame2DPaintXZ.class);
		SwingDriver.answer(SwingDriver.open(main[0]::createPaintPanelXZ), null, "OK");	// Please input number!
		assertTrue(before == visible(ZenrilixFrame2DPaintXZ.class));
	}
}
