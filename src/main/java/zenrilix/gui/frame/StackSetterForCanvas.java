/*
 * Pages through its canvas's image stack on unit wheel scrolls, moving by the wheel rotation
 * count, so that each notch moves one page; block scrolls are ignored.
 */
package zenrilix.gui.frame;

import java.awt.event.MouseWheelEvent;

public class StackSetterForCanvas extends ImageSetter
{
    private final CanvasTemplate canvas;

    public StackSetterForCanvas(final CanvasTemplate canvas)
    {
	this.canvas = canvas;
    }

    public void wheelMoved(MouseWheelEvent e)
    {
	if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
	    {
		canvas.rotateImage(e.getWheelRotation());
	    }
    }
}
