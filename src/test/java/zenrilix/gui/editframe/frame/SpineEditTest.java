/*
 * Drives spine editing in a paint frame by dispatching mouse and key events to its PaintCanvas on
 * the event thread, after choosing an edit mode by its index in the mode combo box. Index 1 adds,
 * selects and removes spines, and index 2 reclassifies them. Two fixed spines, one small and dim
 * and one large and bright, feed the diameter-threshold classifier, the light histogram and the
 * light-noise filter. Their prompts are answered through SwingDriver off the event thread, and the
 * results are checked afterwards inside onEdt.
 */
package zenrilix.gui.editframe.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Test;

import zenrilix.gui.SwingDriver;
import zenrilix.gui.editframe.infotab.BasicInfoPanel;
import zenrilix.gui.editframe.infotab.PaxisInfoPanel;
import zenrilix.image.LightHistogram;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;

/**
 * Spine・SpineClassifyモードのマウス編集と、分類・輝度フィルタ。
 */
public class SpineEditTest {

	/** 直径 4 と 20 ピクセル、輝度 500 と 1500 のスパイン2つ */
	private static ZenrilixFrame2DPaint frameWithSpines() throws Exception {
		final ZenrilixFrame2DPaint frame = EditFrameTest.openEditFrame();
		SwingDriver.onEdt(() -> {
			SnakeCapcel capcel = new SnakeCapcel();
			// The spines sit at (5, 5) and (25, 20), the exact points that the later clicks
			// target.
			capcel.getSpineHeadInfoList().add(new SpineHeadInfo(0, 5, 5, 0, 2, 0));
			capcel.getSpineHeadInfoList().add(new SpineHeadInfo(0, 25, 20, 0, 10, 0));
			capcel.getSpineHeadInfoList().get(0).setLightForStack(500);
			capcel.getSpineHeadInfoList().get(1).setLightForStack(1500);
			frame.setSnakeCapcel(capcel);
		});
		return frame;
	}

	/**
	 * The edit-mode manager is cast to a JComboBox, so selecting an index switches how the canvas
	 * treats clicks.
	 */
	private static void mode(ZenrilixFrame2DPaint frame, int index) {
		((JComboBox<?>)frame.getEditModeManager()).setSelectedIndex(index);
	}

	@Test
	public void spineModeClickAddsSelectsAndRightClickRemoves() throws Exception {
		final ZenrilixFrame2DPaint frame = EditFrameTest.openEditFrame();
		SwingDriver.onEdt(() -> {
			mode(frame, 1);
			PaintCanvas c = frame.pcanvas;
			// Two left clicks on empty spots each add a spine, and the second click leaves its
			// spine active, so X shows 30 scaled.
			EditFrameTest.press(c, 10, 10, MouseEvent.BUTTON1);
			EditFrameTest.press(c, 30, 10, MouseEvent.BUTTON1);
			SpineHeadInfoList splist = frame.getSnakeCapcel().getSpineHeadInfoList();
			assertEquals(2, splist.size());
			JLabel x = (JLabel)SwingDriver.find(frame, BasicInfoPanel.class).getComponent(1);
			assertEquals("1.290", x.getText());	// 30 * 0.043
			JLabel diameter = (JLabel)SwingDriver.find(frame, BasicInfoPanel.class).getComponent(7);
			assertEquals(diameter.getText(), ((JLabel)SwingDriver.find(frame, PaxisInfoPanel.class).getComponent(7)).getText());	// PAXISの長さも同じ単位

			// A click one pixel from the first spine selects it instead of adding a third, and X
			// becomes 10 * 0.043.
			EditFrameTest.press(c, 11, 10, MouseEvent.BUTTON1);
			assertSame(splist.get(0), splist.getActive());
			assertEquals("0.430", x.getText());

			// A right click there removes the first spine, the one at x 30 stays, and with nothing
			// active X is cleared.
			EditFrameTest.press(c, 11, 10, MouseEvent.BUTTON3);
			assertEquals(1, splist.size());
			assertEquals(30.0, splist.get(0).x, 0.0);
			assertNull(x.getText());
		});
	}

