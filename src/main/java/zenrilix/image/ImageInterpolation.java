/*
 * Fills in slices between sparsely sampled slices of a stack, either by linear blending or by a
 * natural cubic spline through each pixel's values along the slice axis. splineInterpolation and
 * linerInterpolation write the new rows into the caller's array. The XZ and YZ variants instead
 * return a single new array that holds a maximum-intensity projection, with spline values placed
 * between the real slice positions.
 */
package zenrilix.image;

public class ImageInterpolation {

	/**
	 * Real rows sit at multiples of ratio, and each row between them is an integer-weighted blend
	 * of its two neighbours, truncated by integer division. With ratio 4 and neighbours 10 and 30,
	 * row 1 gets (10*3+30*1)/4 = 15. source needs at least (Depth-1)*ratio+1 rows and is changed
	 * in place.
	 */
	public static final int[][] linerInterpolation(int[][] source, int Depth, int ratio){
		for (int i = 0; i < Depth - 1; ++i){
			for (int j = 1; j < ratio; ++j){
				for (int k = 0; k < source[0].length; k++){
					source[i * ratio + j][k] = (source[i * ratio][k]
							* (ratio - j) + source[(i + 1) * ratio][k] * j)
							/ ratio;
				}
			}
		}
		return source;
	}

	/**
	 * The output is one plane Width wide and zPixelNum rows deep, indexed row*Width+x. Real slices
	 * land on rows realPixel[k], which must increase, because the gaps h are used as divisors.
	 */
	public static final int[][] splineInterpolationXZ(int[][] source, int Width, int Height, int Depth, int zPixelNum, int[] realPixel){
		
		int[][] retVal = new int[1][Width * zPixelNum];
		double alpha[] = new double[Depth];
		int h[] = new int[Depth];
		double l[] = new double[Depth];
		double mu[] = new double[Depth];
		double z[] = new double[Depth];
		double c[] = new double[Depth];
		double b[] = new double[Depth];
		double d[] = new double[Depth];
		System.out.println("Spline Interpolation Start.");
		// Maximum intensity projection of the real slices along Y
		for(int i = 0; i < Width; i++){
			for(int k = 0; k < Depth; k++){
				int pixelIndex = realPixel[k] * Width + i;
				for(int j = 0; j < Height; j++){
					int m = j * Width + i;
					if(retVal[0][pixelIndex] < source[k][m]){
						retVal[0][pixelIndex] = source[k][m];
					}
				}
			}			
		}

		int dm1 = Depth - 1;
		for (int i = 0; i < Width; i++) {
			for (int j = 0; j < Height; j++) {
				
				// h holds the gap, in output rows, between consecutive real slices.
				for (int k = 0; k < dm1; k++) {
					h[k] = realPixel[k + 1] - realPixel[k];
				}
				for (int k = 1; k < dm1; k++) {
					alpha[k] = 3.0 / h[k]
							* (source[k + 1][j * Width + i] - source[k][j * Width + i])
							- 3.0 / h[k - 1]
							* (source[k][j * Width + i] - source[k - 1][j
									* Width + i]);
				}

				// This is the forward sweep of the tridiagonal solve for the spline's second-order
				// coefficients c. The terms l, mu and z are the elimination terms, and c works out
				// to 0 at both ends, which makes it a natural spline.
				l[0] = 1;
				mu[0] = 0;
				z[0] = 0;

				for (int k = 1; k < dm1; k++) {
					l[k] = 2 * (realPixel[k + 1] - realPixel[k - 1]) - h[k - 1]
							* mu[k - 1];
					mu[k] = (double) h[k] / l[k];
					z[k] = (alpha[k] - (double) h[k - 1] * z[k - 1]) / l[k];
					l[dm1] = 1.0;
					z[dm1] = 0.0;
					c[dm1] = 0.0;
				}
				// Back substitution gives c, then the slope b and cubic term d of each segment, so
				// segment k at offset m is source + b*m + c*m^2 + d*m^3.
				for (int k = dm1 - 1; k >= 0; k--) {
					c[k] = z[k] - mu[k] * c[k + 1];
					b[k] = (source[k + 1][j * Width + i] - source[k][j
							* Width + i])
							/ (double) h[k]
							- h[k]
							* (c[k + 1] + 2.0 * c[k]) / 3.0;
					d[k] = (c[k + 1] - c[k]) / (3 * h[k]);
				}
				// count advances once per output row and equals realPixel[k]+m when realPixel[0]
				// is 0. Because only larger values are kept, negative spline values never replace
				// the zero the array starts with.
				int count = 0;
				for (int k = 0; k < dm1; k++) {
					count++;
					for (int m = 1; m < h[k]; m++) {
						int interpolate = (int) (source[k][j * Width
								+ i]
								+ b[k]
								* m + c[k] * m * m + d[k] * m * m * m);
						if (interpolate > ImageOperator.MAXF_INT)
							interpolate = ImageOperator.MAXF_INT;

						if (retVal[0][count * Width + i] < interpolate) {
							retVal[0][count * Width + i] = interpolate;
						}
						count++;
					}
				}
			}
			// Prints progress roughly every tenth of the columns.
			if(i % (Width/10) == 0){
				System.out.println(i/(Width/10));
			}
			
		}
		System.out.println("Spline Interpolation Exit.");
		return retVal;
	}


	
	public static final int[][] splineInterpolationYZ(int[][] source, int Width, int Height, int Depth, int zPixelNum, int[] realPixel){
		
		// Uses the same scheme as the XZ version but projects along X, so output rows are Height
		// wide and indexed row*Height+y.
		int[][] retVal = new int[1][Height * zPixelNum];
		double alpha[] = new double[Depth];
		int h[] = new int[Depth];
		double l[] = new double[Depth];
		double mu[] = new double[Depth];
		double z[] = new double[Depth];
		double c[] = new double[Depth];
		double b[] = new double[Depth];
		double d[] = new double[Depth];
		System.out.println("Spline Interpolation Start.");
		for(int i = 0; i < Width; i++){
			for(int k = 0; k < Depth; k++){
				for(int j = 0; j < Height; j++){
					int pixelIndex = realPixel[k] * Height + j;
					int m = j * Width + i;
					if(retVal[0][pixelIndex] < source[k][m]){
						retVal[0][pixelIndex] = source[k][m];
					}
				}
			}			
		}

		int dm1 = Depth - 1;
		for (int j = 0; j < Height; j++) {
			for (int i = 0; i < Width; i++) {
				
				for (int k = 0; k < dm1; k++) {
					h[k] = realPixel[k + 1] - realPixel[k];
				}
				for (int k = 1; k < dm1; k++) {
					alpha[k] = 3.0 / h[k]
							* (source[k + 1][j * Width + i] - source[k][j * Width + i])
							- 3.0 / h[k - 1]
							* (source[k][j * Width + i] - source[k - 1][j
									* Width + i]);
				}

				l[0] = 1;
				mu[0] = 0;
				z[0] = 0;

				for (int k = 1; k < dm1; k++) {
					l[k] = 2 * (realPixel[k + 1] - realPixel[k - 1]) - h[k - 1]
							* mu[k - 1];
					mu[k] = (double) h[k] / l[k];
					z[k] = (alpha[k] - (double) h[k - 1] * z[k - 1]) / l[k];
					l[dm1] = 1.0;
					z[dm1] = 0.0;
					c[dm1] = 0.0;
				}
				for (int k = dm1 - 1; k >= 0; k--) {
					c[k] = z[k] - mu[k] * c[k + 1];
					b[k] = (source[k + 1][j * Width + i] - source[k][j
							* Width + i])
							/ (double) h[k]
							- h[k]
							* (c[k + 1] + 2.0 * c[k]) / 3.0;
					d[k] = (c[k + 1] - c[k]) / (3 * h[k]);
				}
				int count = 0;
				for (int k = 0; k < dm1; k++) {
					count++;
					for (int m = 1; m < h[k]; m++) {
						int interpolate = (int) (source[k][j * Width
								+ i]
								+ b[k]
								* m + c[k] * m * m + d[k] * m * m * m);
						if (interpolate > ImageOperator.MAXF_INT)
							interpolate = ImageOperator.MAXF_INT;
						
						if (retVal[0][count * Height + j] < interpolate) {
							retVal[0][count * Height + j] = interpolate;
						}
						count++;
					}
				}
			}
			if(j % (Height/10) == 0){
				System.out.println(j/(Height/10));
			}
		
		}
		System.out.println("Spline Interpolation Exit.");
		return retVal;
	}

