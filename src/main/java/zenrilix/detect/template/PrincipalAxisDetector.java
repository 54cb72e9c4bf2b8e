package zenrilix.detect.template;

import zenrilix.info.SnakeCapcel;

/**
 * This Interface provides 
 * a set Major axis of Spine-head informetion.
 *
 */
public interface PrincipalAxisDetector {
	/**
	 * This method set Major axis of Spine-head informetion.
	 * @param snakeCapcel SnakeCapcel : SnakeCapcel to detect
	 * @param ny int : Height of image array 
	 * @param nx int : Width of image array 
	 * @param mask int[] : mask of image
	 * @param axislen int[] : image used to detect the Major axis length
	 * @param proj int[] : max-XY projected image
	 * @return void : set only in each spine-head information
	 */
	public void setSpineHeadPaxis(SnakeCapcel snakeCapcel, int ny, int nx, int[] mask,int[] axislen,int[] proj);
}
