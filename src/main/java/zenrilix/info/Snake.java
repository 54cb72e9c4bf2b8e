/*
 * Keeps a forest of Snaxel nodes in a flat list, all hanging under a dummy root whose parent is
 * null. A node whose parent is that dummy is a top node, and each top node heads one branch. Edits
 * go through the inherited active node: addChild links a new node under it and moves active down,
 * while the remove methods unlink nodes, drop them from the list and move active up or back to the
 * root. Geometry queries walk the flat list, while the length and leaf searches recurse from each
 * top node through the child lists. SnakeCapcel feeds get3Dmodel the centre and extent that
 * getScale computes.
 */
package zenrilix.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Point4d;
import javax.vecmath.Vector3d;

import zenrilix.info.utils.Metrics;
import zenrilix.info.utils.RegionDetermination;
import zenrilix.model3d.GCylinder;
import zenrilix.model3d.Util3D;
import zenrilix.setting.ColorSetting;
import zenrilix.utils.common.GeometricCalc;
import zenrilix.utils.common.Utils;

/**
 * A data structure that has a tree structure.
 *
 * 各ノードはx, y, zそしてr(radius)を持っている。
 * Snakeはこれを木構造で保持する。
 *
 */
public class Snake extends TemplateList<Snaxel> implements Cloneable, Serializable {
	/** 木のダミー根。 */
	private Snaxel init = new Snaxel();

	/**
	 * The dummy root is the first list entry and the starting point for both active and mark.
	 */
	public Snake() {
		add(init);
		mark = active = init;
	}

	@Override
	public final Snaxel getInit() {
		return init;
	}

	/**
	 * Averages the coordinates of every node that has a parent, so dummies are left out. It puts
	 * in w the largest distance of such a node from the origin, not from that average; nodes
	 * (3,4,0) and (1,0,0) give (2,2,0,5).
	 */
	protected final Point4d getScale() {
		int size = 0;
		double rmax = 0.0;
		double z = 0.0;
		double y = 0.0;
		double x = 0.0;

		for (Iterator<Snaxel> it = iterator(); it.hasNext();) {
			Snaxel p = it.next();
			if (p.parent == null) continue;
			size++;
			x += p.x;
			y += p.y;
			z += p.z;
			double r = p.x * p.x + p.y * p.y + p.z * p.z;
			if (r > rmax) rmax = r;
		}
		return new Point4d(x / size, y / size, z / size, StrictMath.sqrt(rmax));
	}

	/**
	 * Adds the node to the list and then links it, whereas changeChild alone links a node that is
	 * already listed. Either way the child becomes active, so repeated calls build a chain.
	 */
	public void addChild(Snaxel child) {
		add(child);
		changeChild(child);
	}

	public void changeChild(Snaxel child) {
		active.addChild(child);
		child.parent = active;
		active = child;
	}

	/**
	 * Remove active(selected) node from Dendrite tree.
	 * @return Snaxel
	 */
	public Snaxel removeChild() {
		// Only a node with a parent is removed. Its children move up to that parent, in their
		// order, before it is unlinked, and the parent becomes active. The dummy root is always
		// returned.
		if (active.parent != null) {
			Snaxel parent = active.parent;
			Iterator<Snaxel> it = active.children();
			if (parent != null) {
				while (it.hasNext()) {
					Snaxel child = it.next();
					child.parent = parent;
					parent.addChild(child);
				}
				super.remove(active);
				parent.delChild(active);
				active = parent;
			} else {
				while (it.hasNext()) {
					Snaxel child = it.next();
					child.parent = null;
				}
				super.remove(active);
				active = init;
			}
		}
		return init;
	}

	/**
	 * Climbs from the active node to the top node of its branch, then drops that whole branch from
	 * the list and from the dummy's children. Nothing happens while active is a dummy.
	 */
	public Snaxel removeDendrite() {
		// remove active Dendrite from Dendrite tree
		if (!active.isDummy()) {
			while (active.parent != null && active.parent.parent != null) {
				active = active.parent;
			}
			removeAllChildren(active);
			active.parent.delChild(active);
			super.remove(active);
			active = init;
		}
		return init;
	}

	/**
	 * Removes every descendant of the given node from the list, depth first, but leaves the child
	 * lists themselves untouched; the caller removes the node itself.
	 */
	private void removeAllChildren(Snaxel tmp_parent) {
		Iterator<Snaxel> it = tmp_parent.children();
		while (it.hasNext()) {
			Snaxel tmp_child = it.next();
			if (tmp_child.numChildren() != 0) {
				removeAllChildren(tmp_child);
			}
			super.remove(tmp_child);
		}
	}

