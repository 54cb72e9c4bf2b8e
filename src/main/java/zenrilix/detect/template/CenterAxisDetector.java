package zenrilix.detect.template;

import zenrilix.info.SpineHeadInfoList;

/**
 * This Interface provides 
 * a set Major axis of Spine-head informetion.
 *
 */
public interface CenterAxisDetector {
	/**
	 * This method set Major axis of Spine-head informetion.
	 * @param splist SpineHeadInfoList : SpineHeadInfoList object(ones setPaxisDirection(ony,nx..) is called already)
	 * @param ny int : Height of image array 
	 * @param nx int : Width of image array 
	 * @param image double[] : image to detect
	 * @param proj double[] : max-XY projected image
	 * @return void : set only in each spine-head information
	 */
	public void setSpineHeadAxisCenter(SpineHeadInfoList splist,int ny, int nx,double[] image, double[] proj);

}
