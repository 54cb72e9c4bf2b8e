/*
 * Runs the automatic detections on a synthetic stack and checks their results in pixel units. It
 * also tests the diameter filter together with undo, the threshold strategy for z correction, and
 * the overlap corrector. Detection finishes on a worker thread, so results are polled from the
 * event thread before the assertions read them.
 */
package zenrilix.gui.editframe.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.image.BufferedImage;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zenrilix.detect.corrcectdendrite.CenterLineZManager;
import zenrilix.detect.corrcectdendrite.CorrectCenterLineZStrategy;
import zenrilix.detect.corrcectspine.SpineCorrectorOverlapSimple;
import zenrilix.gui.SwingDriver;
import zenrilix.gui.frame.ZenrilixFrameManager;
import zenrilix.gui.main.Zenrilix;
import zenrilix.image.ImageStack;
import zenrilix.info.Snake;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.info.utils.Document;
import zenrilix.info.utils.Metrics;
import zenrilix.utils.swing.ComboBoxForMode;

/**
 * 明るい横線(デンドライト)と丸(スパイン)のスタックで、中心線とスパインを自動検出し、フィルタする。
 */
public class DetectionTest {

	private static ZenrilixFrame2DPaint frame;

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** 検出はワーカースレッドで走るので、結果が入るまで待つ */
	private static boolean waitFor(final java.util.concurrent.Callable<Boolean> done) throws Exception {
		final boolean[] ans = new boolean[1];
		// This allows up to 600 polls of 100 ms, about 60 s, before giving up with false.
		for (int i = 0; i < 600 && !ans[0]; i++) {
			Thread.sleep(100);
			onEdt(new Runnable() {
				public void run() {
					try {
						// The condition is evaluated on the event thread, the same thread that
						// applies detection results, so it sees only finished updates.
						ans[0] = done.call();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		}
		return ans[0];
	}

	@Test
	public void centerLineThenSpinesAreDetectedInPixelsAndFiltered() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				int w = 160, h = 100;
				int[][] pages = new int[3][w * h];
				for (int z = 0; z < 3; z++)
					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							// A horizontal Gaussian ridge lies at y=50 and a round blob at
							// (80,30). On the middle slice z=1, the ridge centre reads 20+220 =
							// 240; on the other slices it reads 140, so the brightest z along the
							// line is 1.
							double line = Math.exp(-Math.pow(y - 50, 2) / 60.0);
							double blob = Math.exp(-(Math.pow(x - 80, 2) + Math.pow(y - 30, 2)) / 20.0);
							pages[z][y * w + x] = (int)(20 + (z == 1 ? 220 : 120) * Math.max(line, blob));
						}
				Document d = new Document(new ImageStack(pages, w, h, BufferedImage.TYPE_BYTE_GRAY));
				d.put(Document.NAME, "synthetic.tif");
				// Registering the document with the frame manager is what lets createPaintPanelXY
				// open an XY window for it.
				ZenrilixFrameManager.getInstance().getChild2D(d);
				new Zenrilix().createPaintPanelXY();
				for (Frame f : Frame.getFrames())
					if (f instanceof ZenrilixFrame2DPaintXY && f.isVisible())
						frame = (ZenrilixFrame2DPaint)f;
				frame.detectCenterLine();
			}
		});
		assertTrue(waitFor(() -> !frame.getSnakeCapcel().getSnake().isEmpty()));
		onEdt(new Runnable() {
			public void run() {
				for (Snaxel s : frame.getSnakeCapcel().getSnake())
					if (!s.isDummy()) {
						// Each real node must lie within 3 pixels of the ridge row and exactly on
						// the bright slice.
						assertEquals(50.0, s.y, 3.0);
						assertEquals(1.0, s.z, 0.0);
					}
				frame.detectSpine();
			}
		});
		assertTrue(waitFor(() -> !frame.getSnakeCapcel().getSpineHeadInfoList().isEmpty()));
		onEdt(new Runnable() {
			public void run() {
				int found = frame.getSnakeCapcel().getSpineHeadInfoList().size();
				// No detected spine falls in the 100–200 range, so the filter removes all of them.
				// One undo must then return the detection result.
				frame.getSpineDiameterDialog().setDiameter(100, 200);
				frame.removeSpineByDiameter();
				assertEquals(0, frame.getSnakeCapcel().getSpineHeadInfoList().size());
				frame.restoreMemento();
				assertEquals(found, frame.getSnakeCapcel().getSpineHeadInfoList().size());
			}
		});
	}

	@Test
	public void thresholdStrategyOffersItsKeptThreshold() throws Exception {
		final ZenrilixFrame2DPaint frame = EditFrameTest.openEditFrame();
		onEdt(new Runnable() {
			public void run() {
				CenterLineZManager manager = SwingDriver.find(frame, CenterLineZManager.class);
				ComboBoxForMode combo = SwingDriver.find(manager, ComboBoxForMode.class);
				// Index 1 is the threshold strategy. Its text field must already show the
				// threshold it keeps.
				combo.setSelectedIndex(1);
				assertEquals("1.35", SwingDriver.find(manager, JTextField.class).getText());
				CorrectCenterLineZStrategy threshold = (CorrectCenterLineZStrategy)combo.getSelectedItem();
				assertTrue(threshold.validate());
				Snake snake = new Snake();
				for (double z : new double[] { 5, 5, 1, 5, 5 })	// 3番目だけ3スライス(1.35um)以上下にある
					snake.addChild(new Snaxel(0, 0, z, 1));
				threshold.correct(snake, new Metrics(0.043, 0.043, 0.45));
				// With a slice spacing of 0.45, the threshold 1.35 is 3 slices, so the dipped node
				// is lifted to 5 − 3 = 2.
				assertEquals(5 - 1.35 / 0.45, snake.get(3).z, 1e-9);	// 親の閾値下へ
			}
		});
	}

	@Test
	public void overlapSimpleDiscardsTheLargerOfTwoNestedSpines() {
		SpineHeadInfoList list = new SpineHeadInfoList();
		list.add(new SpineHeadInfo(0, 0, 0, 0, 3, 0));	// 次のスパインと中心を含み合い、大きい
		SpineHeadInfo small = new SpineHeadInfo(0, 1, 0, 0, 2, 0);
		SpineHeadInfo far = new SpineHeadInfo(0, 50, 50, 0, 1, 0);
		list.add(small);
		list.add(far);
		SpineCorrectorOverlapSimple.getInstance().correct(list, 0);
		// The larger of the two nested spines is dropped and the far one is kept, with the small
		// one first.
		assertEquals(2, list.size());
		assertSame(small, list.get(0));
	}
}
