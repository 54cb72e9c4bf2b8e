package zenrilix.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.media.j3d.TransformGroup;
import javax.vecmath.Point4d;

import zenrilix.gui.editframe.maintab.ZenrilixMainTab;
import zenrilix.model3d.Util3D;
import zenrilix.setting.ColorSetting;

public final class SpineHeadInfoList extends TemplateList<SpineHeadInfo>
		implements Cloneable,Serializable {

	private static final long serialVersionUID = 3836062411889937868L;
	
	/**
	 * Removes the first element equal to active, then resets active to getInit(), which is null
	 * here. With no active node nothing is removed unless the list holds a null.
	 */
	public void remove(){
		this.remove(active);
		setActiveInit();
	}
	
	@Override
	protected List<TransformGroup> get3Dmodel(Point4d scale) {
		List<TransformGroup> result = new ArrayList<TransformGroup>();
		// A scale.w of 0 gives an empty list instead of dividing by zero, as get3Dmodel's contract
		// requires.
		if(scale.w==0.0) return result;
		Iterator<SpineHeadInfo> it = iterator();
		while(it.hasNext()){
			SpineHeadInfo head = it.next();
			// Each coordinate is shifted by scale.xyz and divided by scale.w. For example x=110,
			// scale.x=100, w=2 gives 5. getType() must be a valid index into SPINE_COLOR3F.
			result.add(
			Util3D.createEllipsoidTg(
			ColorSetting.SPINE_COLOR3F[head.getType()],
			(head.x-scale.x)/scale.w,(head.y-scale.y)/scale.w,(head.z-scale.z)/scale.w,
			head.radius/scale.w,head.paxis_len/scale.w,head.paxis
					));
		}
		return result;
	}

	/**
	 * Builds one line per head, from the head centre to getIntersect(), with the same shift and
	 * scale as get3Dmodel.
	 */
	protected List<TransformGroup> get3DmodelLine(Point4d scale) {
		List<TransformGroup> result = new ArrayList<TransformGroup>(this.size());
		if(scale.w==0.0) return result;
		Iterator<SpineHeadInfo> it = iterator();
		while(it.hasNext()){
			SpineHeadInfo head = it.next();
			result.add(
			Util3D.createLineTg(
			ColorSetting.SPINE_COLOR3F[head.getType()],
			(head.x-scale.x)/scale.w ,
			(head.y-scale.y)/scale.w ,
			(head.z-scale.z)/scale.w ,
		    (head.getIntersect().x-scale.x)/scale.w ,
			(head.getIntersect().y-scale.y)/scale.w ,
			(head.getIntersect().z-scale.z)/scale.w ,
			head.radius/scale.w,head.paxis_len/scale.w,head.paxis
					));
		}
		return result;
	}

	/**
	 * 同じ情報を持ったまったく新しいオブジェクトを返す。
	 * @return SpineHeadInfoList
	 */
	@Override
	public Object clone(){
		// Deep copy: each element is cloned, so editing the copy leaves this list untouched.
		// active and mark are not carried over and start as null.
		TemplateList<SpineHeadInfo> ans = new SpineHeadInfoList();
		Iterator<SpineHeadInfo> it = this.iterator(); 
		while(it.hasNext()){
			ans.add((SpineHeadInfo)it.next().clone());
		}
		return ans;		
	}
	
	/**
	 * スパインを2つのクラスに変換する
	 * TYPE1が小さい、TYPE2が大きい
	 * 直径がthreasholdより小さい場合をTYPE1とする。
	 * @param threashold
	 */
	public void classify(double threashold){
		Iterator<SpineHeadInfo> it = this.iterator();
		while(it.hasNext()){
			SpineHeadInfo data = it.next();
			// Compares the diameter, not the radius. A diameter equal to the threshold becomes
			// MUSHROOM.
			if((data.radius*2) < threashold){
				data.setType(SpineHeadInfo.THIN);
			}else{
				data.setType(SpineHeadInfo.MUSHROOM);
			}
		}		
	}
	
	/**
	 * @see zenrilix.memento.MementoCloneable#mementoClone()
	 */
	public SpineHeadInfoList mementoClone(){
		return (SpineHeadInfoList)clone();
	}

	@Override
	public SpineHeadInfo getInit() {
		// null is the "no active node" value, so isActive() is true whenever active is non-null.
		return null;
	}

	@Override
	boolean isValidActive() {
		if(active != null) return true;
		return false;
	}

	public void setActiveBy(SpineHeadInfo sp){
		active = sp;
	}

	/**
	 * The radius grows by delta/4, so delta=2 adds 0.5. A radius at or below 0 is reset to 0.5,
	 * and paxis_len is kept equal to the diameter.
	 */
	public final void addActiveRadiusAndPaxis(double delta){
		if(isValidActive()) {
			active.radius += delta*0.5/2;
			if(active.radius <= 0){
				active.radius = 0.5;
			}		
			active.paxis_len = active.radius*2;
		}
	}

	public final void addActiveRadiusAndPaxis(double delta,ZenrilixMainTab mainTab){
		if(isValidActive()) {
			// delta is scaled by the edit scale and divided by the x factor convertInvR(1.0). For
			// example delta=2, scale 1 and gx=0.5 give 2*0.5*1/0.5 = +2.
			active.radius += delta*0.5*mainTab.getEditScaleValue()/mainTab.getMetrics().convertInvR(1.0);
			if(active.radius <= 0){
				active.radius = 0.5;
			}		
			active.paxis_len = active.radius*2;
		}
	}

}
