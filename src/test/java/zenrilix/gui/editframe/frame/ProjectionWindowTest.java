package zenrilix.gui.editframe.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zenrilix.gui.frame.ZenrilixFrame;
import zenrilix.gui.frame.ZenrilixFrameManager;
import zenrilix.gui.main.Zenrilix;

/**
 * ビューアからXY・XZ・YZ・ALLの編集ウィンドウを開く。
 */
public class ProjectionWindowTest {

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
				EditFrameTest.find(xz, JSlider.class).setValue(1);
				assertEquals(1, xz.getData().getMIP().getHeight());
			}
		});
	}
}
