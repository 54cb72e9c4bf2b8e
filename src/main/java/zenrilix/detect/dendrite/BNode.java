/*
 * Holds one chain node: its position, radius r and centerness c, with links to its left and right
 * neighbours.
 */
package zenrilix.detect.dendrite;

class BNode {
	public double x;
	public double y;
	public double z;
	public double r;
	public double c;
	public BNode left;
	public BNode right;

	public BNode(double xo,double yo,double zo, double ro,double co) {
		x = xo;
		y = yo;
		z = zo;
		r = ro;
		c = co;
	}
}