	/**
	 * Each pixel column i becomes a natural cubic spline through the real slices at rows rp[j],
	 * and the rows strictly between them are overwritten in place. For example, with rp {0,3} and
	 * values 0 and 30 there are no interior equations, so c stays 0 and b is 30/3 = 10. Rows 1 and
	 * 2 then become 10 and 20.
	 */
	public static final int[][] splineInterpolation(int[][] source, int Depth, int[] rp) {

		double alpha[] = new double[Depth];
		int h[] = new int[Depth];
		double l[] = new double[Depth];
		double mu[] = new double[Depth];
		double z[] = new double[Depth];
		double c[] = new double[Depth];
		double b[] = new double[Depth];
		double d[] = new double[Depth];

		int dm1 = Depth - 1;
		for (int i = 0; i < source[0].length; i++) {
			for (int j = 0; j < dm1; j++) {
				h[j] = rp[j + 1] - rp[j];
			}
			for (int j = 1; j < dm1; j++) {
				// alpha is the change in three times the slope across real slice j, which forms
				// the right-hand side of the spline system.
				alpha[j] = threeTimesSlope(source, rp, h, i, j) - threeTimesSlope(source, rp, h, i, j - 1);
			}

			l[0] = 1;
			mu[0] = 0;
			z[0] = 0;

			for (int j = 1; j < dm1; j++) {
				l[j] = 2 * (rp[j + 1] - rp[j - 1]) - h[j - 1] * mu[j - 1];
				mu[j] = (double) h[j] / l[j];
				z[j] = (alpha[j] - (double) h[j - 1] * z[j - 1]) / l[j];
				l[dm1] = 1.0;
				z[dm1] = 0.0;
				c[dm1] = 0.0;
			}
			for (int j = dm1 - 1; j >= 0; j--) {
				c[j] = z[j] - mu[j] * c[j + 1];
				b[j] = (source[rp[j + 1]][i] - source[rp[j]][i])
						/ (double) h[j]
						- h[j] * (c[j + 1] + 2.0 * c[j]) / 3.0;
				d[j] = (c[j + 1] - c[j]) / (3 * h[j]);
			}
			// Fill the slices between real slices, clamped to 0..255
			for (int j = 0; j < dm1; j++) {
				for (int k = 1; k < h[j]; k++) {
					double kSquared = k * k;
					// The int cast truncates toward zero before the value is clamped.
					int interpolate = (int) (source[rp[j]][i]
						+ b[j]
						* k
						+ c[j] * kSquared
						+ d[j] * kSquared * k);
					int realPixeljk = rp[j] + k;
					if (interpolate > ImageOperator.MAXF_INT) {
						source[realPixeljk][i] = ImageOperator.MAXF_INT;
					} else if (interpolate < 0) {
						source[realPixeljk][i] = 0;
					} else {
						source[realPixeljk][i] = interpolate;
					}
				}
			}
		}
		return source;
	}
	
	// Three times the slope of segment j at pixel i.
	private static double threeTimesSlope(int source[][], int rp[], int h[], int i, int j) {
		return 3.0 / h[j]
				* (source[rp[j + 1]][i] - source[rp[j]][i]);
	}
}
