/*
 * Static image operations on flat row-major arrays, where every method finds a pixel at index
 * y*width+x through p. The methods cover projection stretching, masking, thresholding by
 * discriminant analysis, 4- and 8-neighbour distance searches, erosion and dilation, two-pass
 * region labeling with a merge table, moments and principal axes, and region counting by a
 * stack-based flood fill. The only instance state is the document and its image's width, height,
 * depth and type, which setData copies once and dispose releases.
 */
package zenrilix.image;

import java.util.ArrayDeque;

import zenrilix.info.utils.Document;
import zenrilix.utils.common.StatisticsData;
import zenrilix.utils.common.Utils;

/**
 * 画像データ処理に関する基本的な演算をまとめたクラス
 */

public class ImageOperator {


	/**
	 * Value written for "on" pixels by the binarizing and mask-to-image methods, and the top of
	 * the stretch range; MAXF_INT is its int form for int arrays.
	 */
	public final static double MAXF = 255;
	public final static int MAXF_INT = (int) MAXF;
	/**
	 * Number of histogram bins in the threshold search; input values must lie in 0..THSEC-1 or the
	 * hist index fails.
	 */
	public final static int THSEC = 256;

	/**
	 * 画像の幅.
	 */
	protected int Width = 0;

	/**
	 * 画像の高さ.
	 */
	protected int Height = 0;

	/**
	 * 画像の奥行き.
	 */
	protected int Depth = 0;

	/**
	 * 画像のタイプ.
	 */
	protected int Type = 0;

	/**
	 * 処理対象のドキュメント.
	 */
	protected Document doc;

	private final static int NONE = -1;

	/**
	 * Runs only while doc is null, so a second call is ignored until dispose clears it.
	 */
	public void setData(Document d) {
		if (doc == null) {
			ImageStack stack = d.getImage();
			Width = stack.getW();
			Height = stack.getH();
			Depth = stack.getD();
			Type = stack.getType();
			doc = d;
		}
	}

	public void dispose(){
		// Only the document reference is cleared; Width, Height, Depth and Type keep their values
		// until the next setData.
		doc = null;
	}

	/**
	 * 各行の同じ位置の値の最大値を取り、1行分のMAX Projectionを返す.
	 * @param data
	 * @return
	 */
	public final static double[] createMaxProjectionXY(double[][] data) {
		// The result starts at zeros, so a column whose values are all negative stays 0; every row
		// must be no longer than the first row or ans is indexed past its end.
		double[] ans = new double[data[0].length];
		for (double[] row : data)
			for (int j = 0; j < row.length; j++)
				if (row[j] > ans[j])
					ans[j] = row[j];
		return ans;
	}

	/**
	 * y is tested against ny and x against nx, matching the (y, x) order of p; both bounds are
	 * half-open.
	 */
	public final static boolean inRange(double ny, double nx, double y, double x) {
		if (y >= 0 && y < ny)
			if (x >= 0 && x < nx)
				return true;
		return false;
	}

	/**
	 * Row-major index: y=2, x=3, width=10 gives 23.
	 */
	public final static int p(int y, int x, int width) {
		return y * width + x;
	}

	public final static int[] createBooleanImage(boolean[] image) {
		int[] ans = new int[image.length];
		for (int i = 0; i < image.length; i++)
			if (image[i])
				ans[i] = MAXF_INT;
		return ans;
	}


	public final static int[] applySimpleMaskRetAns(int[] source, boolean[] mask) {
		int len = source.length;
		int[] ans = new int[len];
		for (int i = 0; i < len; i++)
			if (!mask[i])
				ans[i] = 0;
			else
				ans[i] = source[i];
		return ans;
	}

	/**
	 * Stretches linearly so the minimum maps to 0 and the maximum to MAXF; for a range of 10..20,
	 * the value 15 maps to 255*5/10 = 127.5, truncated to 127.
	 */
	public static final int[] normProjection(int[] source) {
		int len = source.length;
		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		int[] ans = new int[len];
		for (int val : source) {
			if (val > max)
				max = val;
			if (val < min)
				min = val;
		}
		// A constant array would divide by zero, so the input array itself is returned rather than
		// a new one.
		if (max == min)
			return source;
		for (int i = 0; i < len; i++)
			ans[i] =(int) norm(source[i],max,min);
		return ans;
	}

