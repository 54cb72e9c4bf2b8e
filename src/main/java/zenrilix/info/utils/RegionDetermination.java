package zenrilix.info.utils;

import javax.vecmath.Point3d;

import zenrilix.info.TemplateNode;
import zenrilix.utils.common.GeometricCalc;

/**
 * 棘SpineHeadInfo, Snaxel, SnaxelCSVといった2次元上の棘の領域を表すデータ群が
 * 連なった領域の判定を管理するクラスです．
 * 基本的にはこのクラスしか領域の判定を行わないようにしてください．
 */
public final class RegionDetermination {
	private RegionDetermination() {
	}

	/**
	 * @param node 領域判定対象の棘
	 * @param px 領域判定対象のX座標
	 * @param py 領域判定対象のY座標
	 * @return (px, py)がnodeが定める円状領域に含まれているか否かを返す
	 */
	public static final boolean isInNode(final TemplateNode node, final double px, final double py) {
		// inCircle takes y before x for both the point and the centre, so swap both pairs together
		// or not at all.
		return GeometricCalc.inCircle(py, px, node.y, node.x, node.radius);
	}

	/**
	 * @param node 領域判定対象の棘
	 * @param p 領域判定対象の2次元座標点
	 * @return pがnodeが定める円状領域に含まれているか否かを返す
	 */
	public static final boolean isInNode(final TemplateNode node, final Point3d p) {
		return GeometricCalc.inCircle(p.y, p.x, node.y, node.x, node.radius);
	}

	/**
	 * @param p 領域判定の円の一方の棘
	 * @param q 領域判定の円のもう一方の棘
	 * @param node 領域判定対象の2次元座標点
	 * @return pとqの表す円や，p q間の台形領域に点nodeが含まれているか否かを返す
	 */
	public static final boolean isInTrapeziumAndCircleStrict(final TemplateNode p, final TemplateNode q, final Point3d node) {
		if (RegionDetermination.isInNode(p, node)) {
			return true;
		} else if (RegionDetermination.isInNode(q, node)) {
			return true;
		} else if (RegionDetermination.isInTrapezium(p, q, node.x, node.y)) {
			return true;
		}
		return false;
	}

	/**
	 * @param p 領域判定の円の一方の棘
	 * @param q 領域判定の円のもう一方の棘
	 * @param node 領域判定対象の棘
	 * @return pとqの表す円や，p q間の台形領域にnodeが含まれているか否かを返す
	 */
	public static final boolean isInTrapeziumAndCircleWeak(final TemplateNode p, final TemplateNode q, final TemplateNode node) {
		// Unlike the strict test, these circle checks are reversed: they ask whether the centre of
		// p or q lies inside node's circle. Only node's centre is tried against the trapezium.
		if (RegionDetermination.isInNode(node, p)) {
			return true;
		} else if (RegionDetermination.isInNode(node, q)) {
			return true;
		} else if (RegionDetermination.isInTrapezium(p, q, node.x, node.y)) {
			return true;
		}
		return false;
	}

	/**
	 * @param p 領域判定の円の一方の棘
	 * @param q 領域判定の円のもう一方の棘
	 * @param node 領域判定対象の棘
	 * @return 少しでもpとqの表す円やp q間の台形領域と領域判定対象の棘の表す領域に共通部分があるか否かを返す
	 */
	public static final boolean isCrossoverTrapezium(final TemplateNode p, final TemplateNode q, final TemplateNode node) {
		// Containment is tried in both directions for each end circle, but the trapezium test
		// still uses only node's centre.
		if (RegionDetermination.isInNode(p, node)) {
			return true;
		} else if (RegionDetermination.isInNode(node, p)) {
			return true;
		} else if (RegionDetermination.isInNode(q, node)) {
			return true;
		} else if (RegionDetermination.isInNode(node, q)) {
			return true;
		} else if (RegionDetermination.isInTrapezium(p, q, node.x, node.y)) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param p 領域判定の円の一方の棘
	 * @param q 領域判定の円のもう一方の棘
	 * @param fx 領域判定対象のX座標
	 * @param fy 領域判定対象のY座標
	 * @return 点(fx,fy)がp q間の台形領域に含まれているか否かを返す
	 */
	public static boolean isInTrapezium(final TemplateNode p, final TemplateNode q, final double fx, final double fy) {
		// Move p to the origin and rotate by -theta so the p q axis becomes the x axis.
		final double qx = q.x - p.x;
		final double qy = q.y - p.y;

		final double theta = GeometricCalc.getAngle(qx, qy);
		final double cos = StrictMath.cos(-theta);
		final double sin = StrictMath.sin(-theta);
		// d is q's coordinate on the rotated axis, which is the p q distance up to sign. The sign
		// depends on getAngle, so both orders of the range are handled below.
		final double d = qx * cos - qy * sin;

		// alpha is the radius change per unit along the axis: p.radius 1, q.radius 3 and d 4 give
		// 0.5. p and q must not coincide, or d is zero, and sqrt(1 - alpha * alpha) needs |alpha|
		// of at most 1.
		final double alpha = (q.radius - p.radius) / d;

		final double hx = (fx - p.x) * cos - (fy - p.y) * sin;
		final double hy = (fx - p.x) * sin + (fy - p.y) * cos;

		boolean check;
		// The strict bounds leave out the end caps, which callers cover with the circle tests.
		if (d > 0.0D) {
			check = hx > 0.0D && hx < d;
		} else {
			check = hx < 0.0D && hx > d;
		}

		if (check
				&& GeometricCalc.isAboveLine(alpha, -StrictMath.sqrt(1 - alpha * alpha), p.radius, hx, hy)
				&& GeometricCalc.isUnderLine(-alpha, -StrictMath.sqrt(1 - alpha * alpha), -p.radius, hx, hy)
						)
			return true;
		return false;
	}
}
