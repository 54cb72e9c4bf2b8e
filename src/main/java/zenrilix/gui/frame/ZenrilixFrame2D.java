/*
 * Shows the first slice of a document's image stack on a Canvas, sizing the window to the image
 * but capping each side at DISPLAY_MAX_SIZE.
 */
package zenrilix.gui.frame;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import zenrilix.image.ImageStack;
import zenrilix.info.utils.Document;

public class ZenrilixFrame2D extends ZenrilixFrame
{
    private static final int DISPLAY_MAX_SIZE = 600;

    private Canvas canvas;

    public ZenrilixFrame2D() {
	super();
    }

    protected Component createComponent()
    {
	return canvas = new Canvas();
    }

    protected void updateContents()
    {
	Document d = getData();

	ImageStack im3d = d.getImage();
	BufferedImage image = im3d.get(0);
	int w = image.getWidth();
	int h = image.getHeight();

	/*
	 ** 表示画素数がDISPLAY_MAX_SIZEを越えた場合には
	 * サイズを丸めて縮小表示
	 */

	if (w > DISPLAY_MAX_SIZE)
	    w = DISPLAY_MAX_SIZE;

	if (h > DISPLAY_MAX_SIZE)
	    h = DISPLAY_MAX_SIZE;

	canvas.setPreferredSize(new Dimension(w, h));
	// setContents fits the image at the current size; after pack changes the size, the canvas's
	// resize handler refits it. For example, an 800x300 image gets a 600x300 area and a scale of
	// 0.75.
	canvas.setContents(image, im3d);
	pack();
	repaint();
    }

    public void dispose() {
	super.dispose();
	canvas = null;
    }
}
