/*
 * Samples a stack of integer images along the segment from a to b, giving one row of values per
 * layer of source, and prints the samples as distance, depth and value triples. Positions are
 * converted by the metrics before sampling, while sec_points keep the unconverted coordinates.
 */
package zenrilix.info.utils;

import javax.vecmath.Point2d;

import zenrilix.utils.interporation.Interpolation;

public class ZProfileLine {

	private double[][] profile;
	private double[][] sec_points;
	private int Depth;
	private int Length;
	private double sec_xy;
	private double sec_z;

	public ZProfileLine(final int[][] source, final int w, final int h, final Point2d a, final Point2d b, final double sec, final Metrics m) {
		final double dis = a.distance(b);
		this.Depth = source.length;
		// The count rounds up, so the actual spacing never exceeds sec: for a distance of 10 and
		// sec 3, Length is 5 and sec_xy is 2.5.
		this.Length = (int)Math.ceil(dis / sec) + 1;

		this.profile = new double[this.Depth][this.Length];
		this.sec_points = new double[this.Length][2];
		this.sec_xy = dis / (this.Length - 1);
		this.sec_z = m.getZ();
		final double dx = (b.x - a.x) / (this.Length - 1);
		final double dy = (b.y - a.y) / (this.Length - 1);

		final double Ax = m.convertX(a.x);
		final double Ay = m.convertY(a.y);
		final double SecX = m.convertX(dx);
		final double SecY = m.convertY(dy);

		for (int i = 0; i < this.Depth; ++i) {
			for (int j = 0; j < this.Length; ++j) {
				this.profile[i][j] = Interpolation.getBLInterpolation(source[i], w, h, Ax + j * SecX, Ay + j * SecY);
			}
		}
		for (int i = 0; i < this.Length; ++i) {
			this.sec_points[i][0] = a.x + i * dx;
			this.sec_points[i][1] = a.y + i * dy;
		}
	}

	public void printProfile () {
		for(int i = 0; i < this.Depth; ++i){
			for(int j = 0; j < this.Length; ++j){
				System.out.println(j * this.sec_xy + " " + i * this.sec_z + " " + this.profile[i][j]);
			}
			System.out.println("\n");
		}
	}
}