	/**
	 * Appends all nodes of the other snake, its dummy root included, without linking them under
	 * this snake's root.
	 */
	public void merge(Snake newComer) {
		super.addAll(newComer);
	}


	//親をたどる コネクトさせたいものが同じ親を持っていないか確認
	public boolean checkLoop(Snaxel p) {
		// True when the active node and p lie in the same branch, that is, when getRoot finds the
		// same top node for both.
		if (getRoot(active) == getRoot(p)) {
			return true;
		}
		return false;
	}

	/**
	 * Walks up parent links until the node's parent is the dummy root or a node whose own parent
	 * is null, and returns that top node. A dummy or null input comes back as is.
	 */
	private Snaxel getRoot(Snaxel s) {
		for (; s != null && s.parent != null && s.parent.parent != null; s = s.parent) {
			if (s.parent == init) {
				break;
			}
		}
		return s;
	}

	@Override
	public List<TransformGroup> get3Dmodel(Point4d scale) {
		List<TransformGroup> result = new ArrayList<TransformGroup>();
		// Every position and radius is divided by w, so a zero extent returns an empty list.
		if (scale.w == 0.0)
			return result;
		Point3d a = new Point3d();
		Point3d b = new Point3d();
		Vector3d e = new Vector3d();
		// Each listed node, the dummy root included, becomes a sphere. A node whose parent is not
		// a dummy also gets a cylinder from the parent's position a to its own position b.
		for (Iterator<Snaxel> it = iterator(); it.hasNext();) {
			Snaxel q = it.next();
			applyScale(b, q, scale);
			result.add(
				Util3D.createSphereTg(ColorSetting.DENDRITE_NODE,
					b.x, b.y, b.z, (q.radius / scale.w)));
			Snaxel p = q.parent;
			if (p != null && p.parent != null) {
				applyScale(a, p, scale);
				e.set((b.x - a.x), (b.y - a.y), (b.z - a.z));
				double r1 = p.radius / scale.w;
				double r2 = q.radius / scale.w;
				TransformGroup tgtmp = new TransformGroup();
				// calcR shifts a and b in place while the arguments are evaluated, so GCylinder
				// gets the shifted points, each with the radius calcR returns.
				tgtmp.addChild(new GCylinder(a, calcR(a, e, r1, (r1 - r2)), b, calcR(b, e, r2, (r1 - r2))));
				result.add(tgtmp);
			}

		}
		return result;
	}

	/**
	 * Moves p along e by r times r_diff over the length of e, then passes r and that shift length
	 * to Utils.squaredSubSqrt. With r 2, r_diff 1 and e of length 4, p moves 0.5 toward the child
	 * end.
	 */
	private static double calcR(Point3d p, Vector3d e, double r, double r_diff) {
		Vector3d d = new Vector3d();
		d.normalize(e);
		d.scale(r * r_diff / e.length());
		p.add(d);
		return Utils.squaredSubSqrt(r, d.length());
	}

	/**
	 * Centres on the scale point and divides by w: source (12,0,0) with scale (10,0,0,4) gives
	 * (0.5,0,0).
	 */
	private static void applyScale(Point3d dest, Point3d source, Point4d scale) {
		dest.set((source.x - scale.x) / scale.w, (source.y - scale.y) / scale.w, (source.z - scale.z) / scale.w);
	}

	/**
	 * Turns the path from s up to its top node around, so each former ancestor becomes the child
	 * of the node below it, and s ends with the dummy root as parent. The chain root, A, B, s
	 * becomes s, B, A.
	 */
	public void reverseParent(Snaxel s) {
		Snaxel back;
		back = s;
		Snaxel pp;
		Snaxel p = s.parent;
		while (p != null && !p.isDummy()) {
			pp = p.parent;
			p.parent = s;
			s.addChild(p);
			p.delChild(s);
			s = p;
			p = pp;
		}
		back.parent = init;
	}

	@Override
	public Object clone() {
		// The constructor's own dummy is cleared away so the copy of this snake's root takes its
		// place, and active and mark both restart at that root.
		Snake ans = new Snake();
		ans.clear();
		// 同じ座標のノードも別のノードとして写す
		Map<Snaxel, Snaxel> dict = new IdentityHashMap<Snaxel, Snaxel>(), invdict = new IdentityHashMap<Snaxel, Snaxel>();
		// The first pass copies the position and radius of each node and records the identity
		// mapping both ways. The second pass rebuilds parent and child links through it, leaving
		// dummies without a parent.
		for (Iterator<Snaxel> it = iterator(); it.hasNext();) {
			Snaxel p = it.next();
			Snaxel copyOfp = new Snaxel(p.x, p.y, p.z, p.radius);
			if (p == init) {
				ans.active = copyOfp;
				ans.mark = copyOfp;
				ans.init = copyOfp;
			}
			dict.put(p, copyOfp);
			invdict.put(copyOfp, p);
			ans.add(copyOfp);
		}
		for (Iterator<Snaxel> it1 = ans.iterator(); it1.hasNext();) {
			Snaxel copyOfp = it1.next();
			Snaxel p = invdict.get(copyOfp);
			if (!p.isDummy())
				copyOfp.parent = dict.get(p.parent);
			for (Iterator<Snaxel> it2 = p.children(); it2.hasNext();) {
				Snaxel child = it2.next();
				if (child != null)
					copyOfp.addChild(dict.get(child));
				else
					System.err.println("Zenrilix:Hashtable Error");
			}
		}
		return ans;
	}

