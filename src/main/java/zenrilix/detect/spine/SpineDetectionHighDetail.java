/*
 * Finds spine heads in the 2D image from doc.getMaxXYImageArray over a range of filter scales and
 * returns them with z = 0. For each scale, the inherited filters refill shared buffers.
 * integratedDetection turns those buffers into a per-pixel score (faceness), a running sum (accum)
 * and a radius (rad), and addSpine adds one head per connected region of positive score. After the
 * loop, heads are moved to the accum peak and passed through correctBySnake and
 * SpineCorrectorOverlapSmall. The field scale must be set before both methods run, because both
 * read it.
 */
package zenrilix.detect.spine;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.util.Iterator;

import zenrilix.detect.corrcectspine.SpineCorrectorOverlapSmall;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.utils.common.GeometricCalc;
import zenrilix.utils.common.Utils;
import zenrilix.utils.interporation.Interpolation;

public class SpineDetectionHighDetail extends SpineDetectionBasicTuning {
	private static final double MIN_D = 0.2d;
	private static final double MAX_D = 2.4d;
	/**
	 * Step fraction: 0.05 of the eigenvector per radius step in integratedDetection, and 0.05 of
	 * the head radius per grid step in correctSpinePosition.
	 */
	private static final double PREC = 0.05d;
	/**
	 * Up to 94 radius steps, so the farthest sample lies 94 * 0.05 = 4.7 eigenvector lengths from
	 * the pixel.
	 */
	private static final int SEC = 94;
	private static final int D_SEC = 5;

	private double min_d;
	private double max_d;

	@Override
	protected SpineHeadInfoList spineDetection() {
		// Primitive Data definition
		double[][] stackImage = doc.getImageArray();
		double[] proj = doc.getMaxXYImageArray();
		// stackImage is read only for the pixel count; all filtering and detection run on proj.
		int len = stackImage[0].length;
		double[] eigenX = new double[len]; // eigen X = unit vector u1
		double[] eigenY = new double[len]; // eigen Y = unit vector v1
		double[] cand = new double[len]; // a-c+i(b)
		double[] faceness = new double[len];
		double[] hxx = new double[len];
		double[] hyy = new double[len];
		double[] hxy = new double[len];
		double[] gradX = new double[len];
		double[] gradY = new double[len];
		double[] cacheX = new double[Width];
		double[] cacheY = new double[Height];
		double[] accum = new double[len]; // cache
		double[] rad = new double[len]; // cache
		int[] mask = createSnakeMask(Height, Width);

		// 定数の設定
		double large = 1024d;
		// If either dimension is below 1024, large becomes 1.2 times the larger dimension. For 800
		// x 600 that gives 960, so min_d = 960 * 0.2 / 1024 = 0.1875 and max_d = 960 * 2.4 / 1024
		// = 2.25.
		if (Width < large || Height < large) {
			large = (Width > Height ? Width : Height) * 1.2;
		}
		min_d = large * MIN_D / 1024d;
		max_d = large * MAX_D / 1024d;

		// 計算に利用するスケールの生成(区間[min,max],スケール種類数)
		double[] scales = Utils.createCommonScale(max_d, min_d, D_SEC);

		// Statistics
		MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
		MemoryUsage heapUsage = mbean.getHeapMemoryUsage(); // Java Heap Memory
		System.out.println("Java Heap Memory Used MAX: "
				+ heapUsage.getUsed() / 1000000.0 + " MB");
		// Detect
		SpineHeadInfoList spList = new SpineHeadInfoList();
		// accum is zeroed once, not per scale, so it sums every scale's score for
		// correctSpinePosition; faceness and rad are cleared inside integratedDetection instead.
		Utils.initArrayZero(accum);
		for (int i = 0; i < scales.length; i++) {
			// Laplace Special Scaled Gaussian Filter
			scale = scales[i];
			hxx(metrics, Height, Width, proj, scale, hxx, cacheX, cacheY);
			hyy(metrics, Height, Width, proj, scale, hyy, cacheX, cacheY);
			hxy(metrics, Height, Width, proj, scale, hxy, cacheX, cacheY);
			// Eigen Value & Eigen Vector
			getHillAndEigenImages(cand, Height, Width, eigenX, eigenY, hxx, hyy,
					hxy);
			// Diff Gaussian Filter
			dx(metrics, Height, Width, proj, scale, gradX, cacheX, cacheY);
			dy(metrics, Height, Width, proj, scale, gradY, cacheX, cacheY);
			// ==========
			integratedDetection(accum, faceness, proj, cand, eigenX, eigenY,
					mask, rad, gradX, gradY);
			// Heads from all scales share one list, so a single region can yield a head at several
			// scales.
			addSpine(spList, Height, Width, faceness, eigenX, eigenY, rad, 0);
			updateValue(STEP[0],
					"scale:" + DF.format(i + 1) + "/" + scales.length);
		}

		correctSpinePosition(spList, Height, Width, accum);
		correctBySnake(spList);

		SpineCorrectorOverlapSmall.getInstance().correct(spList, parameter);

		// Discard objects
		rad = null;
		accum = null;
		cacheY = null;
		cacheX = null;
		gradY = null;
		gradX = null;
		faceness = null;
		cand = null;
		eigenY = null;
		eigenX = null;
		updateValue(STEP[1], "discard completed.");
		updateValue(STEP[2], "done.");

		return spList;
	}

