/*
 * Detects spine heads on a blurred max-XY projection by looping over SpineDetecttionUtil.scales.
 * At each scale it computes eigenvector and eigenvalue images, a hill image, and masked rness and
 * faceness maps, adding the faceness peaks to one list. The list is then corrected by the dendrite
 * snake and given radii from the rness record, a Z position and an axis centre. Finally the large
 * and small overlap correctors prune it. Progress advances through STEP weights, and a shutdown
 * request at any checkpoint returns an empty list.
 */
package zenrilix.detect.spine;

import zenrilix.detect.corrcectspine.SpineCorrectorOverlapLarge;
import zenrilix.detect.corrcectspine.SpineCorrectorOverlapSmall;
import zenrilix.detect.test.DetectCenterAxis;
import zenrilix.image.ImageOperator;
import zenrilix.image.OperateFilter;
import zenrilix.info.Snake;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.info.utils.Metrics;
import zenrilix.utils.common.Utils;

/**
 * このクラスは極大値から得られる情報を用いた、最も基本的スパイン検出アルゴリズムである。 <br />
 * {@link #spineDetection()}が主要関数となっている。
 */
public class SpineDetectionBasic extends SpineDetectionDiff {

	/**
	 * 基本的検出手法のソースコード： スパイン候補領域の検出とスパインの分類を行う。
	 *
	 * @return 検出されたスパイン一覧 :SpineHeadInfoList
	 */
	@Override
	protected SpineHeadInfoList spineDetection() {
		int[] center; // 中心点座標
		int[] radius; // radius 検出
		final SpineHeadInfoList splist = new SpineHeadInfoList();
		// Returns before any progress update, so nothing is reported.
		if (isShutdownRequested()) {
			return splist; /* すぐ終了 @seealso updateValueを実行せず */
		}
		/* 	1.最大値投影画像、その他変数宣言 */
		final int height = Height;
		final int width = Width;
		// Blurred once and reused at every scale.
		final double[] proj = OperateFilter.edgeSavedAverageingFilteringDouble(height,
				width, doc.getMaxXYImageArray()); // ぼかし
		// radius persists across scales while center is recreated at each one.
		radius = new int[proj.length]; // 半径INT型 ここではProjBlured
		double[] eigenX = new double[proj.length]; // X固有ベクトル成分
		double[] eigenY = new double[proj.length]; // Y固有ベクトル成分
		double[][] lambda = new double[2][proj.length]; // 固有値
		double[] cand = null; // 棘領域
	/* 	2.セミオートマチック=====================（スケールループ）*/
		for (int i = 0; i < SpineDetecttionUtil.scales.length; i++) {
			if (isShutdownRequested()) {
				return new SpineHeadInfoList(); /* すぐ終了 */
			}
			/* 	2-A.中心座標を探す */
			scale = SpineDetecttionUtil.scales[i]; // 各スケールにおいて[um]
			center = new int[proj.length];
			getEigenImages(metrics, height, width, proj, scale, lambda,
					eigenX, eigenY);
			cand = createHillImage(lambda);
			//設定したROIの範囲内のみを探索対象とする．外部からtを変え，ひげや棘の自動選別を行う．

			final double[] rness = getRness(
					height,
					width,
					proj,
					/* マスクを掛けるのも中身で以下同様 */createSnakeMask(cand, width,
							getThreshold(cand) * 0.05d, dendrite, distance,
							metrics), eigenX, eigenY);
			// rness uses a loose mask at 0.05 of the hill threshold and faceness one at
			// sensitivity times it; both masks also require nearness to the dendrite when one is
			// set.
			final double[] fness = applyMaskRetAnsDouble(
					getFaceness(
							height,
							width,
							proj,
							eigenX,
							eigenY),
					createSnakeMask(cand, width, getThreshold(cand) * sensitivity,
							dendrite, distance, metrics));
			// Values are scale index + 1, so 0 means none; center holds only this scale, but
			// radius keeps the last scale with positive rness, so positive at scales 0 and 2
			// leaves 3.
			for (int j = 0; j < proj.length; j++) {
				if (fness[j] > 0) {
					center[j] = i + 1; // 0は検出なし
				}
				if (rness[j] > 0) {
					radius[j] = i + 1;
				}
			}

			convertMAXFexceptZero(center);
			center = distNear4(height, width, center); //正方向探索　同じvalueは小さい方を選択し結合
			SpineDetecttionUtil.addSpine(splist, height, width, center, 0, 0);
			updateValue(STEP[0], (i + 1) + "/" + SpineDetecttionUtil.scales.length
					+ " completed.");
		}
		// With no candidates, the last two progress steps are reported together so the total still
		// reaches getMaxValue.
		if (splist.size() <= 0) {
			updateValue(STEP[1] + STEP[2], "done.");
			return new SpineHeadInfoList();
		}
	/* 	3.オートマチック==============================*/
		// 不要になった配列を解放
		lambda = null;
		cand = null;
		eigenY = null;
		eigenX = null;
		//引数なしバージョン
		correctBySnake(splist);
		updateValue(STEP[1], "discard completed.");
		if (isShutdownRequested()) {
			return new SpineHeadInfoList(); /* すぐ終了 */
		}
		// Snapshot taken before radii, Z and axis centring, later passed with splist to
		// copyRadiusAndPaxisLen.
		final SpineHeadInfoList splist2 = (SpineHeadInfoList) splist.clone();
		// radius gets the same peak processing as center before radii are assigned.
		convertMAXFexceptZero(radius);
		radius = distNear4(height, width, radius);
		SpineDetecttionUtil.setSpineHeadInfoR(splist, height, width, radius);
		setSpineZ(splist);
	/* 	4.中心軸を中心に設定 */
		DetectCenterAxis.getInstance().setSpineHeadAxisCenter(splist, height, width,
				proj, proj);
		SpineDetecttionUtil.copyRadiusAndPaxisLen(splist2, splist);
		System.out.println("Before Discard: " + splist.size());
		SpineCorrectorOverlapLarge.getInstance().correct(splist, parameter);
		// Radii are applied again between the large-overlap and small-overlap corrections.
		SpineDetecttionUtil.setSpineHeadInfoR(splist, height, width, radius);
		/* 小さいスパインの重なりを除去 */
		SpineCorrectorOverlapSmall.getInstance().correct(splist, parameter);
		System.out.println("After Discard: " + splist.size());
		updateValue(STEP[2],
				"done.");
		return splist;
	}

