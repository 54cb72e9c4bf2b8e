/*
 * Extracts centerlines greedily from an integer centerness image. It repeatedly takes the global
 * maximum of a working copy and finds its strongest neighbour about one unit away. From that pair
 * it traces in both directions, each step taking the best pixel inside a 15-degree cone, and
 * stores every point as a Snaxel in the shared result Snake. It then zeroes the traced
 * neighbourhood so the next maximum lies elsewhere, and stops once the remaining maximum is zero.
 * execute returns a normalised projection of the untouched centerness array, while the Snake is
 * read through getResultSnake.
 */
package zenrilix.detect.dendrite;

import zenrilix.image.ImageStack;
import zenrilix.info.Snake;
import zenrilix.info.Snaxel;
import zenrilix.info.utils.Document;
import zenrilix.utils.common.Utils;

public class CenterlineExtractionP extends CenterlineDetection {

	/**
	 * Target step length used by getDl to size the search windows.
	 */
	private static final double DL = 1d;
	protected Snake result = new Snake();

	/*
	 * getter
	 */
	public Snake getResultSnake() {
		return result;
	}

	/**
	 * On pass 0 the head is max0 and the trailing point max1; pass 1 swaps them, so the two passes
	 * trace away from the pair in opposite directions.
	 */
	private static int getFWD(int max0, int max1, int i) {
		if (i == 0) {
			return max0;
		} else {
			return max1;
		}
	}

	private static int getBKWD(int max0, int max1, int i) {
		if (i == 0) {
			return max1;
		} else {
			return max0;
		}
	}

	/**
	 * Returns the pixel of largest f in the dx-by-dy window around from that lies within 15
	 * degrees of the heading and at least 1 unit away; -1 if the window touches the border or from
	 * equals to, and 0 if no pixel qualifies.
	 */
	private int trace(int from, int to, int dx, int dy, double ddx, double ddy,
			int[] f) {
		final int i0 = from % Width; // 解像度Xでの座標ベクトル
		final int j0 = from / Width; // 解像度Yでの座標ベクトル
		final int i1 = to % Width;
		final int j1 = to / Width;
		// The heading is from minus to, so tracing keeps moving away from the previous point.
		final int vecI = -(i1 - i0);
		final int vecJ = -(j1 - j0);

		int imin = Math.max(0, i0 - dx);
		int imax = Math.min(Width - 1, i0 + dx);
		int jmin = Math.max(0, j0 - dy);
		int jmax = Math.min(Height - 1, j0 + dy);
		int position = 0;
		int pmax = 0;
		double fmax = -1d;
		// Any clamping of the window ends the trace, so paths stop about one window short of the
		// image edge.
		if (imin == 0 || imax == Width - 1 || jmin == 0 || jmax == Height - 1) {
			return -1;
		}

		/* from == to なら -1 を返す */
		if (from == to) {
			return -1;
		}

		/* 進行方向から15度以内かつ距離1以上の点で f が最大の点を探す */
		for (int i = imin; i <= imax; i++) {
			for (int j = jmin; j <= jmax; j++) {
				// tmp1 is the heading-offset dot product in physical units; dividing by both
				// lengths gives the cosine, with tmp3 floored at 0.0001 so the centre pixel does
				// not divide by zero.
				final double tmp1 = vecI * (i - i0) * ddx * ddx + vecJ
						* (j - j0) * ddy * ddy;
				final double tmp2 = Utils.hypot(vecI * ddx, vecJ * ddy);
				final double tmp3 = Math.max(Utils.hypot((i - i0) * ddx, (j - j0)
						* ddy), 0.0001);
				double angle = Math.acos(tmp1 / tmp2 / tmp3);
				if (angle <= Math.PI / 12. /* 0.2617994 */
						&& Utils.hypot((i - i0) * ddx, (j - j0) * ddy) >= 1) {
					position = p(j, i, Width);
					if (f[position] > fmax) {
						fmax = f[position];
						pmax = position;
					}
				}
			}
		}
		return pmax;
	}

	/**
	 * Appends a Snaxel at pixel p with radius half of f[p]; with chk 0 its parent is set to null
	 * after it is added.
	 */
	private void getSnake(Snake snake, int p, int[] f, int chk) {
		Snaxel temp = new Snaxel();
		temp.x = p % Width;
		temp.y = p / Width;
		temp.z = 0;
		temp.radius = 0.5d * f[p];
		snake.addChild(temp);
		if (chk == 0) {
			temp.parent = null;
		}
	}

