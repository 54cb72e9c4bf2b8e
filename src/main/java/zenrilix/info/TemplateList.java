/*
 * Keeps a list of 3D nodes that each carry a radius, and tracks one active node plus one marked
 * node among them. Lookups scan the list in order and consider only nodes whose isValid() is true.
 * They find either the nearest node in xy or xyz, or the first node whose radius covers a 2D
 * point, and the setActive variants store that result in active. Bulk methods rescale every node
 * through Metrics or swap axes in place. Subclasses supply getInit(), the fallback node used when
 * nothing matches, along with cloning and 3D model building.
 */
package zenrilix.info;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Point4d;

import zenrilix.info.utils.Metrics;
import zenrilix.info.utils.MetricsPassiver;
import zenrilix.memento.MementoCloneable;

abstract class TemplateList<T extends TemplateNode>
extends ArrayList<T> implements MetricsPassiver 
, Cloneable ,Serializable,MementoCloneable<TemplateList<T>>
{
	
	/**
	 * Reference to the current selection; isActive() treats the object returned by getInit() as
	 * meaning no selection.
	 */
	protected T active;
	/**
	 * Single saved selection: setMark overwrites it, retToMark copies it back, and before any
	 * setMark it is null.
	 */
	protected T mark;

	public boolean isActive(T p){
		// Compares by reference, so an equal but distinct node does not count as active.
		if(active == p) return true;
		else return false;
	}
	
	public boolean isActive(){
		// True whenever active is not the very object getInit() returns, including when active is
		// null.
		if(active != getInit()){
			return true;
		}else{
			return false;
		}
	}

	public final T getActive(){
		return active;
	}

	/**
	 * 現在の状態をマークする
	 *
	 */
	public final void setMark(){
		mark = active;
	}

	/**
	 * マークした状態に戻す
	 *
	 */
	public final void retToMark(){
		active = mark;
	}

	public final void setActiveInit(){
		active = getInit();
	}
	
	/**
	 * 座標と半径の変換
	 * 値が変化する
	 * @param metrics
	 */
	public void applyMetrics(Metrics metrics) {
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			it.next().applyMetrics(metrics);
		}
	}

	public void applyMetricsInv(Metrics metrics) {
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			it.next().applyMetricsInv(metrics);
		}
	}
	
	public void convertXYtoXZ(double ratio){
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			T sn = it.next();
			// Point3d.set receives all three arguments before assigning, so the swap reads the old
			// values: (x, y, z) becomes (x, z*ratio, y). For example, ratio 4 turns (1,2,3) into
			// (1,12,2) and doubles the radius, and convertXZtoXY undoes both.
			sn.set(sn.x,sn.z*ratio,sn.y);
			sn.radius *= StrictMath.sqrt(ratio);
		}
		
	}
	public void convertXZtoXY(double ratio){
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			T sn = it.next();
			sn.set(sn.x,sn.z,sn.y/ratio);
			sn.radius /= StrictMath.sqrt(ratio);
		}
		
	}

	public void convertXYtoYZ(double ratio){
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			T sn = it.next();
			// (x, y, z) becomes (y, z*ratio, x); convertYZtoXY maps it back with (z, x, y/ratio)
			// and divides the radius by the same square root.
			sn.set(sn.y,sn.z*ratio,sn.x);
			sn.radius *= StrictMath.sqrt(ratio);
		}
		
	}

	public void convertYZtoXY(double ratio){
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			T sn = it.next();
			sn.set(sn.z,sn.x,sn.y/ratio);
			sn.radius /= StrictMath.sqrt(ratio);
		}
		
	}

	
	/**
	 * xy座標が一番近いノードを返す
	 * @param ref 　記準の座標 x,yのみ使う
	 */
	public T getNodeBy(Point2D ref){
		// The strict comparison keeps the first of equally near nodes; if the list is empty or
		// holds no valid node, the result is getInit().
		double min = Double.MAX_VALUE;
		T sn_min = getInit();
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			T p = it.next();
			// Only x and y are compared; z is ignored.
			double r = ref.distance(p.x,p.y);
			if(min>r&&p.isValid()){
				min = r;
				sn_min = p;
			}
		}
		return sn_min;
	}

	/**
	 * xyz座標が一番近いものを着目ノードにする
	 * @param ref 　記準の座標
	 */
	public void setActiveBy(Point3d ref){
		double min = Double.MAX_VALUE;
		T sn_min = getInit();
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			T p = it.next();
			double r = ref.distance(p);
			if(min>r&&p.isValid()){
				min = r;
				sn_min = p;
			}
		}
		// Overwrites active even when no valid node was found, falling back to getInit().
		active = sn_min;
	}

	/**
	 * xy座標指定したものを着目ノードにする
	 * @param ref 　記準の座標 x,yのみ使う
	 */
	public T setActiveBy(Point2D ref){
		double min = Double.MAX_VALUE;
		T sn_min = getInit();
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			T p = it.next();
			double r = ref.distance(p.x,p.y);
			if(min>r&&p.isValid()){
				min = r;
				sn_min = p;
			}
		}
		active = sn_min;
		return active;
	}
	
	/**
	 * 選択した座標を内部にもつ最初のノードを着目ノードにする
	 * @param ref Point2d
	 * @return なければnull
	 */
	public T setActiveIn(Point2D ref){
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			T p = it.next();
			double r = ref.distance(p.x,p.y);
			// A hit needs the xy distance to be strictly less than the radius, so a point exactly
			// on the rim misses; list order decides between overlapping nodes.
			if(p.radius>r&&p.isValid()){
				active = p;
				return active;				
			}
		}
		// active is left unchanged on a miss.
		return null;
	}
	
	
	/**
	 * 選択した座標を内部にもつ最初のノードを返す
	 * @param ref Point2D
	 * @return なければnull
	 */
	public T getNodeIn(Point2D ref){
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			T p = it.next();
			double r = ref.distance(p.x,p.y);
			if(p.radius>r&&p.isValid()){
				return p;				
			}
		}
		return null;
	}	
	/**
	 * xyz座標が一番近いノードを返す
	 * @param ref 　記準の座標
	 */
	protected T getNodeBy(Point3d ref){
		double min = Double.MAX_VALUE;
		T sn_min = getInit();
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			T p = it.next();
			double r = ref.distance(p);
			if(min>r&&p.isValid()){
				min = r;
				sn_min = p;
			}
		}
		return sn_min;
	}
	
	/**
	 * 与えられた点に一番近い点までの空間的距離をかえす
	 */
	public double getMinimumDistanceFrom(Point3d ref){
		double min = Double.MAX_VALUE;
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			T p = it.next();
			double dist = ref.distance(p);
			if(min>dist&&p.isValid()){
				min = dist;
			}
		}
		// Double.MAX_VALUE when the list is empty or has no valid node.
		return min;
	}
	
	public final double getMinimumDistanceFrom(double x, double y){
		double min = Double.MAX_VALUE;
		Iterator<T> it = this.iterator();
		while(it.hasNext()){
			T p = it.next();
			double r = Point2D.distance(p.x,p.y,x,y);
			if(min>r&&p.isValid()){
				min = r;
			}
		}
		return min;
	}

	public abstract T getInit();
	
	
	/**
	 * アクティブノードのxy座標を設定する。
	 * アクティブノードがない場合、何も起こらない
	 * @param p
	 */
	public final void setActiveNearestPoint(Point p){
		if(isValidActive()){
			// Only x and y change; z is kept.
			active.set(p.x,p.y);
		}
	}	
	
	/**
	 * アクティブノードの半径を変更する
	 * @param delta
	 */
	public final void addActiveRadius(double delta){
		if(isValidActive()) {
			// Half of delta is applied; e.g. radius 2 with delta -6 gives -1, which is then
			// clamped up to 0.5.
			active.radius += delta*0.5;
			if(active.radius <= 0){
				active.radius = 0.5;
			}		
		}
	}
	
	
	/**
	 * 同じ情報をもった新しい要素含むリストを作る
	 */
	public abstract Object clone();

	/**
	 * @see zenrilix.memento.MementoCloneable#mementoClone()
	 */
	public abstract TemplateList<T> mementoClone();
	
	/**
	 * @return　要素数=0の場合サイズ0のリスト。
	 * ただし、scale.wが初期値（0.0）の場合はからリストを返す。
	 */
	protected abstract List<TransformGroup> get3Dmodel(Point4d scale);

	/**
	 * 着目ノードが存在するか調べる。
	 * @return ある:true, なければfalse
	 */
	abstract boolean isValidActive();
}
