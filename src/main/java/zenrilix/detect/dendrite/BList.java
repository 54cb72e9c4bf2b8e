/*
 * Traces one dendrite segment as a chain of discs (BNode) in the metric frame given by metrics. It
 * seeds at the unmasked pixel with the highest centerness and adds a second node one SEG_INITIAL
 * away in the best direction. It then grows both ends one node at a time, looking only within a
 * 60° arc ahead of each end. The order of calls is getSegment, then getInitialSegment, then
 * extendSegment repeatedly, then mask. mask paints the discs and the quadrilaterals joining them
 * into the shared boolean field, so later searches skip that area.
 */
package zenrilix.detect.dendrite;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.vecmath.Point2d;
import javax.vecmath.Vector2d;

import zenrilix.image.ImageOperator;
import zenrilix.info.Snake;
import zenrilix.info.Snaxel;
import zenrilix.info.utils.Metrics;
import zenrilix.utils.common.Java2DTool;
import zenrilix.utils.common.Utils;
import zenrilix.utils.interporation.Interpolation;

/**
 * Doubly linked list of nodes.
 * head : left end, tail : right end
 */

class BList {
	public static final int MAX_SEGNUM = 10;
	/**
	 * Bounds the extension loop in getSegment; each extendSegment call can add two nodes, so one
	 * segment can hold more than this many nodes.
	 */
	public static final int MAX_NODENUM = 100;
	/**
	 * SEG_INITIAL is the metric distance between consecutive nodes; SEG_UNIT is the arc length
	 * between neighbouring direction samples at that distance.
	 */
	private final static double SEG_INITIAL = 1.0;
	private final static double SEG_UNIT = 0.01;
	private final static double PIPER3 = Math.PI / 3;
	private final static double PIPER6 = Math.PI / 6;
	/**
	 * NCIRC = ceil(2π·1.0/0.01) = 629 samples around a full circle; NCIRC2 = ceil((π/3)·1.0/0.01)
	 * = 105 samples over a 60° arc.
	 */
	private final static int NCIRC = (int) StrictMath.ceil(2.0 * Math.PI * SEG_INITIAL / SEG_UNIT);
	private final static int NCIRC2 = (int) StrictMath.ceil(PIPER3*SEG_INITIAL / SEG_UNIT);
	/**
	 * ARC_STEP ≈ 0.00997 rad and CIRCLE_STEP ≈ 0.00999 rad, so samples sit about SEG_UNIT apart
	 * along the search circle.
	 */
	private final static double ARC_STEP = PIPER3 / NCIRC2;
	private final static double CIRCLE_STEP = 2.0 * Math.PI / NCIRC;

	/**
	 * metrics converts between node coordinates and pixel coordinates; Width, Height and Type size
	 * the raster and drive the index arithmetic, where pixel (x, y) is index y·Width + x.
	 */
	private final Metrics metrics;
	private final int Width;
	private final int Height;
	private final int Type;

	public BList(Metrics metrics, int Width, int Height, int Type) {
		this.metrics = metrics;
		this.Width = Width;
		this.Height = Height;
		this.Type = Type;
	}

	/**
	 * Both ends are null for an empty list; nodes link through their left and right fields, head
	 * being the leftmost.
	 */
	private BNode head = null;
	private BNode tail = null;

	/**
	 * Prepends the node; on an empty list it becomes both head and tail, with its outer links
	 * cleared.
	 */
	private void addLeft(BNode node) {
		if (head == null) {
			head = node;
			tail = node;
			head.left = null;
			tail.right = null;
		} else {
			head.left = node;
			node.right = head;
			head = node;
		}
	}

	/**
	 * Mirror of addLeft for the tail end.
	 */
	private void addRight(BNode node) {
		if (tail == null) {
			head = node;
			tail = node;
			head.left = null;
			tail.right = null;
		} else {
			tail.right = node;
			node.left = tail;
			tail = node;
		}
	}