	private static final double norm(double val,double max,double min){
		return MAXF * (val - min) / (max - min);
	}

	/**
	 * Same stretch as normProjection but done in place on doubles without truncation; a constant
	 * array is left unchanged.
	 */
	public final static void roundProjection(double[] source) {
		double max = Double.NEGATIVE_INFINITY;
		double min = Double.POSITIVE_INFINITY;
		for (double val : source) {
			if (val > max)
				max = val;
			if (val < min)
				min = val;
		}
		if (max == min)
			return;
		for (int i = 0; i < source.length; i++)
			source[i] = norm(source[i],max,min);
	}

	public final static int[] btoiProjection(boolean[] source) {
		int ans[] = new int[source.length];
		for (int i = 0; i < source.length; i++)
			if (source[i])
				ans[i] = MAXF_INT;
		return ans;
	}

	/**
	 * The test is strictly greater, so a value equal to th gives false.
	 */
	public final static boolean[] createMask(int[] source, int th) {
		boolean ans[] = new boolean[source.length];
		for (int i = 0; i < ans.length; i++)
			if (source[i] > th)
				ans[i] = true;
		return ans;
	}

	public final static boolean[] createMask(double[] source, double th) {
		boolean ans[] = new boolean[source.length];
		for (int i = 0; i < ans.length; i++)
			if (source[i] > th)
				ans[i] = true;
		return ans;
	}

	/**
	 * imageを参照しつつ、y-size以上y+size未満、x-size以上x+size未満の範囲の最大値を返す。
	 * 画像領域外の画素は無視する。
	 * @param y  中心のy
	 * @param x 中心のx
	 * @return  範囲内の最大値
	 */
	public static int getMax(int ny, int nx, int y, int x, int[] image, int size) {
		// The window is half-open, rows y-size to y+size-1, so size 1 checks a 2x2 block; starting
		// at 0 means the result is never negative and is 0 when the window lies wholly outside.
		int max = 0;
		int sizey = y + size;
		for (int i = y - size; i < sizey; i++) {
			int sizex = x + size;
			for (int j = x - size; j < sizex; j++)
				if (inRange(ny, nx, i, j)) {
					int val = image[p(i, j, nx)];
					if (val > max)
						max = val;
				}
		}
		return max;
	}

	public static boolean[] nonZeroMask(double[] source) {
		// Only strictly positive values become true; negative values are masked out like zeros.
		return createMask(source, 0);
	}

	public static double nonZeroRate(boolean[] mask) {
		int nz = 0;
		for (boolean m : mask)
			if (m)
				nz++;
		// Fraction of true entries; an empty mask gives 0/0, which is NaN in double arithmetic.
		return (double) nz / mask.length;
	}

	public static void applyMask(double[] source, boolean[] mask) {
		int len = source.length;
		for (int i = 0; i < len; i++)
			if (!mask[i])
				source[i] = 0;
	}

	/**
	 * Resamples along the row axis from zPixelNum rows to newZpixelNum rows, keeping the first and
	 * last rows exactly and filling the inner rows by linear interpolation.
	 */
	public static int[] cutImage(int[] source, int newZpixelNum, int zPixelNum, int width) {
		int[] ret = new int[newZpixelNum * width];
		for (int j = 0; j < width; j++) {
			ret[j] = source[j];
			ret[p(newZpixelNum - 1, j, width)] = source[p(zPixelNum - 1, j, width)];
		}
		int len = newZpixelNum - 1;
		for (int i = 1; i < len; i++)
			for (int j = 0; j < width; j++) {
				// The source position for inner row i is zPixelNum/newZpixelNum*(i+1)-1, split
				// into its integer part pos and a fraction; 10 rows to 5 gives 3.0, 5.0 and 7.0
				// for i=1..3, plus rows 0 and 9 at the ends.
				int pos = (int) ((double) zPixelNum / newZpixelNum * (i + 1)) -1;
				double pos_d = (double)zPixelNum/newZpixelNum*(i+1)-1;
				// Row pos is weighted by 1-fraction and row pos+1 by the fraction; the sum is
				// truncated to int.
				ret[p(i, j, width)] = (int)(source[p(pos, j, width)]*(1-pos_d+pos)+ source[p(pos + 1, j, width)]*(pos_d - pos));
			}
		return ret;
	}