	/**
	 * Copies source where mask is true and leaves 0 elsewhere, then rounds the result with
	 * roundProjection.
	 */
	private static double[] applyMaskRetAnsDouble(double[] source, boolean[] mask) {
		final double[] ans = new double[source.length];
		for (int i = 0; i < source.length; ++i) {
			if (mask[i]) {
				ans[i] = source[i];
			}
		}
		roundProjection(ans);
		return ans;
	}

	/**
	 * マスク内の各点について、固有ベクトル方向に離れた4点の勾配からrnessを求める。
	 */
	private double[] getRness(int ny, int nx, double[] image, boolean[] mask,
			double[] eigenX, double[] eigenY) {
		final int len = image.length;
		final double[] ans = new double[len]; // this is rness Image
		final double[] gradX = gx(metrics, ny, nx, image, scale);

		final double[] gradY = gy(metrics, ny, nx, image, scale);

		// cache is ROOT2_PER_2 times scale in microns; along the eigenvector it gives per-axis
		// pixel offsets, and the four probes sit at the corners (x±posx, y±posy).
		final double cache = ROOT2_PER_2 * scale;
		for (int i = 0; i < len; ++i) {
			if (mask[i]) {
				final double posx = metrics.convertX(cache * eigenX[i]); // [pixel]
				final double posy = metrics.convertY(cache * eigenY[i]); // [pixel]
				final int x = i % nx;
				final int y = i / nx;
				final int yp = (int) (y + posy); // y+posy 単位[pixel]
				final int ym = (int) (y - posy); // y-posy
				final int xm = (int) (x - posx); // x-posx
				final int xp = (int) (x + posx); // x+posx
				// Takes the square root of the largest of the four gradient projections; probes
				// outside the image contribute 0.
				ans[i] = StrictMath.sqrt(Utils.maxIn4(getRness(ny, nx, gradX,
						gradY, xp, yp, posx, posy), getRness(ny, nx, gradX, gradY, xm,
						ym, posx, posy), getRness(ny, nx, gradX, gradY, xp, ym, posx, posy),
						getRness(ny, nx, gradX, gradY, xm, yp, posx, posy)));
				if (ans[i] <= Double.NEGATIVE_INFINITY) {
					ans[i] = 0;
				}
			}
		}
		roundProjection(ans);
		return ans;
	}

