/*
 * A spine head node that adds to its position and radius an axis direction and length, one of
 * three shape types, a brightness profile along z with its sum, the peak, top and bottom z derived
 * from it, and two neck values with their intersect point. setLightArray must run before
 * setDataZ(), which finds the z values from that array. toCSV writes one row of these values with
 * the diameter in place of the radius. applyMetrics and applyMetricsInv convert positions, lengths
 * and z values but leave the axis direction alone.
 */
package zenrilix.info;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import zenrilix.info.utils.Metrics;
import zenrilix.utils.common.StatisticsData;
import zenrilix.utils.common.Utils;

/**
 * 背骨(spine)の頭部の情報を持つノード。
 *
 */
public class SpineHeadInfo extends TemplateNode {
	private static final long serialVersionUID = -4156839456559240485L;

	/**
	 * The three types index TYPE, and SPINE_TYPE_NUM is their count. getStringType and toCSV index
	 * TYPE with type, so any value passed to setType(int) must lie in 0 to 2.
	 */
	public static final int STUBBY = 0, THIN = 1, MUSHROOM = 2, SPINE_TYPE_NUM = 3;
	private static final String S_STUBBY = "Stubby";
	private static final String S_THIN = "Thin";
	private static final String S_MUSHROOM = "Mushroom";
	private static final String[] TYPE = {S_STUBBY, S_THIN, S_MUSHROOM};
	private int num;

	/** 背骨の方向を表す線分の長さ */
	public double paxis_len = 0.0;

	/**
	 * Stored and copied by reference, and not converted by the metric methods.
	 */
	private Vector3d axis_to_center = null;

	/**
	 * 背骨の方向を表すベクトル
	 */
	public final Vector3d paxis = new Vector3d( 0.0, 0.0, 1.0);

	private double light = 0.0;

	/**
	 * Copied when set; its sum becomes light_volume.
	 */
	private double[] light_array;

	/**
	 * light_arrayの総和。
	 */
	private double light_volume;

	/**
	 * この領域が[STUBBY, THIN, MUSHROOM]のどれかを示す。
	 */
	private int type = STUBBY;

	/** Value of appraising "A type neck". */
	private double neck_short;

	/** Value of appraising "B type neck". */
	private double neck_long;

	/** Intersect between neck(A) and neck(B). */
	private Point3d intersect;

	private double peak_z;
	private double top_z;
	private double bottom_z;

	/**
	 * paxis starts as the unit z vector (0,0,1) unless the longer constructor copies another
	 * direction into it.
	 */
	public SpineHeadInfo(int num, double x, double y, double z, double r, double paxis_len) {
		super(x, y, z, r);
		this.num = num;
		this.paxis_len = paxis_len;
	}

	public SpineHeadInfo(int num, double x, double y, double z, double r, double paxis_len, Vector3d paxis) {
		this(num, x, y, z, r, paxis_len);
		this.paxis.set(paxis);
	}

	//
	// Getter methods
	//

	public final double getLight() { return light; }
	public final double getLightVolume() { return light_volume; }
	public final double[] getLightArray() { return light_array; }
	public final int getNum() { return num; }
	public final double getPeakZ() { return peak_z; }
	public final double getTopZ() { return top_z; }
	public final double getBottomZ() { return bottom_z; }
	public final void setType(int type) { this.type = type; }
	public final int getType() { return type; }
	public final String getStringType() { return TYPE[type]; }

	//
	// Setter methods
	//
	public final void setDataZ(double peak_z, double top_z, double bottom_z) {
		this.peak_z = peak_z;
		this.top_z = top_z;
		this.bottom_z = bottom_z;
	}
	public final void setNum(int num) { this.num = num; }
	public final void setPaxis(double paxis_len, Vector3d paxis) { this.paxis_len = paxis_len; this.paxis.set(paxis); }
	public final void setPaxis(double paxis_len, double x, double y, double z) { this.paxis_len = paxis_len; this.paxis.set(x, y, z); }
	public final void setPaxisDirection(Vector3d paxis) { this.paxis.set(paxis); }
	public final void setAxisToCenter(Vector3d axis) { this.axis_to_center = axis; }
	public final void setPaxisLen(double paxis_len) { this.paxis_len = paxis_len; }
	public final void setLightForMaxXY(double light) { this.light = light; }
	public final void setLightForStack(double lightv) { this.light_volume = lightv; }
	/**
	 * Copies the input and replaces light_volume with its sum, overriding any value from
	 * setLightForStack.
	 */
	public void setLightArray(double[] in_array) {
		light_array = new double[in_array.length];
		light_volume = 0;
		for (int i = 0; i < light_array.length; i++) {
			light_array[i] = in_array[i];
			light_volume += in_array[i];
		}
	}

	/**
	 * Matching is exact and case-sensitive, and an unknown name leaves type unchanged.
	 */
	public final void setType(String intype) {
		if (intype.equals(S_STUBBY)) {
			type = STUBBY;
		} else if (intype.equals(S_THIN)) {
			type = THIN;
		} else if (intype.equals(S_MUSHROOM)) {
			type = MUSHROOM;
		}
	}

	public double getNeckLong() {
		return neck_long;
	}

	public double getNeckShort() {
		return neck_short;
	}

	public Point3d getIntersect() {
		return intersect;
	}