	/**
	 * 平均値が0.5となるように画像を正規化する。
	 * 平均値が0の場合は全ての値を0.5にする。
	 */

	public final static void getNormalizedField(double[] source) {
		// Dividing by the mean and halving moves the mean to 0.5: {1, 3} has mean 2 and becomes
		// {0.25, 0.75}.
		double sum = 0;
		for (double val : source)
			sum += val;
		sum /= source.length;
		if (sum == 0)
			for (int i = 0; i < source.length; i++)
				source[i] = 0.5;
		else
			for (int i = 0; i < source.length; i++)
				source[i] = 0.5 * source[i] / sum;
	}

	/**
	 * 判別分析法を用いて、最適な二値化閾値を求めるためのメソッドである。
	 * 各閾値iについて0からiまでとi+1から255までの2クラスに分け、
	 * クラス間分散とクラス内分散の比が最大となるiを閾値として返す。
	 */
	public final static int getThresholdByDiscriminatAnalysis(int[] image) {
		// Each value indexes hist directly, so image values must be in 0..255.
		int[] hist = new int[THSEC];
		double allsum = 0.0;
		for (int i = 0; i < image.length; i++) {
			allsum += image[i];
			hist[image[i]]++;
		}
		double allave = allsum / image.length;
		int threshold = 0;
		double max = 0.0;
		double tmp = 0.0;
		StatisticsData cl1 = new StatisticsData();
		StatisticsData cl2 = new StatisticsData();
		// For split i, cl2 covers bins 0..i and cl1 covers i+1..MAXF_INT; only splits where both
		// calcNumAveSigma2 calls return true are scored.
		for (int i = 0; i < THSEC; i++)
			if (cl2.calcNumAveSigma2(hist, 0, i))
				if (cl1.calcNumAveSigma2(hist, i + 1, MAXF_INT))
				{
					double cl1num = cl1.getNum();
					double cl2num = cl2.getNum();
					double cl1mall = cl1.getAve() - allave;
					double cl2mall = cl2.getAve() - allave;
					// The spread between the classes (count times the squared distance of the
					// class mean from the overall mean) divided by the spread within them (count
					// times class variance).
					tmp = (cl1num * cl1mall * cl1mall + cl2num* cl2mall * cl2mall)/ (cl1num * cl1.getSigma2() + cl2num* cl2.getSigma2());
					// The strict comparison keeps the lowest i among equal scores; if no split
					// scores above 0, the threshold stays 0.
					if (tmp > max) {
						max = tmp;
						threshold = i;
					}
				}
		return threshold;
	}

	/**
	 * thresholdを指定して単純二値化を行う。
	 * 例) 180未満を0に,180以上をMAXFにする場合,
	 * 		thresholdに180を与える。
	 * @param threshold
	 */
	public final static int[] binarizeByThreshold(int[] image, double threshold) {
		int[] ans = new int[image.length];
		for (int i = 0; i < image.length; i++)
			if (image[i] >= threshold)
				ans[i] = MAXF_INT;
		return ans;
	}



	/**
	 * Any nonzero value, negatives included, becomes MAXF_INT; zeros stay zero.
	 */
	public final static void convertMAXFexceptZero(int[] source) {
		for (int i = 0; i < source.length; i++)
			if (source[i] != 0)
				source[i] = MAXF_INT;
	}

	public final static void convertMAXFexceptZero(double[] source) {
		for (int i = 0; i < source.length; i++)
			if (source[i] != 0)
				source[i] = MAXF;
	}