	/**
	 * Inner product of the probe offset with the gradient at (xx, yy), or 0 when that pixel is
	 * outside the image.
	 */
	private static double getRness(int ny, int nx, double[] gradX, double[] gradY,
			int xx, int yy, double posx, double posy) {
		if (inRange(ny, nx, yy, xx)) {
			final int p = ImageOperator.p(yy, xx, nx);
			return Utils.innerProduct(posx, gradX[p], posy, gradY[p]);
		} else {
			return 0;
		}
	}

	/**
	 * Marks pixels above th; with a dendrite snake they must also lie within dist of it, measured
	 * after converting pixel x and y to physical units through metrics.
	 */
	private static boolean[] createSnakeMask(double[] source, int width,
			double th, Snake dendrite, double dist, Metrics metrics) {
		if (dendrite == null) {
			return createMask(source, th);
		}
		final boolean[] ans = new boolean[source.length];
		for (int i = 0; i < source.length; ++i) {
			ans[i] = (source[i] > th)
					&& (dendrite.getMinimumDistanceFrom(metrics.convertInvX(i % width),
					metrics.convertInvY(i / width)) <= dist);
		}
		return ans;
	}

	/**
	 * 2点の勾配の内積が負のとき、その絶対値をfacenessとして返す。
	 */
	private static double getFaceness(int ny, int nx, int yy1, int xx1, int yy2,
			int xx2, double[] gradX, double[] gradY) {
		// 範囲外のピクセルを含むときは0
		if (inRange(ny, nx, yy1, xx1)
				&& inRange(ny, nx, yy2, xx2)) {
			// 向かい合っていないときは0を返す
			final int p1 = ImageOperator.p(yy1, xx1, nx);
			final int p2 = ImageOperator.p(yy2, xx2, nx);
			final double face = Utils.innerProduct(gradX[p1], gradX[p2], gradY[p1],
					gradY[p2]);
			// Gradients pointing against each other mark a pixel between facing edges: (1,0) and
			// (-2,0) give -2, returned as 2.
			if (face < 0) {
				return Math.abs(face);
			}
		}
		return 0;
	}

	private double[] getFaceness(int ny, int nx, double[] image, double[] eigenX,
			double[] eigenY) {
		final int len = image.length;
		final double[] ans = new double[len]; // this is facenessImage
		final double[] gradX = gx(metrics, ny, nx, image, scale);
		final double[] gradY = gy(metrics, ny, nx, image, scale);
		for (int i = 0; i < len; ++i) {
			// Unlike getRness, this runs for every pixel; the mask is applied afterwards by
			// applyMaskRetAnsDouble.
			final double bosx = scale * eigenX[i]; // microns!
			final double bosy = scale * eigenY[i]; // microns!
			final double posx = ROOT2_PER_2 * bosx; // microns!
			final double posy = ROOT2_PER_2 * bosy; // microns!

			final int x = i % nx;
			final int y = i / nx;
			final int xp = (int) (x + metrics.convertX(posx)); // x+posx 単位[pixel]
			final int yp = (int) (y + metrics.convertY(posy)); // y+posy 単位[pixel]
			final int ym = (int) (y - metrics.convertY(posy)); // y-posy 単位[pixel]
			final int xm = (int) (x - metrics.convertX(posx)); // x-posx 単位[pixel]

			/* 4方向の最大 maxIn4 */
			/* 対角 */
			final double face1 = getFaceness(ny, nx, yp, xp, ym, xm, gradX,
					gradY);
			// 逆方向
			final double face2 = getFaceness(ny, nx, ym, xp, yp, xm, gradX,
					gradY);
			// x方向
			final double face3 = getFaceness(ny, nx, y, xp, y, xm, gradX, gradY);
			// y方向
			final double face4 = getFaceness(ny, nx, yp, x, ym, x, gradX, gradY);
			// Keeps the strongest of the two diagonals and the pure x and y pairs, all built from
			// the same offsets.
			ans[i] = Utils.maxIn4(face1, face2, face3, face4);
		}
		return ans;
	}

	/**{@inheritDoc}*/
	@Override
	protected double getMaxValue() {
		// Matches the calls: one STEP[0] per scale plus STEP[1] and STEP[2], which both
		// non-shutdown paths reach.
		return STEP[0] * SpineDetecttionUtil.scales.length + STEP[1] + STEP[2];
	}

	@Override
	public String toString() {
		// Label shown for this algorithm in the combo box.
		return "Basic";
	}

}
