/*
 * Checks that mouse-wheel steps page through the ImageStack shown on a Canvas.
 */
package zenrilix.gui.frame;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

import zenrilix.image.ImageStack;

public class CanvasTest {

	@Test
	public void mouseWheelPagesTheStackWithinItsDepth() {
		ImageStack stack = new ImageStack(new int[3][4], 2, 2, BufferedImage.TYPE_BYTE_GRAY);
		Canvas canvas = new Canvas();
		canvas.setContents(stack.get(0), stack);
		// Five one-unit steps on a three-page stack stop at index 2, the last page, instead of
		// running on to 5.
		for (int i = 0; i < 5; i++)
			canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 1, 1, 0, false,
					MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
		assertEquals(2, canvas.getCurrentPage());
	}
}