	/* f値を0クリア */
	protected void del2(int lx, int[] p, int dx, int dy, int[] f) {
		for (int l = 0; l <= lx; l++) {
			final int ip = p[l] % Width;
			final int jp = p[l] / Width;
			int imin = Math.max(0, ip - dx);
			int imax = Math.min(Width - 1, ip + dx);
			int jmin = Math.max(0, jp - dy);
			int jmax = Math.min(Height - 1, jp + dy);
			for (int i = imin; i <= imax; i++) {
				for (int j = jmin; j <= jmax; j++) {
					f[p(j, i, Width)] = 0; // 楕円しないと．．．
				}
			}
			p[l] = 0;
		}
	}

	/* 経路に沿って半径内のf値を0にクリア */
	protected void del(int lx, int[] p, int dx, int dy, double ddx, double ddy,
			int[] f) {
		// Runs once per consecutive pair, so a trace that added no points (l = 0) clears nothing
		// here; del2 still removes its start pair.
		for (int l = 0; l <= lx - 1; l++) {
			// rr is the larger half-f radius of the two ends, matching the radius getSnake stores.
			double rr = Math.max(0.5 * f[p[l]], 0.5 * f[p[l + 1]]);
			// With zero padding the cleared area never leaves the bounding box of the two points;
			// the tests below only narrow it.
			final int dxp = 0;
			final int dyp = 0;
			final int jm = p[l] / Width;
			final int im = p[l] % Width;
			final int jp = p[l + 1] / Width;
			final int ip = p[l + 1] % Width;
			int imin = Math.max(0, Math.min(im, ip) - dxp);
			int imax = Math.min(Width - 1, Math.max(im, ip) + dxp);
			int jmin = Math.max(0, Math.min(jm, jp) - dyp);
			int jmax = Math.min(Height - 1, Math.max(jm, jp) + dyp);
			final double v1x = (ip - im) * ddx;
			final double v1y = (jp - jm) * ddy;
			for (int i = imin; i <= imax; i++) {
				for (int j = jmin; j <= jmax; j++) {
					final double v2x = (i - im) * ddx;
					final double v2y = (j - jm) * ddy;
					final double dot = v1x * v2x + v1y * v2y;
					if (dot >= 0) {
						final double lv1 = Utils.hypot(v1x, v1y);
						final double lv2 = Utils.hypot(v2x, v2y);
						final double chk1 = dot;
						final double chk2 = Utils.squaredSubSqrt(lv2, chk1);
						// chk1 <= lv1² keeps the pixel's projection between the two ends, and
						// chk2, derived from lv2 and the dot product, must not exceed rr.
						if (chk1 <= lv1 * lv1 && chk2 <= rr) {
							f[p(j, i, Width)] = 0; // 楕円しないと．．．
						}
					}
				}
			}
			p[l] = 0;
		}
	}

	/**
	 * Returns the pixel of highest f at a physical distance of 1.0 to 1.1 from center; ties go to
	 * the last one scanned, and 0 is returned if none lies in that ring.
	 */
	protected int findCircle(int num, int[] f, int center, int dx, int dy) {
		int ic = center % Width;
		int jc = center / Width;
		int imin = Math.max(0, ic - dx);
		int imax = Math.min(Width - 1, ic + dx);
		int jmin = Math.max(0, jc - dy);
		int jmax = Math.min(Height - 1, jc + dy);
		int position;
		int pmax = 0;
		int fmax = 0;
		for (int i = imin; i <= imax; i++) {
			for (int j = jmin; j <= jmax; j++) {
				final double ddx = metrics.convertInvX(Math.abs(i - ic));
				final double ddy = metrics.convertInvY(Math.abs(j - jc));
				final double rr = StrictMath.sqrt(ddx * ddx + ddy * ddy);
				if (1.0 <= rr && rr <= 1.1) {
					position = p(j, i, Width);
					if (f[position] >= fmax) {
						fmax = f[position];
						pmax = position;
					}
				}
			}
		}
		return pmax;
	}