	/**
	 * Rasterizes the current chain and ORs it into field: pixels already true stay true, and field
	 * needs at least Width·Height entries.
	 */
	public void mask(boolean[] field, double offset) {
		final int width = Width;
		final int height = Height;
		BufferedImage im = new BufferedImage(width, height, Type);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.WHITE);
		// Discs use r + offset while the connecting quadrilaterals use bare r, so offset widens
		// only the node discs.
		fillEllipse(offset, g, metrics, head);
		fillPolygon(g, metrics, head);
		int len = width * height;
		int[] tmp = new int[len];
		// A tmp of width·height ints fits getPixels only for a single-band raster, which is what
		// lets i address pixel (i % width, i / width).
		im.getRaster().getPixels(0, 0, width, height, tmp);
		for (int i = 0; i < len; i++) {
			if (tmp[i] != 0) {
				field[i] = true;
			}
		}
	}

	/**
	 * Draws one disc per node from start to the tail, converting the centre and radius to pixels
	 * through metrics.
	 */
	private static void fillEllipse(double offset, Graphics2D g, Metrics metrics, BNode start) {
		for (BNode node = start; node != null; node = node.right) {
			double r = node.r+offset;
			Java2DTool.fillEllipse(g, metrics.convertX(node.x), metrics.convertY(node.y), metrics.convertX(r), metrics.convertY(r));
		}
	}

	/**
	 * For each consecutive node pair, fills the quadrilateral bounded by the external tangent
	 * lines of their two circles, so discs plus quadrilaterals cover the tube between nodes. The
	 * scratch vectors and arrays are reused across pairs.
	 */
	private static void fillPolygon(Graphics2D g, Metrics metrics, final BNode start) {
		final int[] xpts = new int[4];
		final int[] ypts = new int[4];
		final Vector2d da = new Vector2d();
		final Vector2d db = new Vector2d();
		final Vector2d e = new Vector2d();
		final Vector2d norm = new Vector2d();
		final Point2d a = new Point2d();
		final Point2d b = new Point2d();
		for (BNode node = start; node != null; node = node.right) {
			if (node.right != null) {
				a.x = node.x;
				a.y = node.y;
				b.x = node.right.x;
				b.y = node.right.y;
				e.set(b.x - a.x, b.y - a.y);
				da.normalize(e);
				db.normalize(e);
				double r1 = node.r;
				double r2 = node.right.r;
				double dis = e.length();
				// Moving each centre by r·(r1−r2)/dis along the axis reaches the base of its
				// tangent points; for r1 = 2, r2 = 1, dis = 4, da has length 0.5 and db 0.25,
				// while equal radii give no shift and a rectangle of half-width r.
				da.scale(r1*(r1 - r2)/ dis);
				db.scale(r2*(r1 - r2)/ dis);
				r1 = Utils.squaredSubSqrt(r1, da.length());
				r2 = Utils.squaredSubSqrt(r2, db.length());
				a.add(da);
				b.add(db);
				// norm is the unit perpendicular to the axis; corners 0–1 lie on one side and 2–3
				// on the other, so the vertex order goes round the quadrilateral without crossing.
				norm.set(e.y,-e.x);
				norm.normalize();
				xpts[0] = (int) metrics.convertX(a.x + r1*norm.x);
				xpts[1] = (int) metrics.convertX(b.x + r2*norm.x);
				xpts[2] = (int) metrics.convertX(b.x - r2*norm.x);
				xpts[3] = (int) metrics.convertX(a.x - r1*norm.x);
				ypts[0] = (int) metrics.convertY(a.y + r1*norm.y);
				ypts[1] = (int) metrics.convertY(b.y + r2*norm.y);
				ypts[2] = (int) metrics.convertY(b.y - r2*norm.y);
				ypts[3] = (int) metrics.convertY(a.y - r1*norm.y);
				g.fillPolygon(xpts, ypts, 4);
			}
		}
	}

	/**
	 * Drops both ends only, so the next getInitialSegment starts an empty list.
	 */
	public void clear() {
		tail = null;
		head = null;
	}



	/**
	 * Seeds the list with exactly two nodes; cness, rads and m are per-pixel arrays of
	 * Width·Height entries.
	 */
	private void getInitialSegment(final double[] rads, final double[] cness, final boolean[] m, final double seglen) {
		double max = 0;
		int i_max = 0;
		// Only strictly larger values replace max, so ties keep the lowest index, and with no
		// positive unmasked value the seed falls back to pixel 0 with centerness 0.
		for (int i = 0; i < cness.length; i++) {
			if (!m[i]) {
				if (cness[i] > max) {
					max = cness[i];
					i_max = i;
				}
			}
		}
		final int width = Width;
		final int height = Height;
		double x = i_max % width;
		// With width 100, i_max 250 gives x = 50 and y = 2; the modulo by width·height keeps y
		// within one image plane.
		double y = (i_max % (width * height)) / width;
		double orgx = metrics.convertInvX(x);
		double orgy = metrics.convertInvY(y);
		// The node radius is half the rads value at the seed pixel.
		double r = 0.5 * rads[i_max];
		addRight(new BNode(orgx, orgy, 0, r, max));
		// Resets the search so it can pick the best direction around the seed.
		i_max = 0;
		max = 0;
		// Scans angles upward from 0 at distance seglen; the first sample outside the image or on
		// a masked pixel ends the scan, so angles beyond it are never tried.
		for (int i = 0; i < NCIRC; i++) {
			double d = CIRCLE_STEP * i;
			double px = metrics.convertX(orgx + seglen * StrictMath.cos(d));
			double py = metrics.convertY(orgy + seglen * StrictMath.sin(d));
			if (ImageOperator.inRange(height, width, py, px)) {
				if (!m[ImageOperator.p((int) py, (int) px, width)]) {
					double dir = Interpolation.getBLInterpolation(cness, width, height, px, py);
					if (dir > max) {
						max = dir;
						i_max = i;
					}
				} else {
					break;
				}
			} else {
				break;
			}
		}
		// If no sample beat zero, i_max stays 0 and the second node goes at angle 0 with
		// centerness 0, so this call still leaves two nodes.
		final double d = CIRCLE_STEP * i_max;
		final double xx = orgx + seglen * StrictMath.cos(d);
		final double yy = orgy + seglen * StrictMath.sin(d);
		r = 0.5 * Interpolation.getBLInterpolation(rads, width, height, metrics.convertX(xx), metrics.convertY(yy));
		addRight(new BNode(xx, yy, 0, r, max));
	}


	/**
	 * Tries to add one node at distance seglen beyond node, within a 60° arc centred on the
	 * direction (axis0, axis1). The new node goes to the head when isleft is true and to the tail
	 * otherwise. Returns whether any sample had positive centerness.
	 */
	private boolean searchSegmentEnd(final double[] rads, final double[] cness, final boolean[] m, final BNode node
									 ,final double axis1, final double axis0, final double seglen
									 ,final boolean isleft) {
		// Subtracting 30° from the outward angle makes i = 0 … NCIRC2−1 sweep roughly −30° to +30°
		// around it.
		final double theta = StrictMath.atan2(axis1, axis0)-PIPER6;

		int i_max = 0;
		boolean flag = false;
		double max = 0;
		final int width = Width;
		final int height = Height;
		// As in getInitialSegment, the first out-of-range or masked sample ends the arc, and only
		// strictly larger positive values count.
		for (int i = 0; i < NCIRC2; i++) {
			double d = ARC_STEP * i;
			d += theta;
			double xx=node.x + seglen * StrictMath.cos(d);
			double yy=node.y + seglen * StrictMath.sin(d);
			double px = metrics.convertX(xx);
			double py = metrics.convertY(yy);
			if (ImageOperator.inRange(height, width, py, px)) {
				if (!m[ImageOperator.p((int) py, (int) px, width)]) {
					double dir = Interpolation.getBLInterpolation(cness, width, height, px, py);
					if (dir > max) {
						max = dir;
						i_max = i;
						flag = true;
					}
				} else {
					break;
				}
			} else {
				break;
			}
		}
		if (flag) {//found
			double d = ARC_STEP * i_max+theta;
			double xx = node.x + seglen * StrictMath.cos(d);
			double yy = node.y + seglen * StrictMath.sin(d);
			// The radius is half the bilinearly interpolated rads at the chosen point; the
			// centerness is the best sampled value.
			double r = 0.5 * Interpolation.getBLInterpolation(rads, width, height, metrics.convertX(xx), metrics.convertY(yy));
			if (isleft)
				addLeft(new BNode(xx, yy, 0, r, max));
			else
				addRight(new BNode(xx, yy, 0, r, max));
		}
		return flag;
	}


	/**
	 * Grows each end by at most one node and reports whether either grew. Each end's outward
	 * direction runs from its inner neighbour to the end node. head and tail are dereferenced, so
	 * the list must not be empty.
	 */
	private boolean extendSegment(final double[] rads, final double[] cness, final boolean[] m) {
		boolean lflag = false;
		boolean rflag = false;
		// The list that getInitialSegment leaves has two nodes, so both ends are tried.
		if (head.right != null) { //if two or more node exists
			lflag = searchSegmentEnd(rads, cness, m, head
									,head.y-head.right.y,head.x-head.right.x
									,SEG_INITIAL, true);
		}
		if (tail.left != null) {
			rflag = searchSegmentEnd(rads, cness, m, tail
									,tail.y-tail.left.y,tail.x-tail.left.x
									,SEG_INITIAL, false);
		}
		if (!lflag && !rflag) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * m serves both as the exclusion mask during tracing and as the output of mask, so the area of
	 * this segment is excluded from later traces that share m. scale is the extra disc radius.
	 */
	public void getSegment(final double[] rads, final double[] cness, final boolean[] m, final double scale) {
		getInitialSegment(rads, cness, m, SEG_INITIAL);
		// The loop body is empty; extendSegment is evaluated before i < MAX_NODENUM, so it runs up
		// to MAX_NODENUM + 1 times and stops earlier once neither end grows.
		for (int i = 0; extendSegment(rads, cness, m)&&i<MAX_NODENUM; i++) {}
		mask(m, scale);
	}

	/**
	 * Copies the nodes from head to tail into Snaxels, keeping their order and leaving the list
	 * unchanged.
	 */
	public Snake convertToSnake() {
		Snake snake = new Snake();
		for(BNode node = head;node!=null;node = node.right) {
			snake.addChild(new Snaxel(node.x,node.y,node.z,node.r));
		}
		return snake;
	}

	/**
	 * An empty list gives 0.0/0, which is NaN in double arithmetic.
	 */
	public double getMeanCenterness() {
		int i = 0;
		double ans = 0D;
		for(BNode node = head;node!=null;node=node.right, i++) {
			ans += node.c;
		}
		return ans/i;
	}

	/**
	 * Counts nodes by walking from the head.
	 */
	public int getLength() {
		int i = 0;
		for(BNode node = head;node!=null;node=node.right) {
			i++;
		}
		return i;
	}
}