	/**
	 * City-block distance from each pixel to the nearest zero pixel, written into ans; a zero
	 * pixel gets 0 because radius 0 tests the pixel itself.
	 */
	public final static void distNear4(int ny, int nx, double[] image, int[] ans) {
		for (int y = 0; y < ny; y++)
			for (int x = 0; x < nx; x++) {
				boolean check = false;
				int p = p(y, x, nx);
				ans[p] = 0;
				// Each pass tests the diamond of radius dist; the radius grows until some zero
				// pixel is found.
				for (int dist = 0; !check;dist++) {
					// For row offset i, the two candidates are x-(dist-|i|) and x+(dist-|i|);
					// dist=1 tests (y-1,x), (y,x-1), (y,x+1) and (y+1,x).
					for (int i = -dist; i <= dist; i++) {
						int yi = y + i;
						int dmi = dist - Math.abs(i);
						int xdm1 = x - dmi;
						int xdm2 = x + dmi;
						if (yi >= 0 && yi < ny)
							if (xdm1 >= 0 && image[p(yi, xdm1, nx)] == 0 || xdm2 < nx && image[p(yi, xdm2, nx)] == 0) {
								ans[p] = dist;
								check = true;
								break;
							}
					}
				}
			}
	}

	/**
	 * Same diamond search as the void overload, but it reads an int image and returns a new array.
	 */
	public final static int[] distNear4(int ny, int nx, int[] image) {
		int[] ans = new int[ny * nx];
		for (int y = 0; y < ny; y++)
			for (int x = 0; x < nx; x++) {
				boolean check = false;
				for (int dist = 0; !check;dist++)
					for (int i = -dist; i <= dist; i++) {
						int yi = y + i;
						int dmi = dist - Math.abs(i);
						int xdm1 = x - dmi;
						int xdm2 = x + dmi;
						if (yi >= 0 && yi < ny)
							if (xdm1 >= 0 && image[p(yi, xdm1, nx)] == 0 || xdm2 < nx && image[p(yi, xdm2, nx)] == 0) {
								ans[p(y, x, nx)] = dist;
								check = true;
								break;
							}
					}
			}
		return ans;
	}

	/**
	 * Runs the same per-pixel diamond search but keeps only the largest distance, which equals the
	 * maximum of the distNear4 result without building the array.
	 */
	public static int getDist4Max(int ny, int nx, int[] image) {
		int max = 0;
		for (int y = 0; y < ny; y++)
			for (int x = 0; x < nx; x++) {
				boolean check = false;
				for (int dist = 0; !check;dist++)
					for (int i = -dist; i <= dist; i++) {
						int yi = y + i;
						int dmi = dist - Math.abs(i);
						int xdm1 = x - dmi;
						int xdm2 = x + dmi;
						if (yi >= 0 && yi < ny)
							if (xdm1 >= 0 && image[p(yi, xdm1, nx)] == 0 || xdm2 < nx && image[p(yi, xdm2, nx)] == 0) {
								check = true;
								if (dist > max)
									max = dist;
								break;
							}
					}
			}
		return max;
	}

	/**
	 * 各画素から最も近い値0の画素までの8近傍距離を求める。
	 */
	public static double[] distNear8(int ny, int nx, double[] image) {
		// Searches whole squares instead of diamonds, so the distance is the chessboard distance;
		// a zero at (y+2, x+1) gives 2.
		int maxdist = 0;
		double[] ans = new double[ny * nx];
		for (int y = 0; y < ny; y++)
			for (int x = 0; x < nx; x++) {
				boolean check = false;
				for (int dist = 0; !check; dist++) {
					for (int i = -dist; i <= dist; i++) {
						for (int j = -dist; j <= dist; j++) {
							int yi = y + i;
							int xj = x + j;
							if (inRange(ny, nx, yi, xj))
								if (image[p(yi, xj, nx)] == 0) {
									ans[p(y, x, nx)] = dist;
									if (dist > maxdist)
										maxdist = dist;
									check = true;
									break;
								}
						}
						// The inner break only leaves the column loop; this break leaves the row
						// loop, and !check then ends the dist loop.
						if (check)
							break;
					}
				}
			}
		return ans;
	}

	/**
	 * A pixel becomes check if it or any 4-neighbour equals check, and MAXF_INT-check otherwise;
	 * with check=0 the zeros spread, and with check=MAXF_INT the MAXF_INT areas grow.
	 */
	public static double[] operateErosionDilation4(int check, int ny, int nx, int[] image) {
		double[] ans = new double[ny * nx];
		int nym1 = ny - 1;
		int nxm1 = nx - 1;
		for (int y = 0; y < ny; y++)
			for (int x = 0; x < nx; x++) {
				int p = p(y, x, nx);
				ans[p] = MAXF_INT - check;
				if ((image[p] == check)
						|| (y > 0 && image[p(y - 1, x, nx)] == check)
						|| (y < nym1 && image[p(y + 1, x, nx)] == check)
						|| (x > 0 && image[p(y, x - 1, nx)] == check)
						|| (x < nxm1 && image[p(y, x + 1, nx)] == check))
					ans[p] = check;
			}
		return ans;
	}