	public void setNeck(double neck_short, double neck_long, Point3d intersect) {
		this.neck_short = neck_short;
		this.neck_long = neck_long;
		this.intersect = intersect;
	}

	@Override
	public String toCSV() {
		// Writes 17 fields in this order: num, x, y, z, diameter, paxis_len, the three axis
		// components, type name, light, light_volume, top_z, peak_z, bottom_z, neck_long and
		// neck_short.
		StringBuffer start = new StringBuffer(num + ",");
		start.append(Utils.decimalFormat(this.x));
		start.append(",");
		start.append(Utils.decimalFormat(this.y));
		start.append(",");
		start.append(Utils.decimalFormat(this.z));
		start.append(",");

		start.append(Utils.decimalFormat(radius * 2));//直径を見せたい

		start.append(",");
		start.append(Utils.decimalFormat(paxis_len));
		start.append(",");
		// If any axis component is NaN, all three are written as zero so the field count stays
		// fixed.
		if(!Double.isNaN(paxis.x) && !Double.isNaN(paxis.y) && !Double.isNaN(paxis.z)){
			start.append(Utils.decimalFormat(paxis.x) + "," + Utils.decimalFormat(paxis.y) + "," + Utils.decimalFormat(paxis.z));
		}
		else {
			start.append("0.0,0.0,0.0");
		}
		start.append("," + TYPE[type] + "," + Utils.decimalFormat(light)
				+ "," + Utils.decimalFormat(light_volume)
				+ "," + Utils.decimalFormat(top_z)
		 		+ "," + Utils.decimalFormat(peak_z)
		 		+ "," + Utils.decimalFormat(bottom_z)
		 		+ "," + Utils.decimalFormat(neck_long)
		 		+ "," + Utils.decimalFormat(neck_short));
		return start.toString();
	}

	public void setDataZ() {//SpineHeadInfoが持つ情報からlight_arrayに対してのpeak_z, top_z, bottom_zを計算する
		// Needs a non-null light_array, and the result of StatisticsData.getMaxNum is used as an
		// index into it.
		peak_z = StatisticsData.getMaxNum(getLightArray());//最大輝度の位置

		int len = getLightArray().length - 1;// 最後の添字

		// diff_top holds the forward differences from the peak to the last entry, and diff_bottom
		// those from the first entry up to the peak. With 5 entries and peak_z 2, each holds 2
		// values, diff_top starting at index 2 and diff_bottom at 0.
		double[] diff_top = new double[len - (int)peak_z];//最大輝度からtopまでの差分の配列
		double[] diff_bottom = new double[(int)peak_z];//bottomから最大輝度までの差分の配列

		for (int i = 0; i < len - peak_z; i++) {
			diff_top[i] = getLightArray()[i + 1 + (int)peak_z] - getLightArray()[i + (int)peak_z];//後の輝度-前の輝度を最大輝度の位置から詰める
		}

		for (int i = 0; i < peak_z; i++) {
			diff_bottom[i] = getLightArray()[i + 1] - getLightArray()[i];//後の輝度-前の輝度を先頭から詰める
		}

		// Positions in diff_top count from the peak, so top_z adds peak_z back, while bottom_z
		// indexes from the start of the array directly.
		top_z = peak_z + StatisticsData.getMaxNum(diff_top);
		bottom_z =StatisticsData.getMaxNum(diff_bottom);
	}

	@Override
	public void applyMetricsInv(Metrics metrics) {
		// paxis_len is converted like the radius; the axis direction, light values and neck values
		// keep their values.
		this.x = metrics.convertInvX(this.x);
		this.y = metrics.convertInvY(this.y);
		this.z = metrics.convertInvZ(this.z);
		this.radius = metrics.convertInvR(this.radius);
		this.paxis_len = metrics.convertInvR(this.paxis_len);
		this.peak_z = metrics.convertInvZ(peak_z);
		this.top_z = metrics.convertInvZ(top_z);
		this.bottom_z = metrics.convertInvZ(bottom_z);
	}

	@Override
	public void applyMetrics(Metrics metrics) {
		this.x = metrics.convertX(this.x);
		this.y = metrics.convertY(this.y);
		this.z = metrics.convertZ(this.z);
		this.radius = metrics.convertR(this.radius);
		this.paxis_len = metrics.convertR(this.paxis_len);
		this.peak_z = metrics.convertZ(this.peak_z);
		this.top_z = metrics.convertZ(this.top_z);
		this.bottom_z = metrics.convertZ(this.bottom_z);
	}

	@Override
	public Object clone() {
		// Scalar fields and paxis are copied, and light_array is copied through setLightArray,
		// which recomputes light_volume. axis_to_center and intersect stay shared with this node.
		SpineHeadInfo info = new SpineHeadInfo(num, x, y, z, radius, paxis_len, paxis);
		info.type = this.type;
		info.setAxisToCenter(axis_to_center);
		info.setLightForMaxXY(light);
		info.setDataZ(peak_z, top_z, bottom_z);
		info.setNeck(neck_short, neck_long, intersect);
		info.setLightForStack(light_volume);
		if (light_array != null) info.setLightArray(light_array);
		return info;
	}

	@Override
	public boolean isValid() {
		// Every spine head counts as valid, unlike a Snaxel, which needs a parent.
		return true;
	}
}
