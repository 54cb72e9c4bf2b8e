/*
 * Scores each pixel of the maximum XY projection as a possible dendrite centre line. The Hessian
 * eigen images and gradients of the projection are computed at the inherited scale. A pixel passes
 * a ridge test when its second eigenvalue is negative and dominant and the sub-pixel extremum
 * along its eigenvector stays inside the pixel. Passing pixels are then probed symmetrically along
 * that eigenvector: the step where the gradients on both sides best point back toward the pixel
 * gives a radius, and that product gives the centerness. execute rescales centerness to integers
 * and wraps it in a Document.
 */
package zenrilix.detect.dendrite;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Stack;

import zenrilix.image.Differentiator;
import zenrilix.image.ImageStack;
import zenrilix.info.utils.Document;
import zenrilix.utils.common.Utils;
import zenrilix.utils.interporation.Interpolation;

public class CenterlineDetection extends Differentiator {
	static final int DSEC = 20;
	static final double MIN_D = 0.2; //radius
	static final double MAX_D = 6.0; //radius
	/**
	 * Progress amounts reported after preprocessing and after detection; getMaxValue returns their
	 * sum, 40.
	 */
	protected static final double[] STEP = {10d, 30d, 30d, 30d};
	protected static final double MAX_DENDRITE_D = 2.5; //radius
	/**
	 * PREC is the sampling step along the eigen direction; PREC2 is twice that and is used where
	 * the radius counts two steps per sample.
	 */
	protected final static double PREC = 0.1;
	protected final static double PREC2 = 0.2;
	/**
	 * SEC = (int)(2.5/0.1) = 25 samples on each side of a pixel.
	 */
	protected final static int SEC = (int)(MAX_DENDRITE_D/PREC);

	public void initialize() {
		initializeProgress();
	}


	/**
	 * Maps values above the threshold th to MAXF_INT and values at or below 0.1·th to 0. Values in
	 * between map linearly onto 127…255: with th = 10, a value of 5.5 gives 127 + 128·4.5/9 = 191.
	 * With th = 0, every positive value maps to MAXF_INT.
	 */
	private static int[] roundAndPullupProjection(double[] source) {
		final int[] ans = new int[source.length];
		final double th = Differentiator.getThreshold(source);
		for (int i = 0; i < source.length; i++) {
			if (source[i] > th) {
				ans[i] = MAXF_INT;
			} else if (source[i] <= PREC * th) {
				ans[i] = 0;
			} else {
				ans[i] = 127 + (int) (128 * (source[i] - PREC * th) / ((1.0-PREC)*th));
			}
		}
		return ans;
	}

	/**
	 * The first derivative of the projection along the eigenvector, taken per pixel by pairing
	 * each eigenvector component with the matching gradient component.
	 */
	private static void getFlatness(double[] eigenX, double[] eigenY, double[] gradX, double[] gradY, double[] ans) {
		for (int i = 0; i < ans.length; i++) {
			ans[i] = Utils.innerProduct(eigenX[i], gradX[i], eigenY[i], gradY[i]);
		}
	}

	private static void getLinearity(double[][] lambda, double[] eigenX, double[] eigenY, double[] flatness, double[] ans, double scale) {
		double x, y;
		for (int i = 0; i < ans.length; i++) {
			// Keeps only pixels whose second eigenvalue is negative and at least as large in
			// magnitude as the first, as on a bright ridge.
			if ((lambda[1][i] >= 0) || (Math.abs(lambda[0][i]) > -lambda[1][i])) {
				ans[i] = 0;
			} else {
				// t is the Newton step to the extremum along the eigenvector (f′ + t·f″ = 0); the
				// extremum must fall within ±0.5 of the pixel centre on both axes.
				double t = -flatness[i] / lambda[1][i];
				x = t * eigenX[i];
				y = t * eigenY[i];
				if ((x < -0.5) || (x > 0.5) || (y < -0.5) || (y > 0.5)) {
					ans[i] = 0;
				} else {
					// Scale-normalized ridge strength: λ1 = −2 at scale 1.5 gives 4.5.
					ans[i] = -scale * scale * lambda[1][i];
				}
			}
		}
	}