	/**
	 * Same rule as operateErosionDilation4 with the four diagonal neighbours added.
	 */
	public static double[] operateErosionDilation8(int check, int ny, int nx, int[] image) {
		double[] ans = new double[ny * nx];
		int nym1 = ny - 1;
		int nxm1 = nx - 1;
		for (int y = 0; y < ny; y++) {
			int ym1 = y - 1;
			int yp1 = y + 1;
			for (int x = 0; x < nx; x++) {
				int xm1 = x - 1;
				int xp1 = x + 1;
				int p = p(y, x, nx);
				ans[p] = MAXF_INT - check;
				if ((image[p] == check)
						|| (y > 0 && image[p(ym1, x, nx)] == check)
						|| (y < nym1 && image[p(yp1, x, nx)] == check)
						|| (x > 0 && image[p(y, xm1, nx)] == check)
						|| (x < nxm1 && image[p(y, xp1, nx)] == check)
						|| (y > 0 && x < nxm1 && image[p(ym1, xp1, nx)] == check)
						|| (y < nym1 && x > 0 && image[p(yp1, xm1, nx)] == check)
						|| (y > 0 && x > 0 && image[p(ym1, xm1, nx)] == check)
						|| (y < nym1 && x < nxm1 && image[p(yp1, xp1, nx)] == check))
					ans[p] = check;
			}
		}
		return ans;
	}

	/**
	 * 非0画素の連結領域に1から始まる番号を付けたラベリング画像を返す。
	 */
	public static int[] labeling(int ny, int nx, int[] image, int tableLen) {
		// Uses 8-connectivity: the first pass reads the already-labelled upper-left, left,
		// upper-right and up neighbours and records merges in table, and later passes map each
		// provisional label to a consecutive final number.
		int[] ans = new int[ny * nx];
		int[] c = new int[4];
		// Both tables are indexed by provisional label, so the count of provisional labels must
		// stay below tableLen*6.
		int[] table = new int[tableLen * 6];
		int[] newtable = new int[tableLen * 6];
		int num = 1;
		for (int y = 0; y < ny; y++)
			for (int x = 0; x < nx; x++) {
				int p = p(y, x, nx);
				if (image[p] != 0) { // 非0の画素に対してラベリングを行う。
					int l1 = -1;
					int l2 = -1;
					Utils.initArrayZero(c);
					int xm = x - 1;
					int ym = y - 1;
					int xp = x + 1;
					if (xm >= 0) {
						c[1] = ans[p(y, xm, nx)];
						if (ym >= 0)
							c[0] = ans[p(ym, xm, nx)];
					}
					if (ym >= 0 && xp < nx)
						c[2] = ans[p(ym, xp, nx)];
					if (ym >= 0)
						c[3] = ans[p(ym, x, nx)];
					boolean check = false;
					// l1 ends on a nonzero neighbour, and l2 is set only when a later neighbour
					// holds a different label, meaning two regions meet here.
					for (int i = 0; i < 4; i++)
						if (c[i] != 0) {
							l1 = i;
							for (int j = i + 1; j < 4; j++)
								if (c[j] != 0 && c[j] != c[l1]) {
									check = true;
									l2 = j;
								}
							if (check)
								break;
						}
					if (l1 == -1) { //周囲にラベルがない場合、新ラベル付与
						ans[p] = num;
						table[num] = num;
						num++;
					} else if (l1 != -1 && l2 == -1)
						ans[p] = c[l1]; // 周囲のラベルが一種類の場合、そのラベルを付ける。
					else if (l1 != -1 && l2 != -1) {
						// Both labels are followed to their roots, and the larger root is pointed
						// at the smaller, so no table entry exceeds its index.
						int r1 = c[l1]; // 対応表をたどった、それぞれのラベルの根
						while (table[r1] != r1)
							r1 = table[r1];
						int r2 = c[l2];
						while (table[r2] != r2)
							r2 = table[r2];
						if (r1 > r2) {
							ans[p] = r2; //小さい番号を以てくる。
							table[r1] = r2; // ラベル対応表のつじつまを合わせる。
						} else {
							ans[p] = r1; //小さい番号を以てくる。
							table[r2] = r1; // ラベル対応表のつじつまを合わせる。
						}
					} else
						System.err.println("error");
				} else
					ans[p] = 0;
			}
		// newtable[i] becomes the root of provisional label i.
		for(int i=1;i<num;i++){
			int pointer = table[i];
			while(table[pointer] != pointer)
				pointer = table[pointer];
			newtable[i] = pointer;
		}
		int newnum = 0;
		// Roots get final numbers 1, 2, ... in increasing order, overwriting table only at roots;
		// for labels 1..3 with 2 merged into 1, roots 1 and 3 become 1 and 2.
		for(int i=1;i<num;i++)
			if(newtable[i]==i){
				newnum++;
				table[i] = newnum;
			}
		// Index 0 maps to 0, so background pixels stay 0 in the final pass.
		newtable[0] = 0;
		for(int i=1;i<num;i++){
			// Reads the renumbered value at the root, so each provisional label gets its region's
			// final number.
			newtable[i] = table[newtable[i]];
		}

		for (int y = 0; y < ny; y++)
			for (int x = 0; x < nx; x++) {
				int p = p(y, x, nx);
				ans[p] = newtable[ans[p]];
			}
		return ans; //ラベリング画像をanswerとして返す。
	}

