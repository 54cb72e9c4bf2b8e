/*
 * Shows one slice of an image stack, scaled to fit the component, and lets the mouse wheel step
 * through the slices. A wheel event goes to the image setter, which moves the current page in
 * CanvasTemplate, and a repaint then draws the new image. Setting contents or resizing recomputes
 * the uniform scale and rebuilds the transform used when painting.
 */
package zenrilix.gui.frame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import zenrilix.image.ImageStack;

public class Canvas extends CanvasTemplate
{
    /**
     * Scale transform for painting, rebuilt from sx and sy each time contents are set or the
     * component is resized.
     */
    private AffineTransform af = null;

    private final ImageSetter stackImageSetter = new StackSetterForCanvas(this);

    public Canvas() {
	imageSetter = stackImageSetter;
	addMouseWheelListener(new MouseWheelListener() {
		public void mouseWheelMoved(MouseWheelEvent e) {
		    mouseWheelMovedProcess(e);
		}
	    });
    }

    final public void paintComponent(Graphics g) {
	super.paintComponent(g);
	Graphics2D g2d = (Graphics2D)g;

	g2d.setBackground(Color.white);
	// The scaled image may not cover the whole area, so clearing first stops pixels from an
	// earlier slice or size from showing around it.
	g2d.clearRect(0, 0, getWidth(), getHeight());

	g2d.drawImage(im, af, this);
    }

    public void mouseWheelMovedProcess(MouseWheelEvent e) {
	imageSetter.wheelMoved(e);
	repaint();
    }

    public void setContents(BufferedImage image, ImageStack im3d) {
	super.setContents(image, im3d);
	refleshContents();
    }

    private void refleshContents() {
	refleshImageRatio();
	// refleshImageRatio leaves sx equal to sy, so the image keeps its aspect ratio.
	af = AffineTransform.getScaleInstance(sx, sy);
	repaint();
    }

    public void componentResized(ComponentEvent e)
    {
	refleshContents();
    }
}