	@Test
	public void shiftPressedAfterTheRightButtonRemovesTheRangeFromThatPress() throws Exception {
		final ZenrilixFrame2DPaint frame = frameWithSpines();
		SwingDriver.onEdt(() -> {
			mode(frame, 1);
			PaintCanvas c = frame.pcanvas;
			// The right button is pressed at (30, 30), then Shift is pressed, then the button is
			// released at (20, 15). The spine at (25, 20) lies in that range and goes, while the
			// one at (5, 5) stays.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 30, 1, false, MouseEvent.BUTTON3));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, InputEvent.SHIFT_DOWN_MASK, 20, 15, 1, false, MouseEvent.BUTTON3));
			SpineHeadInfoList splist = frame.getSnakeCapcel().getSpineHeadInfoList();
			assertEquals(1, splist.size());
			assertEquals(5.0, splist.get(0).x, 0.0);
		});
	}

	@Test
	public void classifyByDiameterThresholdAndByMouse() throws Exception {
		final ZenrilixFrame2DPaint frame = frameWithSpines();
		// The threshold 0.5 falls between the two diameters, so the smaller spine becomes THIN and
		// the larger MUSHROOM.
		SwingDriver.answer(SwingDriver.open(frame::classifySpine), "0.5", "OK");	// 0.172 と 0.86 μm
		SwingDriver.onEdt(() -> {
			SpineHeadInfoList splist = frame.getSnakeCapcel().getSpineHeadInfoList();
			assertEquals(SpineHeadInfo.THIN, splist.get(0).getType());
			assertEquals(SpineHeadInfo.MUSHROOM, splist.get(1).getType());

			mode(frame, 2);
			// In classify mode, a right click turns the first spine from THIN into MUSHROOM and a
			// middle click turns the second from MUSHROOM into STUBBY.
			EditFrameTest.press(frame.pcanvas, 5, 5, MouseEvent.BUTTON3);
			EditFrameTest.press(frame.pcanvas, 25, 20, MouseEvent.BUTTON2);
			assertEquals(SpineHeadInfo.MUSHROOM, splist.get(0).getType());
			assertEquals(SpineHeadInfo.STUBBY, splist.get(1).getType());
		});
	}

	@Test
	public void lightNoiseRemovesDimSpinesAndHistogramCountsEach() throws Exception {
		final ZenrilixFrame2DPaint frame = frameWithSpines();
		SwingDriver.onEdt(() -> {
			frame.showLightHistogram();
			LightHistogram histogram = null;
			for (Frame f : Frame.getFrames())
				if (f.isVisible() && f.getTitle().startsWith("LightHistogram"))
					histogram = SwingDriver.find(f, LightHistogram.class);
			// The histogram is painted into an off-screen 800 by 600 image, so its bars can be
			// counted pixel by pixel.
			BufferedImage shot = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
			histogram.paint(shot.getGraphics());
			// 黒地に、1000 ごとの階級の色つきの棒(幅1、1個で高さ10): 500 は 1 番(x=30)、1500 は 2 番(x=31)
			for (int x = 30; x <= 31; x++) {
				int bar = 0;
				// Each column counts its non-black pixels.
				for (int y = 0; y < 600; y++)
					if (shot.getRGB(x, y) != Color.BLACK.getRGB()) bar++;
				assertEquals(10, bar);
			}
		});
		// A threshold of 1000 removes the spine with light 500 and keeps the one with 1500.
		SwingDriver.answer(SwingDriver.open(frame::removeSpineByLight), "1000", "OK");
		SwingDriver.onEdt(() -> {
			SpineHeadInfoList splist = frame.getSnakeCapcel().getSpineHeadInfoList();
			assertEquals(1, splist.size());
			assertEquals(1500, splist.get(0).getLightVolume(), 0.0);
		});
	}
}