	/**
	 * ラベルnumの画素についての(xp,yp)次モーメントを返す。
	 */
	public static double getMoment(int num, int xp, int yp, int ny, int nx, int[] image) {
		// Sums x^xp * y^yp over pixels equal to num about the image origin, not the centroid; y^yp
		// is computed once per row.
		double m = 0;
		for (int y = 0; y < ny; y++) {
			double ytmp = StrictMath.pow(y, yp);
			for (int x = 0; x < nx; x++)
				if (image[p(y, x, nx)] == num)
					m += StrictMath.pow(x, xp) * ytmp;
		}
		return m;
	}


	/**
	 * 非0の画素についての(xp,yp)次モーメントを返す。
	 */
	public static double getMoment(int xp, int yp, int ny, int nx, int[] image) {
		// Same sum as the labelled overload, taken over every nonzero pixel.
		double m = 0;
		for (int y = 0; y < ny; y++) {
			double ytmp = StrictMath.pow(y, yp);
			for (int x = 0; x < nx; x++)
				if (image[p(y, x, nx)] != 0)
					m += StrictMath.pow(x, xp) * ytmp;
		}
		return m;
	}

	/**
	 * ラベルnumの領域のモーメントから主軸の角度を求める。
	 * @return
	 */
	public static double getPrincipalAxis(int num, int ny, int nx, int[] image) {
		// With r=(M20-M02)/M11, tan(2θ)=2M11/(M20-M02) becomes t²+rt-1=0 for t=tanθ, whose
		// positive root (sqrt(r²+4)-r)/2 is used; so for a finite r the angle lies between 0 and
		// π/2.
		double ratio = (getMoment(num, 2, 0, ny, nx, image)- getMoment(num, 0, 2, ny, nx, image))/ getMoment(num, 1, 1, ny, nx, image);
		return Math.atan((StrictMath.sqrt(ratio * ratio + 4.0) - ratio) / 2.0);//result of solve equation for \theta
	}

	public static double getPrincipalAxis(int ny, int nx, int[] image) {
		// Same formula, using the moments of all nonzero pixels.
		double ratio = (getMoment(2, 0, ny, nx, image) - getMoment(0, 2, ny, nx, image)) / getMoment(1, 1, ny, nx, image);
		return Math.atan((StrictMath.sqrt(ratio * ratio + 4.0) - ratio) / 2.0);//result of solve equation for \theta
	}

