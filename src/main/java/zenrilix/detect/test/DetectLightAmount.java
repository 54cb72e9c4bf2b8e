package zenrilix.detect.test;

import zenrilix.info.SpineHeadInfoList;

/**
 * This interface provides
 * a method to detect amount of brightness of
 * spine-head.
 */
public interface DetectLightAmount {
	/**
	 * 
	 * @param spList SpineHeadInfoList : list to surface-dentect
	 * @param ny int : Height of image
	 * @param nx int : Width of image
	 * @param proj  double[] : max-XY projected image
	 * @param data double[][] : image to detect (one array per z-slice)
	 * @param range double : ratio to set
	 * @return void : set only in each spine-head information
	 */
	public void setLightAmount(SpineHeadInfoList spList, int ny, int nx, double[] proj, double[][] data, double range);
}
