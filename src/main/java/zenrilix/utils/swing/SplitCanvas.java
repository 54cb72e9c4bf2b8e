package zenrilix.utils.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * This component is intended to show the result of a transformation of an image.
 * The left half of the component displays the original image. The right half of
 * the component shows the transformed image.
 */
public class SplitCanvas extends JPanel {

	/** 
	 * The image to be displayed in the left half, set by {@link #setLeftContents(java.awt.image.BufferedImage)}.
	 */
	private BufferedImage left;
	/** 
	 * The image to be displayed in the right half, set by {@link #setRightContents(java.awt.image.BufferedImage)}.
	 */
	private BufferedImage right;
	/**
	 * Gap in pixels between the two halves; it is also counted in the preferred width.
	 */
	private final int margin;
	
	/** Create an empty canvas with the given margin between the two halves.
	 */
	public SplitCanvas(final int m) {
		margin = m;
	}

	/** Create a new canvas with given images.
	 */
	public SplitCanvas(final BufferedImage l, final BufferedImage r, final int m) {
		this(m);
		setBothContents(l, r);
	}

	public void setLeftContents(final BufferedImage image) {
		left = image;
		updatePrefferedSize();
		repaint();
	}

	public void setRightContents(final BufferedImage image) {
		right = image;
		updatePrefferedSize();
		repaint();
	}

	public void setBothContents(final BufferedImage l, final BufferedImage r) {
		left = l;
		right = r;
		updatePrefferedSize();
		repaint();
	}

	/**
	 * Preferred width is margin plus both image widths, and height is the taller image. A null
	 * image adds nothing.
	 */
	private void updatePrefferedSize() {
		int width = margin;
		int height = 0;
		if (left != null) {
			width += left.getWidth();
			height = left.getHeight();
		}
		if (right != null) {
			width += right.getWidth();
			if (right.getHeight() > height) {
				height = right.getHeight();
			}
		}
		setPreferredSize(new Dimension(width, height));
	}
	
	@Override
	public void paintComponent(final Graphics go) {
		super.paintComponent(go);
		final int w = getWidth();
		final int h = getHeight();
		// Narrower than the margin: nothing is drawn, not even the white background.
		if (w < margin) {
			return;
		}
		final Graphics2D g = (Graphics2D) go;
		g.setBackground(Color.white);
		g.clearRect(0, 0, w, h);

		// The scale comes from the left image, so without it the right image is not drawn either.
		if (left == null) {
			return;
		}

		// Both images use the scale that fits the left image into its half.
		final int lw = left.getWidth();
		// Example: w=410, margin=10, lw=100 gives sx=2.0; h=300 with a 200-high image gives
		// sy=1.5, so both become 1.5.
		double sx = 0.5 * (w - margin) / lw;
		double sy = (double) h / left.getHeight();
		if (sx < sy) {
			sy = sx;
		} else {
			sx = sy;
		}
		final AffineTransform af = AffineTransform.getScaleInstance(sx, sy);
		// The right image is scaled first, then shifted by the scaled left width plus margin:
		// 100*1.5+10 = 160.
		final AffineTransform tr = 
			AffineTransform.getTranslateInstance(lw * sx + margin, 0);
		tr.concatenate(af);

		if (left != null) {
			g.drawImage(left, af, this);
		}
		if (right != null) {
			g.drawImage(right, tr, this);
		}
	}

}
