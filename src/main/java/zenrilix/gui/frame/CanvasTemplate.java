/*
 * Holds the state that image canvases share: the image stack, the current page and its displayed
 * image, and the horizontal and vertical scale factors. setContents must come before paging or
 * fitting, because rotateImage and refleshImageRatio read the stack and image it stores. Scale can
 * be fitted to the component size or set directly, where it is clamped to MIN_SCALE..MAX_SCALE.
 * The component registers itself as its own ComponentListener, so a subclass reacts to resizes by
 * overriding componentResized.
 */
package zenrilix.gui.frame;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import zenrilix.image.ImageStack;

public abstract class CanvasTemplate extends JComponent implements ComponentListener
{
    final static public int MIN_SCALE = 1;
    final static public int MAX_SCALE = 10;

    /**
     * Default setter whose wheelMoved does nothing, so wheel events have no effect until a
     * subclass installs another setter.
     */
    final static protected ImageSetter doNothingSetter = new ImageSetter() {};

    private int pageNum;
    private int page;
    private ImageStack stack;

    protected ImageSetter imageSetter = doNothingSetter;
    protected BufferedImage im = null;
    protected double sx;
    protected double sy;

    public CanvasTemplate() {
	addComponentListener(this);
    }

    public int getMinScale() {
	return MIN_SCALE;
    }

    public int getMaxScale() {
	return MAX_SCALE;
    }

    /**
     * Takes the largest uniform scale that fits the whole image in the component, using the
     * smaller of the two ratios; for a 600x400 component and a 300x100 image, sx is 2.0 and sy is
     * 4.0, so both become 2.0. Before layout the size is zero and both fall back to 1.0. The
     * fitted value is not clamped to MIN_SCALE..MAX_SCALE.
     */
    public void refleshImageRatio() {
	double width = getWidth();
	double height = getHeight();

	if ((width <= 0)  || (height <= 0)) {
	    sy = sx = 1.0;
	}
	else {
	    sx = width / im.getWidth();
	    sy = height / im.getHeight();
	}

	if (sx < sy) {
	    sy = sx;
	}
	else {
	    sx = sy;
	}
    }

    final public double getSx()
    {
	return sx;
    }

    final public double getSy()
    {
	return sy;
    }

    final public void setScale(double z) {
	sx = sy = returnScale(z);
    }

    /**
     * Clamps to MIN_SCALE..MAX_SCALE: 0.5 becomes 1, 12 becomes 10, and 3.5 is kept.
     */
    static final private double returnScale(double z) {
	if (z < MIN_SCALE){
	    z = MIN_SCALE;
	}
	else if (z > MAX_SCALE) {
	    z = MAX_SCALE;
	}
	return z;
    }

    final public void setScale(double qx, double qy) {
	sx = returnScale(qx);
	sy = returnScale(qy);
    }

    public void setContents(BufferedImage image, ImageStack im3d) {
	im = image;
	stack = im3d;
	// A new stack always starts at its first slice, and its depth from getD sets the page limit.
	page = 0;
	pageNum = im3d.getD();
    }

    final protected int getCurrentPage() {
	return page;
    }

    /**
     * Moves by q pages and clamps to 0..pageNum-1, so scrolling past either end stays on the first
     * or last slice; with 5 pages at page 3, q=4 gives 7, which becomes 4.
     */
    final public void rotateImage(int q) {
	page += q;

	if (page < 0) {
	    page = 0;
	}
	else if (page >= pageNum) {
	    page = pageNum - 1;
	}

	im = stack.get(page);
    }

    final protected BufferedImage getCurrentStackImage() {
	return stack.get(page);
    }

    public void componentHidden(ComponentEvent e) {}
    public void componentMoved(ComponentEvent e) {}
    public void componentResized(ComponentEvent e)
    {}
    public void componentShown(ComponentEvent e) {}
}