	/**
	 * 重心(gy,gx)まわりの、画素値で重み付けした(xp,yp)次モーメントを返す。
	 */
	public static double getMomentAroundGravity(int xp, int yp,int ny, int nx, int[] image, int cy, int cx, int r,int gy, int gx, int[] max) {
		// Each nonzero pixel adds its value times (x-gx)^xp*(y-gy)^yp; zero pixels add nothing.
		double m = 0;
		for (int y = 0; y < ny; y++) {
			double ytmp = Math.pow(y - gy, yp);
			for (int x = 0; x < nx; x++) {
				int p = p(y, x, nx);
				if (image[p] != 0)
					m += (image[p]) * Math.pow(x - gx, xp) * ytmp;
			}
		}
		return m;
	}

	/**
	 * ラベルnumの領域の画素数を返す。
	 */
	public static double getArea(int num, int ny, int nx, int[] image) {
		// StrictMath.pow(0,0) is 1, so the (0,0) moment counts the pixels equal to num.
		return getMoment(num, 0, 0, ny, nx, image);
	}

	/**
	 * 正の値を持つ画素の4連結領域の数を返す。
	 */
	public static int countNonZeroRegion(int ny, int nx, int[] image) {
		// Each unvisited positive pixel starts a flood fill that marks its whole 4-connected
		// region in check, so each region is counted once.
		boolean[] check = new boolean[image.length];
		int num = 0;
		for (int y = 0; y < ny; y++) {
			for (int x = 0; x < nx; x++) {
				int p = p(y, x, nx);
				if (!check[p] && image[p] > 0) {
					// Seeds the fill with the start value as the current maximum; the found
					// position is not used here.
					int[] start = new int[] { y, x, image[p] };
					getMaxValuePositionInContiunousRegion(y, x, ny, nx, start, check, image);
					num++;
				}
				// The start pixel and non-positive pixels are marked visited here as well.
				check[p] = true;
			}
		}
		return num;
	}

	/**
	 * 指定座標から4方向に移動しながら、正の値を持つ連続領域内を探索する。
	 * 領域内の最大値の座標(y,x)と最大値をansに格納する。
	 * @param y  開始y座標。
	 * @param x  開始x座標。
	 * @param ans {y, x, 最大値}
	 * @param check 探索済みの画素
	 */
	public final static void getMaxValuePositionInContiunousRegion(int y, int x, int ny, int nx, int[] ans, boolean[] check, int[] image) {
		// 広い領域でも溢れないよう、再帰の代わりに次に調べる座標をスタックに積む。
		ArrayDeque<int[]> stack = new ArrayDeque<>();
		// Only the start's neighbours are pushed, so the start pixel is marked only if the search
		// reaches it again; the caller must seed ans[2] with a comparison value.
		pushSearchReagion(y, x, ny, nx, stack);
		while (!stack.isEmpty()) {
			int[] yx = stack.pop();
			// Entries are {y, x}, while moveSearchReagion takes x before y, hence the swapped
			// indices.
			moveSearchReagion(ny, nx, ans, check, image, yx[1], yx[0], stack);
		}
	}

	/**
	 * Pushes each in-bounds 4-neighbour; ArrayDeque.push adds to the front, so the left neighbour,
	 * pushed last, is popped first.
	 */
	private static void pushSearchReagion(int y, int x, int ny, int nx, ArrayDeque<int[]> stack) {
		// left,right,top,bottom順で探索を行うため、逆順に積む。
		if (y < ny - 1)
			stack.push(new int[] { y + 1, x });
		if (y > 0)
			stack.push(new int[] { y - 1, x });
		if (x < nx - 1)
			stack.push(new int[] { y, x + 1 });
		if (x > 0)
			stack.push(new int[] { y, x - 1 });
	}

	/**
	 * Setting check here means a pixel pushed by several neighbours is expanded only once.
	 */
	private static void moveSearchReagion(int ny, int nx, int[] ans, boolean[] check, int[] image, int xx, int yy, ArrayDeque<int[]> stack) {
		int p = p(yy, xx, nx);
		if (!check[p] && image[p] > 0) {
			check[p] = true;
			// The comparison is strict, so among equal maxima the first pixel visited is kept.
			if (image[p] > ans[2]) {
				ans[0] = yy;
				ans[1] = xx;
				ans[2] = image[p];
			}
			pushSearchReagion(yy, xx, ny, nx, stack);
		}
	}






}