	/**
	 * Moves each head to the highest bilinearly interpolated accum value inside a circle of its
	 * own radius, sampling a grid with step radius * PREC. Radius 4 gives step 0.2, roughly 41
	 * positions per axis. A head keeps its position unless some sample is strictly positive.
	 */
	private static final void correctSpinePosition(SpineHeadInfoList splist,
			int height, int width, double[] accum) {
		for (Iterator<SpineHeadInfo> it = splist.iterator(); it.hasNext();) {
			SpineHeadInfo info = it.next();
			double posx = info.x;
			double posy = info.y;
			double max = 0;
			double range = info.radius;
			double delta = range * PREC;
			double ansx = posx;
			double ansy = posy;
			for (double dx = -range; dx <= range; dx += delta) {
				for (double dy = -range; dy <= range; dy += delta) {
					double pdx = posx + dx;
					double pdy = posy + dy;
					if (inRange(height, width, pdy, pdx)
							&& GeometricCalc.inCircle(pdy, pdx, posy, posx,
									range)) {
						double tmp = Interpolation.getBLInterpolation(accum,
								width, height, pdx, pdy);
						if (tmp > max) {
							max = tmp;
							ansx = pdx;
							ansy = pdy;
						}
					}
				}
			}
			info.x = ansx;
			info.y = ansy;
		}
	}

	/**
	 * For each 4-connected region of positive faceness, the peak pixel becomes the centre. The
	 * radius is half the largest rad within convertR(scale * 0.5) pixels of that centre, and the
	 * head is dropped when no rad there is positive. The check array is shared by all searches, so
	 * each region is searched only once.
	 */
	private void addSpine(SpineHeadInfoList splist, int height, int width,
			double[] faceness, double[] eigenX, double[] eigenY, double[] rad,
			int z) {
		boolean[] check = new boolean[faceness.length];
		int range = (int) metrics.convertR(scale * 0.5);
		for (int i = 0; i < faceness.length; i++) {
			if (!check[i]) {
				int imax = searchMaxValueInContinuousRegion(height, width,
						faceness, 0, i, -1, check);
				if (imax != -1) {
					int posx = imax % width;
					int posy = imax / width;
					double r = 0;
					for (int dx = -range; dx <= range; dx++) {
						for (int dy = -range; dy <= range; dy++) {
							int pdx = posx + dx;
							int pdy = posy + dy;
							if (inRange(height, width, pdy, pdx)
									&& GeometricCalc.inCircle(pdy, pdx, posy,
											posx, range)) {
								double candR = rad[p(pdy, pdx, width)];
								if (candR * 0.5 > r) {
									r = candR * 0.5;
								}
							}
						}
					}
					if (r > 0) {
						double radius = metrics.convertR(r);
						splist.add(new SpineHeadInfo(0, posx, posy, z, radius,
								radius * 2.0d));
					}
				}
			}
		}
	}

	/**
	 * Depth-first flood fill over 4-connected pixels with faceness > 0. It returns the index of
	 * the largest value, or -1 when pos itself is not positive. Non-positive border pixels are
	 * marked checked too, and recursion depth grows with region size.
	 */
	private static int searchMaxValueInContinuousRegion(int height, int width,
			double[] faceness, double max, int pos, int imax, boolean[] check) {
		check[pos] = true;
		double val = faceness[pos];
		// A sibling branch may have raised imax since the caller read max, so max is reloaded from
		// the current best index.
		if (imax != -1) max = faceness[imax]; // 先に調べた枝で見つかった最大値
		if (val > 0) {
			if (val > max) {
				max = val;
				imax = pos;
			}
			int x = pos % width;
			int y = pos / width;
			// right
			if (x + 1 < width) {
				int p = p(y, x + 1, width);
				if (!check[p]) {
					imax = searchMaxValueInContinuousRegion(height, width,
							faceness, max, p, imax, check);
				}
			}
			// bottom
			if (y + 1 < height) {
				int p = p(y + 1, x, width);
				if (!check[p]) {
					imax = searchMaxValueInContinuousRegion(height, width,
							faceness, max, p, imax, check);
				}
			}
			// left
			if (x - 1 >= 0) {
				int p = p(y, x - 1, width);
				if (!check[p]) {
					imax = searchMaxValueInContinuousRegion(height, width,
							faceness, max, p, imax, check);
				}
			}
			// top
			if (y - 1 >= 0) {
				int p = p(y - 1, x, width);
				if (!check[p]) {
					imax = searchMaxValueInContinuousRegion(height, width,
							faceness, max, p, imax, check);
				}
			}
		}
		return imax;
	}

