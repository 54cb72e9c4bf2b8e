/*
 * A tree node that keeps a public parent link and its own child list. A node with no parent is a
 * dummy root, and a node whose parent is a dummy is a top node. Children sit in a copy-on-write
 * list, so every iterator works on a snapshot and the list may change while it is walked. The
 * methods here change only one side of a link at a time, leaving Snake to keep parent and child
 * consistent.
 */
package zenrilix.info;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 木構造を構成するノード。
 */
public class Snaxel extends TemplateNode implements Serializable {
	private static final long serialVersionUID = -1463922929036823205L;
	public Snaxel parent = null;
	private final CopyOnWriteArrayList<Snaxel> children = new CopyOnWriteArrayList<Snaxel>();

	public Snaxel() {
		super();
	}

	public Snaxel(double x, double y, double z, double r) {
		super(x, y, z, r);
	}

	public void addChild(Snaxel ch) {
		children.add(ch);
	}

	public void addChild(List<Snaxel> childs) {
		children.addAll(childs);
	}

	public void delChild(Snaxel ch) {
		children.remove(ch);
	}

	/**
	 * Empties the child lists of the whole subtree bottom up. The snapshot iterator lets each
	 * child be removed during the loop, and parent links are left as they were.
	 */
	public void delAllChildren()
	{
		Iterator<Snaxel> it = children.iterator();
		while (it.hasNext()) {
			Snaxel curr = it.next();
			curr.delAllChildren();
			children.remove(curr);
		}
	}

	public Iterator<Snaxel> children() {
		return children.iterator();
	}

	/**
	 * Sums the straight distance to each child plus that child's own subtree length, recursively;
	 * a leaf gives 0.
	 */
	public final double getChildLength() {
		double len = 0.0;
		Iterator<Snaxel> it = children.iterator();
		while (it.hasNext()) {
			Snaxel child = it.next();
			len += distance(child) + child.getChildLength();
		}
		return len;
	}

	public int numChildren() {
		return children.size();
	}

	public boolean isDummy() {
		if (parent == null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isTopNode() {
		if (parent != null && parent.isDummy()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Clamps the diameter into the range by setting radius to half a bound: radius 5 with upper 8
	 * becomes 4. The upper bound is checked first.
	 */
	public void resizeRadiusByRange(double lower, double upper) {
		double diameter = radius * 2.0;
		if (diameter > upper) {
			radius = upper / 2.0;
		} else if (diameter < lower) {
			radius = lower / 2.0;
		}
	}

	@Override
	public boolean isValid() {
		return !isDummy();
	}

}