	/**
	 calculates a radius on measuring points
	 */
	private void getRad(double[] rads, double s, double[] eigenX, double[] eigenY, double[] gradX, double[] gradY
			, boolean[] mask, double[] cness) {
		//gradX,gradY corresponds to gradient of original(filtered) image
		double sigma0, sigma1;
		// For each masked pixel, probes symmetric points along its eigenvector and keeps the step
		// with the largest positive gradient product; pixels outside the mask get zero in both
		// rads and cness.
		final int width = Width;
		final int height = Height;
		sigma0 = sigma1 = 0D;
		for (int i = 0; i < mask.length; i++) {
			double rad_ans = 0.0;
			double cness_ans = 0D;
			if (mask[i]) {
				// The eigenvector is converted to pixel units, so the samples at step j lie (j +
				// 1)·PREC of that vector from the pixel.
				double posx = metrics.convertX(eigenX[i]);
				double posy = metrics.convertY(eigenY[i]);
				double x, y;
				int jmax = 0; //0 ~ SEC-1
				double max = 0;
				for (int j = 0; j < SEC; j++) {
					int bx = i % width;
					int by = i / width;
					double dx = (j + 1) * PREC * posx;
					double dy = (j + 1) * PREC * posy;
					x = (bx + dx);
					y = (by + dy);
					// tau is formed only when both the forward and the backward sample are in
					// range; a step with either one outside is skipped.
					if (inRange(height, width, y, x)) {
						double gx = Interpolation.getBLInterpolation(gradX, width, height, x, y);
						double gy = Interpolation.getBLInterpolation(gradY, width, height, x, y);
						// The forward factor is negated, so both factors are positive while each
						// side's gradient points back toward the pixel.
						sigma0 = -Utils.innerProduct(gx, posx, gy, posy);
						x = (bx - dx);
						y = (by - dy);
						if (inRange(height, width, y, x)) {
							gx = Interpolation.getBLInterpolation(gradX, width, height, x, y);
							gy = Interpolation.getBLInterpolation(gradY, width, height, x, y);
							sigma1 = Utils.innerProduct(gx, posx, gy, posy);
							double tau = sigma0 * sigma1;
							// A negative product means one side's gradient has turned away, so
							// probing stops at the first such step.
							if (tau < -0.0) {
								break;//this continuousness does not mean dendrite
							} else if (tau > max) {
								max = tau;
								jmax = j;
							}
						}
					}
				} //end for j
				// The best step distance s1 becomes a radius only after Utils.squaredSubSqrt with
				// the smoothing scale s gives a positive value.
				if (max > 0) {
					double s1 = (jmax + 1) * PREC;
					double s0sq = Utils.squaredSubSqrt(s1, s);
					if (s0sq > 0) {
						rad_ans = StrictMath.sqrt(s0sq);
						cness_ans = max;
					}
				}
			} //end if
			rads[i] = rad_ans;
			cness[i] = cness_ans;
		} //end for i
	}


	/**
	 * Runs the whole chain on the projection from doc. rads first receives the linearity score,
	 * which builds the mask. getRad then overwrites rads with radii and fills cness. Progress is
	 * reported after each of the two phases.
	 */
	protected void getIntegratedCenterness(double[] rads, double[] cness) {
		int height = Height;
		int width = Width;
		int len = width * height;
		double[] proj = doc.getMaxXYImageArray();
		double[][] lambda = new double[2][len];
		double[] eigenX = new double[len];
		double[] eigenY = new double[len];
		double[] flatness = new double[len];
		getEigenImages(metrics,height,width,proj, scale, lambda, eigenX, eigenY);
		double[] gradX = gx(metrics, height, width, proj, scale);
		double[] gradY = gy(metrics, height, width, proj, scale);
		System.out.println("Java Heap Memory Used MAX: "
				+ ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed() / 1E06 + " MB");
		updateValue(STEP[0], "Get eigen images.");
		getFlatness(eigenX, eigenY, gradX, gradY, flatness);
		getLinearity(lambda, eigenX, eigenY, flatness, rads, scale);
		boolean[] mask = createMask(rads, 0.0);
		getRad(rads, scale, eigenX, eigenY, gradX, gradY, mask, cness);
		updateValue(STEP[1], "Detextion completed.");
	}

	/**
	 * Allocates zeroed buffers, discards the radii and returns the centerness rescaled by
	 * roundAndPullupProjection.
	 */
	protected int[] getIntegratedCenterness() {
		int len = Width * Height;
		double[] cness = new double[len];
		getIntegratedCenterness(new double[len],cness);
		return roundAndPullupProjection(cness);
	}


	@Override
	public Document execute() {
		// Wraps the integer centerness map in a single ImageStack of the inherited size and image
		// type.
		return new Document(new ImageStack(getIntegratedCenterness(), Width, Height, Type));
	}

	/**
	 * Matches the two amounts getIntegratedCenterness passes to updateValue.
	 */
	@Override
	protected double getMaxValue() {
		return STEP[0] + STEP[1];
	}