	/**
	 * Index of the first largest value among the first num entries; -1 only if num is 0 or no
	 * value exceeds -1.
	 */
	protected static int getMax(int num, int[] f) {
		int n_max = -1;
		int f_max = -1;
		for (int n = 0; n < num; n++) {
			if (f[n] > f_max) {
				f_max = f[n];
				n_max = n;

			}
		}
		return n_max;
	}

	/**
	 * Counts the dd steps needed to push l past DL + 0.1: dd 0.4 gives 0.4, 0.8, 1.2, so 3; dd 1.0
	 * gives 2. dd must be positive or the loop never ends.
	 */
	protected static int getDl(double dd) {
		int dl = 0;
		for (double l = 0.0; l <= DL + 0.1;) {
			l += dd;
			dl++;
		}
		return dl;
	}

	private int[] centerlineExtraction() {
		final int len = Width * Height;
		int nc_max0, nc_max1, nmax; /* 極大値座標 */

		final int[] tmp = new int[len]; // 作業用コピー
		int count = 0; /* 検出した極大点の数 */
		int ll = 0; /* 履歴のカウンタ */
		// hist holds the current trace path; hist2 holds the maximum and its neighbour, cleared
		// later by del2.
		final int[] hist = new int[len]; // 履歴
		final int[] hist2 = new int[len]; // 履歴
		final int[] centerness = super.getIntegratedCenterness();
		// tmp is the copy that gets zeroed as paths are consumed; centerness itself is returned
		// unchanged.
		System.arraycopy(centerness, 0, tmp, 0, centerness.length);
		System.out.println("Centerline Extraction was started...");
		// Physical size of one pixel per axis; dlx and dly turn a unit step into pixel window
		// half-sizes.
		final double ddx = metrics.convertInvX(1.0d);
		final double ddy = metrics.convertInvY(1.0d);
		final int dlx = getDl(ddx);
		final int dly = getDl(ddy);
		while (true) {
			nc_max0 = getMax(len, tmp);

			hist2[ll] = nc_max0; // 履歴

			// Stops once every pixel of tmp is zero.
			if (tmp[nc_max0] == 0) {
				System.out.println("finished.");
				System.out.println("total count = " + count);
				break;
			} else {
				System.out.print("found Maximum point ");
				System.out.println("(total count = " + ++count + ")");
			}

			/* 極大点の周囲(距離1〜1.1)で最大の点を求める */
			nc_max1 = findCircle(len, tmp, nc_max0, dlx, dly);

			ll++;
			hist2[ll] = nc_max1; // 履歴

			// If the neighbour is already zero, nothing is traced and only the pair is cleared
			// below.
			if (tmp[nc_max1] != 0) {
				/* 両方向に経路をトレース */
				for (int i = 0; i < 2; i++) {
					int l = 0;
					int np0 = getFWD(nc_max0, nc_max1, i);
					int np1 = getBKWD(nc_max0, nc_max1, i);
					// Each pass adds the trailing point with chk 0, then again with chk 1, then
					// the head, before any traced point.
					getSnake(result, np1, tmp, 0);
					getSnake(result, np1, tmp, 1);
					getSnake(result, np0, tmp, 1);
					/* 1種類のスネークを発生 */
					while (true) {
						hist[l] = np0; // 履歴
						nmax = trace(np0, np1, dlx, dly, ddx, ddy, tmp);
						// Ends at the border, when from equals to, or when the chosen pixel is
						// already zero.
						if (nmax != -1 && tmp[nmax] != 0) {
							l++;
							hist[l] = nmax; // 履歴 np1, np0, nmax, [new]...
							getSnake(result, nmax, tmp, 1);
							// Shifts the pair so the next trace heads away from the point just
							// left.
							np1 = np0;
							np0 = nmax;
						} else {
							break;
						}
					}
					del(l, hist, dlx, dly, ddx, ddy, tmp); // トレースした経路の近傍を消す
				}
			}
			// Clearing both start points guarantees the current maximum drops to zero, so the
			// outer loop always progresses.
			del2(ll, hist2, dlx, dly, tmp); /* 移動した軌跡も消す(環状の穴はそのままかも)*/
			ll = 0;
		}
		return centerness;
	}

	@Override
	public Document execute() {
		return new Document(new ImageStack(normProjection(centerlineExtraction()), Width,
				Height, Type));
	}

}
