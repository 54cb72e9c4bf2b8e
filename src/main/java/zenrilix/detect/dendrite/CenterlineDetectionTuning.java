/*
 * Replaces the parent's detection with a single pass that applies the ridge test and, for passing
 * pixels, the radius and centerness search. No flatness, linearity or mask arrays are needed. It
 * checks for a shutdown request before each of the two heavy phases. Pixels that fail, or that are
 * never reached, keep whatever rads and cness already held.
 */
package zenrilix.detect.dendrite;

import java.lang.management.ManagementFactory;

import zenrilix.utils.interporation.Interpolation;

public class CenterlineDetectionTuning extends CenterlineDetection {
	/**
	 * The empty branches mark rejection; only pixels that pass both tests reach setRadsAndCness.
	 */
	private void integratedDetection(double[] rads, double[] cness, double[][] lambda, double[] eigenX, double[] eigenY, double[] gradX, double[] gradY) {
		double eigenx, eigeny, lambda1, lambda0;
		final int width = Width;
		final int height = Height;
		final double scale2 = scale * scale;
		for (int i = 0; i < rads.length; i++) {
			eigenx = eigenX[i];
			eigeny = eigenY[i];
			lambda1 = lambda[1][i];
			lambda0 = lambda[0][i];

			int xx = i % width;
			int yy = i / width;
			if ((lambda1 >= 0) || (StrictMath.abs(lambda0) > -lambda1)) {
			} else {
				// t is the Newton step to the extremum along the eigenvector; the whole inner
				// product is divided by λ1.
				double t = -(eigenx * gradX[i] + eigeny * gradY[i]);
				t /= lambda1;
				double tx = t * eigenx;
				double ty = t * eigeny;
				// This test also rejects a ridge score −scale²·λ1 that is not strictly positive,
				// which covers a zero scale and NaN values.
				if ((tx < -0.5) || (tx > 0.5) || (ty < -0.5) || (ty > 0.5)
						|| !((-scale2 * lambda1) > 0)) {
				} else { //passes through linearity test

					setRadsAndCness(rads, cness, gradX, gradY, width, height, scale2, i, eigenx, eigeny, xx, yy);

				}
			} //end if lambda < e^i
		}
	}

	/**
	 * Probes j = 1 … SEC steps of PREC along the eigenvector on both sides of pixel (xx, yy). It
	 * keeps the largest positive product of the inward gradient components, then turns the best
	 * step into a radius corrected for the smoothing scale.
	 */
	private void setRadsAndCness(double[] rads, double[] cness, double[] gradX, double[] gradY, int width, int height, double scale2, int i, double eigenx, double eigeny, int xx, int yy) {
		double px = metrics.convertX(eigenx);
		double py = metrics.convertY(eigeny);

		double tmpx = PREC * px;
		double tmpy = PREC * py;
		int jmax = 1; //1 ~ SEC
		double max = 0.0;
		for (int j = 1; j <= SEC; j++) {
			double d0 = j*tmpx;
			double d1 = j*tmpy;
			double x1 = xx + d0;
			double y1 = yy + d1;
			double x2 = xx - d0;
			double y2 = yy - d1;
			// A step where either sample is out of range is skipped rather than ending the search.
			if (inRange(height, width, y1, x1) && inRange(height, width, y2, x2)) {
				double sigma0 = -sigma(gradX, gradY, width, height, px, py, x1, y1);
				// Infinite components are skipped for this step and do not stop the search.
				if (sigma0 > Double.MAX_VALUE) {continue;}
				double sigma1 = sigma(gradX, gradY, width, height, px, py, x2, y2);
				if (sigma1 > Double.MAX_VALUE) {continue;}

				double tau = sigma0 * sigma1;

				// A sign change on either side makes tau negative and ends the search.
				if (tau < 0.0) {
					break;//outside of dendrite: The distance from origin to center is longer than dendrite radius.
				} else if (tau > max) {
					max = tau;
					jmax = j;
				}
			} //end if in range
		} //end for j
		// jmax = 10 gives s1 = 2.0; at scale 1.5, s0sq = 4 − 2.25 = 1.75 and the radius is about
		// 1.32. When s1 ≤ scale, the pixel is left unchanged.
		if (max > 0) {
			double s1 = jmax * PREC2;
			double s0sq = s1*s1 - scale2;
			if (s0sq > 0) {
				rads[i] = StrictMath.sqrt(s0sq);
				cness[i] = max;
			}
		}
	}

	/**
	 * Bilinear gradient at (x2, y2) projected on the pixel-unit direction (px, py); the caller
	 * negates it for the forward side.
	 */
	private static double sigma(double[] gradX, double[] gradY, int width, int height, double px, double py, double x2, double y2) {
		return Interpolation.getBLInterpolation(gradX, width, height, x2, y2) * px
				+ Interpolation.getBLInterpolation(gradY, width, height, x2, y2) * py;
	}

	/**
	 * Returns early, leaving rads and cness untouched, if a shutdown is requested before either
	 * the eigen computation or the detection pass.
	 */
	@Override
	protected void getIntegratedCenterness(double[] rads, double[] cness) {
		final int len = Width * Height;
		final double[] proj = doc.getMaxXYImageArray();
		final double[][] lambda = new double[2][len];
		final double[] eigenX = new double[len];
		final double[] eigenY = new double[len];
		if (isShutdownRequested()) return;
		getEigenImages(metrics,Height,Width, proj, scale, lambda, eigenX, eigenY);
		final double[] gradX, gradY;
		gradX = gx(metrics, Height,Width, proj, scale);
		gradY = gy(metrics, Height,Width, proj, scale);
		System.out.println("Java Heap Memory Used MAX: "
				+ ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed() / (1000 * 1000D) + " MB");
		updateValue(CenterlineDetection.STEP[0], "Preprocess completed.");
		if (isShutdownRequested()) return;
		integratedDetection(rads,cness, lambda,eigenX,eigenY, gradX,gradY);
		updateValue(CenterlineDetection.STEP[1], "Detection completed.");

	}
}