	/**
	 * Flood-fills the true regions of mask, builds a histogram of region sizes and returns
	 * Utils.getThresholdFromHist of it. Every true entry is cleared in place, so mask is all false
	 * on return.
	 */
	private static int getConnectivity(boolean[] mask, int width, int height) {
		int[] hist = new int[mask.length];
		Stack<int[]> list = new Stack<>();
		ArrayList<int[]> con = new ArrayList<>();
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				if (mask[p(i, j, width)]) {
					list.push(new int[]{i, j});
					int[] tmp;
					while (!list.isEmpty()) {
						tmp = list.pop();
						con.add(tmp);
						// Only the right, down and down-right neighbours are followed, so a region
						// reachable only through left or up moves is counted as several pieces.
						if (tmp[1] < width - 1 && mask[tmp[0] * width + tmp[1] + 1])
							list.push(new int[]{tmp[0], tmp[1] + 1});
						if (tmp[0] < height - 1 && mask[(tmp[0] + 1) * width + tmp[1]])
							list.push(new int[]{tmp[0] + 1, tmp[1]});
						if (tmp[0] < height - 1 && tmp[1] < width - 1 && mask[(tmp[0] + 1) * width + tmp[1] + 1])
							list.push(new int[]{tmp[0] + 1, tmp[1] + 1});
						mask[tmp[0] * width + tmp[1]] = false;
					}
					// The histogram is indexed by region size, so hist[k] counts the regions of k
					// popped entries.
					hist[con.size()]++;
					con.clear();
				}
			}
		}
		return Utils.getThresholdFromHist(hist);
	}

	/**
	 * Integer-projection variant that fuses the linearity test and radius search in one pass.
	 * Results are written in place: linearity ends holding radii, not scores.
	 */
	private void getLinearity(double[][] lambda, double s, double[] eigenX, double[] eigenY, int[] proj,
							  double[] linearity, double[] cness) {
		double[] cache = Utils.convertIntArrayToDoubleArray(proj);
		double x, y;
		final int width = Width;
		final int height = Height;
		double[] gradX, gradY;
		gradX = gx(metrics, height, width, cache, scale);
		gradY = gy(metrics, height, width, cache, scale);
		double[] sigma = new double[2];
		double gx, gy;
		// The gradients are computed even when this early return skips the loop.
		if (lambda.length < 2)
			return;
		for (int i = 0; i < proj.length; i++) {
			if ((lambda[1][i] >= 0) || (StrictMath.abs(lambda[0][i]) > -lambda[1][i])) {
				linearity[i] = 0;
			} else {
				double t = -eigenX[i] * gradX[i] + eigenY[i] * gradY[i] / lambda[1][i];
				x = t * eigenX[i];
				y = t * eigenY[i];
				if ((x < -0.5) || (x > 0.5) || (y < -0.5) || (y > 0.5)) {
					linearity[i] = 0;
				} else {
					linearity[i] = -scale * scale * lambda[1][i];
				}
			}

			double rad_ans = 0.0;
			double cness_ans = 0D;
			if (linearity[i] > 0.0) {
				double posx, posy;
				posx = metrics.convertX(eigenX[i]);
				posy = metrics.convertY(eigenY[i]);
				int jmax = 0; //0 ~ SEC-1
				double max = 0.0;
				for (int j = 0; j < SEC; j++) {
					x = i % width + (j + 1) * PREC * posx;
					y = i / width + (j + 1) * PREC * posy;
					gx = Interpolation.getBLInterpolation(gradX, width, height, x, y);
					gy = Interpolation.getBLInterpolation(gradY, width, height, x, y);
					// An out-of-range sample is marked infinite; it is turned to 0 below, so that
					// step yields tau = 0 and neither ends the search nor wins it.
					if (x < 0 || x >= width || y < 0 || y >= height) {
						sigma[0] = Double.POSITIVE_INFINITY;
					} else {
						sigma[0] = -Utils.innerProduct(gx, posx, gy, posy);
					}
					x = i % width - (j + 1) * PREC * posx;
					y = i / width - (j + 1) * PREC * posy;
					gx = Interpolation.getBLInterpolation(gradX, width, height, x, y);
					gy = Interpolation.getBLInterpolation(gradY, width, height, x, y);
					if (x < 0 || x >= width || y < 0 || y >= height) {
						sigma[1] = Double.POSITIVE_INFINITY;
					} else {
						sigma[1] = Utils.innerProduct(gx, posx, gy, posy);
					}
					if (sigma[0] > Double.MAX_VALUE)
						sigma[0] = 0;
					if (sigma[1] > Double.MAX_VALUE)
						sigma[1] = 0;
					double tau = sigma[0] * sigma[1];
					if (tau < -0.0) {
						break;//this isograd does not mean dendrite
					} else if (tau > max) {
						max = tau;
						jmax = j;
					}
				}
				if (max > 0.0) {
					double s1, s0sq;
					// Each step counts twice here: jmax = 4 gives s1 = 2·5·0.1 = 1.0.
					s1 = 2.0 * (jmax + 1) * PREC;
					s0sq = Utils.squaredSubSqrt(s1, s);
					if (s0sq > 0) {
						rad_ans = StrictMath.sqrt(s0sq);
						cness_ans = max;
					}
				}
			}
			// The linearity score is replaced by the radius, which is zero for rejected pixels.
			linearity[i] = rad_ans;
			cness[i] = cness_ans;
		}
	}





}
