package zenrilix.detect.test;

import java.util.Iterator;

import zenrilix.image.ImageOperator;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;

/**
 * This class provides
 * a way to detect amount of brightness of
 * spine-head.
 */
public class DetectLightAmountSimple implements DetectLightAmount {
	private static final DetectLightAmountSimple singleton=new DetectLightAmountSimple();
	public static final DetectLightAmountSimple getInstance(){
		return singleton;
	}
	private DetectLightAmountSimple(){}

	/* (非 Javadoc)
	 * @see zenrilix.detect.test.DetectLightAmount#setLightAmount(zenrilix.info.SpineHeadInfoList, int, int, double[], double[][], double)
	 */
	public void setLightAmount(SpineHeadInfoList spList,int ny,int nx,double[] max,double[][]data,double range) {
		Iterator<SpineHeadInfo> it = spList.iterator();
		while(it.hasNext()) {
			SpineHeadInfo info=it.next();
			int x = (int)info.x;
			int y = (int)info.y;
			int r = (int)info.radius;
			info.setLightForMaxXY(getLightAmount(ny, nx, y,x, r, max,range));
			info.setLightArray(getLightArrayDirectionZ(ny, nx, y, x, r, data,range));
			info.setDataZ();
		}
	}
	/**
	 * This method sum up all light value in the square of each spine-head (2-D).
	 * @param ny int : height of image
	 * @param nx int : width of image
	 * @param y int : y-center of spine-head
	 * @param x int : x-center of spine-head
	 * @param r int : radius of spine-head
	 * @param max double[] : image to show amount in every pixel
	 * @param range double : ratio to set
	 * @return double : Amount of light 
	 */
    private static double getLightAmount(int ny,int nx,int y,int x,int r,double max[],double range){
      // Sums over a half-open square of side 2r, scaled by range, covering rows y-r to y+r-1 and
      // the matching columns. Pixels outside the image are skipped. Example: r=3 and range=0.5
      // give r=1, which sums the 2x2 block at rows y-1..y and columns x-1..x. A scaled r of 0
      // returns 0.
      double light=0.0;
      r=(int)(r*range);

      for(int i=(y-r);i<(y+r);i++){
        for(int j=(x-r);j<(x+r);j++){
          if(ImageOperator.inRange(ny,nx,i,j)){
            light+=max[ImageOperator.p(i,j,nx)];
          }
        }
      }
      return light;
    }
	/**
	 *  This method sum up all light value in the square of each spine-head (z-direction).
	 * @param ny int : height of image
	 * @param nx int : width of image
	 * @param y int : y-center of spine-head
	 * @param x int : x-center of spine-head
	 * @param r int : radius of spine-head
	 * @param image double[][] : image to show amount in every pixel
	 * @param range double : ratio to set
	 * @return double : light value of z-directions
	 */
    private static double[] getLightArrayDirectionZ(int ny,int nx,int y,int x,int r,double[][] image,double range){
    	// Returns one sum per slice.
    	double[] light_array=new double[image.length];
    	r=(int)(r*range);
    	for(int z=0;z<image.length;z++){
    		// r is already scaled here, so a range of 1 keeps it from being scaled twice.
    		double light=getLightAmount(ny,nx,y,x,r,image[z],1);
    		light_array[z]=light;
    	}
    	return light_array;
    }

}