	/**
	 * Whichever of the two is the child is detached from the other and given the dummy root as
	 * parent, so it becomes a top node. Unrelated nodes are left alone.
	 */
	public void removeLink(Snaxel p, Snaxel q) {
		if (p.parent == q) {
			p.parent = init;
			q.delChild(p);
		} else if (q.parent == p) {
			q.parent = init;
			p.delChild(q);
		}
	}

	public static final boolean isInSnake(Snake snake, double x, double y) {
		for (Iterator<Snaxel> it = snake.iterator(); it.hasNext();) {
			Snaxel node = it.next();
			Snaxel parent = node.parent;
			// A dummy is tested only as its own region. Any other node is tested with the
			// trapezium to its parent and both end regions, and the first hit returns true.
			if (parent == null) {
				if (RegionDetermination.isInNode(node, x, y)) return true;
			} else {
				if (RegionDetermination.isInTrapezium(node, parent, x, y) ||
					RegionDetermination.isInNode(node, x, y) ||
					RegionDetermination.isInNode(parent, x, y))
				return true;
			}
		}
		return false;
	}

	public static final boolean isIntersect(Snake snake, double x, double y, double r) {
		for (Iterator<Snaxel> it = snake.iterator(); it.hasNext();) {
			Snaxel node = it.next();
			// Compares each node's circle in x and y only, ignoring z, with the circle of radius r
			// at (x, y); a result of CIRCUMSCRIBED or INTERSECT counts.
			int check = GeometricCalc.checkCircleOverlap(node.x, node.y, node.radius, x, y, r);
			if (check == GeometricCalc.CIRCUMSCRIBED || check == GeometricCalc.INTERSECT) return true;
		}
		return false;
	}

	/**
	 * 各ノードのx, yは中心点。
	 *
	 * @return 伸展されている棒の長さの合計。
	 */
	public final double getLength() {
		double len = 0.0;
		Iterator<Snaxel> it = iterator();
		while (it.hasNext()) {
			Snaxel node = it.next();
			// Starting from top nodes only means the links from the dummy root add no length.
			if (node.isTopNode()) {
				len += node.getChildLength();
			}
		}
		return len;
	}

	@Override
	public Snake mementoClone() {
		return (Snake)clone();
	}

	@Override
	public boolean isEmpty() {
		// A snake holding only dummy roots counts as empty, as does an empty list.
		Iterator<Snaxel> it = iterator();
		while (it.hasNext()) {
			Snaxel s = it.next();
			if (!s.isDummy()) return false;
		}
		return true;
	}

	/**
	 * The bounds apply to the diameter in the units applyMetricsInv gives. Each non-dummy node is
	 * converted back, clamped, then converted forward again.
	 */
	public void resizeRadiusByRange(double lower, double upper, Metrics metrics) {
		Iterator<Snaxel> it = iterator();
		while (it.hasNext()) {
			Snaxel node = it.next();
			if (node.isDummy()) continue;
			node.applyMetricsInv(metrics);
			node.resizeRadiusByRange(lower, upper);
			node.applyMetrics(metrics);
		}
	}

	@Override
	boolean isValidActive() {
		// The active node is valid only when it is not a dummy.
		return active.isValid();
	}

	/**
	 * Collects childless nodes depth first from each top node, in list order and then child order.
	 * A top node without children is itself a leaf.
	 */
	public ArrayList<Snaxel> getLeaves() {
		ArrayList<Snaxel> leafList = new ArrayList<Snaxel>();
		Iterator<Snaxel> it = iterator();
		while (it.hasNext()) {
			Snaxel node = it.next();
			if (node.isTopNode()) searchLeaf(node, leafList);
		}
		return leafList;
	}

	private static void searchLeaf(Snaxel node, ArrayList<Snaxel> leafList) {
		if (node.numChildren() == 0) {
			leafList.add(node);
			return;
		}
		Iterator<Snaxel> it = node.children();
		while (it.hasNext()) {
			searchLeaf(it.next(), leafList);
		}
	}

}
