/*
 * Interpolates y over ascending x with a natural cubic spline; the constructor solves for the
 * second derivatives once, and map evaluates the cubic of the segment holding the input.
 */
package zenrilix.utils.interporation;

/**
 * 自然3次スプライン補間
 */
public class Spline implements Mapping {

	private final double[] x;
	private final double[] y;
	private final double[] m;	// 各節点での2階微分

	public Spline(double[] x, double[] y) {
		this.x = x;
		this.y = y;
		int n = x.length;
		m = new double[n];
		// 三重対角方程式(自然境界 m[0] = m[n-1] = 0)
		double[] c = new double[n];
		for (int i = 1; i < n - 1; i++) {
			double h0 = x[i] - x[i - 1];
			double h1 = x[i + 1] - x[i];
			double d = 6 * ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0);
			// This is the forward sweep of the Thomas algorithm: c keeps the eliminated
			// superdiagonal, and m briefly holds the reduced right-hand side.
			double b = 2 * (h0 + h1) - h0 * c[i - 1];
			c[i] = h1 / b;
			m[i] = (d - h0 * m[i - 1]) / b;
		}
		for (int i = n - 2; i > 0; i--)
			m[i] -= c[i] * m[i + 1];
	}

	public double map(final double in) {
		int n = x.length;
		if (n < 2)
			return (n == 0) ? 0 : y[0];
		int i = 0;
		// Inputs outside x fall into the first or last segment and are extrapolated by its cubic.
		while (i < n - 2 && in > x[i + 1])
			i++;
		double h = x[i + 1] - x[i];
		double a = (x[i + 1] - in) / h;
		double b = (in - x[i]) / h;
		return a * y[i] + b * y[i + 1]
			+ ((a * a * a - a) * m[i] + (b * b * b - b) * m[i + 1]) * h * h / 6;
	}
}
