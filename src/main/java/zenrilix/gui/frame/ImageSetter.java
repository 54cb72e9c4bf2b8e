/*
 * Mouse wheel strategy for canvases; by default wheelMoved ignores the event.
 */
package zenrilix.gui.frame;

import java.awt.event.MouseWheelEvent;

public abstract class ImageSetter
{
    public void wheelMoved(MouseWheelEvent e) {}
}
