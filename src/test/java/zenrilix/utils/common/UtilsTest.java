/*
 * Checks the kernel and convolution helpers, file-extension parsing, the index of the largest
 * value, the histogram threshold, the 3x3 matrix inverse and the MD5 hex digest.
 */
package zenrilix.utils.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

	/** 信号を in[L-1+i] に置いて畳み込む(呼び出し側と同じ置き方) */
	private static double[] convolve(double[] signal, double sigma, int order) {
		double[] k = Utils.kernel(sigma, order, signal.length);
		// Padding of k.length - 1 zeros on each side holds the signal; with 30 samples and a
		// kernel of length L the input has 30 + 2(L - 1) values.
		double[] in = new double[signal.length + 2 * (k.length - 1)];
		System.arraycopy(signal, 0, in, k.length - 1, signal.length);
		double[] out = new double[signal.length];
		Utils.convolve(in, out, k);
		return out;
	}

	@Test
	public void smoothingKeepsConstantAndDerivativeGivesSlope() {
		double[] constant = new double[30];
		double[] ramp = new double[30];
		for (int i = 0; i < 30; i++) {
			constant[i] = 5.0;
			ramp[i] = 3.0 * i;
		}
		for (double v : convolve(constant, 2.0, 0))
			assertEquals(5.0, v, 1e-9);
		double[] slope = convolve(ramp, 2.0, 1);
		// Only indices 10 to 19 are checked, because the ends of the output also take in the zero
		// padding.
		for (int i = 10; i < 20; i++)
			assertEquals(3.0, slope[i], 1e-9);
		double[] second = convolve(ramp, 2.0, 2);
		// A straight ramp has zero second derivative, so the middle sample must be close to 0.
		assertEquals(0.0, second[15], 1e-3);
	}

	@Test
	public void kernelIsCappedAndOddOrdersAreAntisymmetric() {
		// A sigma of 5 would call for a longer kernel, but the length is held at the third
		// argument, 3.
		assertEquals(3, Utils.kernel(5.0, 0, 3).length);
		assertEquals(0.0, Utils.kernel(1.5, 1, 100)[0], 0.0);
	}

	@Test
	public void extensionIsTextAfterLastDot() {
		assertEquals("xls", Utils.getExtension(new java.io.File("/tmp/a.b/c.d.xls")));
		// The dot in the directory name "a.b" is ignored, and a name with no dot gives the empty
		// string.
		assertEquals("", Utils.getExtension(new java.io.File("/tmp/a.b/noext")));
	}

	@Test
	public void emptyArrayHasMaxAtZero() {
		assertEquals(0, StatisticsData.getMaxNum(new double[0]));
		// In {1, 3, 7, 2} the largest value, 7, is at index 2.
		assertEquals(2, StatisticsData.getMaxNum(new double[] {1, 3, 7, 2}));
	}

	@Test
	public void thresholdSeparatesTwoPeaks() {
		int[] hist = new int[256];
		hist[40] = 100;
		hist[200] = 100;
		int t = Utils.getThresholdFromHist(hist);
		// With all counts at 40 and 200, any threshold in [40, 200) separates the two peaks.
		assertEquals(true, t >= 40 && t < 200);
	}

	@Test
	public void inverseTimesMatrixIsIdentity() {
		double[][] m = {{2, 1, 0}, {0, 1, 3}, {1, 0, 1}};
		double[][] p = Matrix.product(Matrix.inverseMatrix3x3(m), m);
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				assertEquals(i == j ? 1.0 : 0.0, p[i][j], 1e-12);
		// The second row is twice the first, so the determinant is 0 and the inverse is expected
		// to be null.
		assertEquals(null, Matrix.inverseMatrix3x3(new double[][] {{1, 2, 3}, {2, 4, 6}, {0, 0, 1}}));
	}

	@Test
	public void passwordDigestIsLowercaseHexMd5() throws Exception {
		assertEquals("5eb65d433a752f20d1da4eb86c784c8a", new MD5Calculater().Md5Cal("secret"));
	}
}
