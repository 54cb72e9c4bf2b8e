/*
 * Smooths a multi-slice image in place with a separable Gaussian, one axis at a time, then
 * repackages the slices as images. execute calls gauss, which runs derivX, derivY and derivZ in
 * turn over the double arrays from doc. Each pass pulls out one line of samples, convolves it with
 * a kernel from Utils and writes it back, so later passes see the output of earlier ones.
 */
package zenrilix.image;

import java.awt.image.BufferedImage;

import zenrilix.info.utils.Document;
import zenrilix.utils.common.Utils;

public class GaussianBlur extends Differentiator {

	public GaussianBlur(double s) {
		scale = s;
	}

	@Override
	public Document execute() {
		// Without a source document nothing is blurred, and an empty Document is returned.
		if (doc == null)
			return new Document();
		gauss();
		
		double data[][] = doc.getImageArray();
		// Each slice of the blurred array becomes its own image of the inherited Width, Height and
		// Type, kept in slice order.
		BufferedImage tmpImage[] = new BufferedImage[Depth];
		ImageStack im = new ImageStack();
		for (int i = 0; i < Depth; i++) {
			tmpImage[i] = new BufferedImage(Width, Height, Type);
			tmpImage[i].getRaster().setPixels(0, 0, Width, Height, data[i]);
			im.add(tmpImage[i]);
		}
		return new Document(im);
	}

	// Separable blur: smooths along each axis that has more than one sample.
	private void gauss() {
		// A zero scale leaves the data untouched. Otherwise each axis gets half the scale,
		// converted to that axis's pixel units by metrics, and order 0 is passed for the kernel.
		if (scale == 0.0)
			return;
		if (Width != 1)
			derivX(metrics.convertX(0.5 * scale), 0);
		if (Height != 1)
			derivY(metrics.convertY(0.5 * scale), 0);
		if (Depth != 1)
			derivZ(metrics.convertZ(0.5 * scale), 0);

	}
	
	/**
	 * Copies column pos1 of slice pos2 into result, starting at offset, one value per row, using p
	 * to find each row's index.
	 */
	public static void getLineAxisY(int pos1, int pos2, int offset,
			double[] result, double[][] data, int width, int height) {
		for (int i = 0; i < height; i++) {
			result[i + offset] = data[pos2][p(i, pos1, width)];
		}
	}

	public static void setLineAxisY(int pos1, int pos2, double[] source,
			double[][] data, int width, int height) {
		for (int i = 0; i < height; i++) {
			data[pos2][p(i, pos1, width)] = (int) source[i];
		}
	}

	public static void setLineAxisZ(int pos1, int pos2, double[] source,
			double[][] data, int width, int depth) {

		// The pixel index is fixed across slices, so the line runs through the stack at column
		// pos1, row pos2.
		int x = p(pos2, pos1, width);
		for (int i = 0; i < depth; i++) {
			data[i][x] = (int) source[i];
		}
	}

	public static void getLineAxisZ(int pos1, int pos2, int offset,
			double[] result, double[][] data, int width, int depth) {
		int x = p(pos2, pos1, width);
		for (int i = 0; i < depth; i++) {
			result[i + offset] = data[i][x];
		}
	}

	private void derivX(double rad, int order) {
		double[] gaussderiv = Utils.kernel(rad, order, Width);
		int gdlen = gaussderiv.length - 1;
		// The input buffer holds the line plus gdlen slots on each side. Only the middle is
		// written here, so the edge slots keep their initial zeros.
		double[] ain = new double[Width + 2 * (gdlen)];
		double[] aout = new double[Width];

		double data[][] = doc.getImageArray();
		for (int z = 0; z < Depth; z++) {
			for (int y = 0; y < Height; y++) {
				// Rows are contiguous within each slice, so one arraycopy moves row y into the
				// buffer and another moves it back.
				System.arraycopy(data[z], y * Width, ain, gdlen, Width);
				Utils.convolve(ain, aout, gaussderiv);
				System.arraycopy(aout, 0, data[z], y * Width, Width);
			}
		}
	}

	private void derivY(double rad, int order) {
		double[] gaussderiv = Utils.kernel(rad, order, Height);
		int gdlen = gaussderiv.length - 1;
		double[] ain = new double[Height + 2 * (gdlen)];
		double[] aout = new double[Height];

		double data[][] = doc.getImageArray();
		for (int z = 0; z < Depth; z++) {
			for (int x = 0; x < Width; x++) {
				getLineAxisY(x, z, gdlen, ain, data, Width, Height);
				Utils.convolve(ain, aout, gaussderiv);
				setLineAxisY(x, z, aout, data, Width, Height);
			}
		}
	}

	private void derivZ(double rad, int order) {
		double[] gaussderiv = Utils.kernel(rad, order, Depth);
		int gdlen = gaussderiv.length - 1;
		double[] ain = new double[Depth + 2 * (gdlen)];
		double[] aout = new double[Depth];
		double data[][] = doc.getImageArray();
		for (int y = 0; y < Height; y++) {
			for (int x = 0; x < Width; x++) {
				getLineAxisZ(x, y, gdlen, ain, data, Width, Depth);
				Utils.convolve(ain, aout, gaussderiv);
				setLineAxisZ(x, y, aout, data, Width, Depth);
			}
		}
	}

	@Override
	protected double getMaxValue() {
		return 0.0;
	}

}
