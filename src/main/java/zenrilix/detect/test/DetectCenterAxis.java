package zenrilix.detect.test;

import java.awt.Point;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Vector3d;

import zenrilix.detect.spine.SpineDetecttionUtil;
import zenrilix.detect.template.CenterAxisDetector;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.utils.common.ArrayListArray;

/**
 * This class provide
 * a way to detect Major axis direction of spineheadinfo.
 * 
 */
public class DetectCenterAxis implements CenterAxisDetector{
	//singleton pattern 
	private static CenterAxisDetector singleton = new DetectCenterAxis();
	public static final CenterAxisDetector getInstance(){
		return singleton;
	}
	private DetectCenterAxis(){}
	/**
	 * This method set major axis to each spine-head information using max data point
	 * @param rnum Tha number of node in classified list
	 * @param spine_classify ArrayListArray.
	 * @param maxdata max data pair of each spine-head classification.
	 * @return void only in each spine-head information, set major axis
	 */
	private static void setAxis(int rnum, ArrayListArray<SpineHeadInfo> spine_classify, SpineHeadInfo[][] maxdata) {
		Vector3d tmp=new Vector3d();
		// Group indices start at 1 and include rnum. Groups with a single head are skipped.
		for (int i = 1;i<=rnum;i++) {
			List<SpineHeadInfo> list = spine_classify.getList(i);
			if(list.size()>1) {
				Iterator<SpineHeadInfo> it=list.iterator();
				while(it.hasNext()){
					SpineHeadInfo data=it.next();
					// set
					tmp.set(maxdata[0][i].x-maxdata[1][i].x,maxdata[0][i].y-maxdata[1][i].y,maxdata[0][i].z-maxdata[1][i].z);
					double length=tmp.length();
					tmp.normalize();
					data.setPaxis(length+maxdata[0][i].radius+maxdata[1][i].radius ,tmp);
				}
			}
		}
	}


	/* (非 Javadoc)
	 * @see zenrilix.detect.template.CenterAxisDetector#setSpineHeadAxisCenter(zenrilix.info.SpineHeadInfoList, int, int, double[], double[])
	 */
	public void setSpineHeadAxisCenter(SpineHeadInfoList splist,int ny,int nx,double image[],double[] proj){
		int rnum;
		//list of spinehead classified by index number
		ArrayListArray<SpineHeadInfo> spine_classify= SpineDetecttionUtil.createSpineGroups(splist,ny,nx);
		//maxdata[0]=start-point,maxdata[1]=end-point
		int num=splist.size();
		SpineHeadInfo[][] maxdata=new SpineHeadInfo[2][num];
		// rnum ends as the index of the last group with more than one head.
		rnum=1;
		for (int i = 1; i < num; i++) {
			List<SpineHeadInfo> list = spine_classify.getList(i);
			int size=list.size();
			if(size ==0) {
				// Groups after the first empty one are never examined.
				break;
			}
			if(size > 1) {
				rnum=setSpineHeadAxisBody(maxdata,i, list);
			} else {
				maxdata[0][i] = maxdata[1][i] = list.get(0);
			}
		}
		setAxis(rnum,spine_classify,maxdata);
	}
	/**
	 * This method set major axis to each spine-head information using max data point 
	 * (it is main body for setting major axis).
	 * @param maxdata 
	 * maxdata[0][i]=start-point,maxdata[1][i]=end-point , 
	 * for each spine-head classification.
	 * @param i int
	 * @param list List : list of each spinehead classification.
	 */
	private int setSpineHeadAxisBody(SpineHeadInfo[][] maxdata, int i, List<SpineHeadInfo> list){
		// Compares every ordered pair using only x and y, so z plays no part in choosing the pair.
		// With the strict ">", a tie keeps the pair found first.
		int rnum=i;
		double max=Double.NEGATIVE_INFINITY;
		SpineHeadInfo max1=null,max2=null;
		Iterator<SpineHeadInfo> it1=list.iterator();
		while(it1.hasNext()){
			SpineHeadInfo data1=it1.next();
			Iterator<SpineHeadInfo> it2=list.iterator();
			while(it2.hasNext()){
				SpineHeadInfo data2=it2.next();
				if(data1!=data2){
					double tmp=Point.distance(data1.x,data1.y,data2.x,data2.y);
					if(tmp>max){
						max=tmp;
						max1=data1;
						max2=data2;
					}
				}
			}
		}
		maxdata[0][i]=max1;
		maxdata[1][i]=max2;
		return rnum;
	}

}