	/**
	 * Pixels at or below thc, or outside the mask, score 0. The rest compare gradients at four
	 * point pairs set half a scale apart along the eigenvector. The strongest opposition, times
	 * scale cubed, becomes faceness and is added to accum. A radius is then sought by stepping
	 * outward on both sides.
	 */
	protected void integratedDetection(double[] accum, double[] cnessAns,
			double[] image, double[] cand, double[] eigenX, double[] eigenY,
			int[] mask, double[] rad, double[] gradX, double[] gradY) {
		int width = Width;
		int height = Height;
		int len = width * height;
		double scale3 = scale * scale * scale;
		double scalePer2 = 0.5d * scale;
		double thc = getThreshold(cand) * sensitivity;
		for (int i = 0; i < image.length; i++) {
			cnessAns[i] = 0.0d;// Cache clear
			rad[i] = 0.0d; // Cache clear
			if (cand[i] <= thc || mask[i] == 0) {
				continue;
			}
			int x = i % width;
			int y = i / width;
			double deltaX = metrics.convertX(scalePer2 * eigenX[i]);
			double deltaY = metrics.convertY(scalePer2 * eigenY[i]);
			int xm = (int) (x - deltaX);
			int xp = (int) (x + deltaX);
			int lineYM = (int) (y - deltaY) * width;
			int lineYP = (int) (y + deltaY) * width;
			double tmp = Utils.maxIn4(
					getSpiness(gradX, gradY, lineYP + xp, lineYM + xm, len),
					getSpiness(gradX, gradY, lineYM + xp, lineYP + xm, len),
					getSpiness(gradX, gradY, y * width + xp, y * width + xm, len),
					getSpiness(gradX, gradY, lineYP + x, lineYM + x, len))
					* scale3;
			accum[i] += tmp;
			if (tmp > 0) {
				cnessAns[i] = tmp;
			} else {
				cnessAns[i] = 0.0d;
			}

			// + direction
			double posx = metrics.convertX(eigenX[i]);
			double posy = metrics.convertY(eigenY[i]);
			int jmax = 0; // first sigma max position
			double max = 0;
			// Step j samples at (j + 1) * 0.05 of the eigenvector on each side, e.g. 0.5 at j = 9.
			// tau multiplies the two signed projections; the first negative tau ends the search,
			// and the step with the largest tau is kept. Steps with a point outside the image are
			// skipped.
			for (int j = 0; j < SEC; j++) {
				int bx = i % width;
				int by = i / width;
				double dx = (j + 1) * PREC * posx;
				double dy = (j + 1) * PREC * posy;
				double ddx = bx + dx;
				double ddy = by + dy;
				if (inRange(height, width, ddy, ddx)) {
					// First branch
					double gx = Interpolation.getBLInterpolation(gradX, width,
							height, ddx, ddy);// Neighbor
					double gy = Interpolation.getBLInterpolation(gradY, width,
							height, ddx, ddy);// Neighbor
					double sigma0 = -Utils.innerProduct(gx, posx, gy, posy);
					// Second branch
					ddx = bx - dx;
					ddy = by - dy;
					if (inRange(height, width, ddy, ddx)) {
						double gx2 = Interpolation.getBLInterpolation(gradX,
								width, height, ddx, ddy);// Neighbor
						double gy2 = Interpolation.getBLInterpolation(gradY,
								width, height, ddx, ddy);// Neighbor
						double sigma1 = Utils.innerProduct(gx2, posx, gy2, posy);
						double tau = sigma0 * sigma1;
						if (tau < 0) {
							break;
						}
						if (tau > max) {
							max = tau;
							jmax = j;
						}
					}
				}
			}
			// if tau not found --> go to next particle
			if (max > 0.0d) {
				// The kept step gives 2 * (jmax + 1) * 0.05, e.g. 1.0 for jmax = 9, which
				// Utils.squaredSubSqrt combines with scale. rad stays 0 unless the result is
				// positive.
				double s0sq = Utils.squaredSubSqrt((2.0 * (jmax + 1) * PREC),
						scale);
				if (s0sq > 0.0d)
					rad[i] = StrictMath.sqrt(s0sq);
			}
		}
	}

	/**
	 * Returns the negated gradient product at p1 and p2 when it is negative, and 0 otherwise or
	 * when either index is outside [0, len).
	 */
	private static double getSpiness(double[] gradX, double[] gradY, int p1,
			int p2, int len) {
		if (p1 < 0 || p1 >= len || p2 < 0 || p2 >= len) {
			return 0.0d;
		}
		double valtmp = Utils.innerProduct(gradX[p1], gradX[p2], gradY[p1],
				gradY[p2]);
		if (valtmp < 0) {
			return -valtmp;
		} else {
			return 0.0d;
		}
	}

	@Override
	protected double getMaxValue() {
		// Counts one STEP[0] unit per scale across D_SEC scales, plus STEP[1].
		return (STEP[0] * D_SEC) + STEP[1];
	}

	@Override
	public String toString() {
		return "HighDetail";
	}
}
