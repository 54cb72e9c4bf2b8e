package zenrilix.detect.test;

import java.util.Iterator;

import javax.vecmath.Vector3d;

import zenrilix.detect.template.PrincipalAxisDetector;
import zenrilix.image.ImageOperator;
import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.utils.common.GeometricCalc;
import zenrilix.utils.interporation.Mapping;
import zenrilix.utils.interporation.Spline;

/**
 * This class provide
 * a way to detect Major axis direction of spine-head information
 * using using Moment of pixel-value.
 *
 */
public class DetectPrincipalAxisbyMask implements PrincipalAxisDetector {

	/**
	 * This method set axis to the Snakel-pixel.
	 * 
	 * @param snakeCapcel cupsule of snakel and spine to detect.
	 * @param ny height of image array
	 * @param nx width of image array
	 * @param bi mask of image
	 * @param axislen detecting image of the Major axis (unused here)
	 * @param proj max-XY projected image
	 * @return only set data in each Information of Snakel-Pixel
	 */
	public void setSpineHeadPaxis(SnakeCapcel snakeCapcel,int ny,int nx,int[] bi,int[] axislen, int[] proj)
	{
		// The angle comes from region moments and the length from a ring-brightness search.
		// axislen is not read.
		SpineHeadInfoList splist =snakeCapcel.getSpineHeadInfoList();
		Iterator<SpineHeadInfo> it=splist.iterator();
		while(it.hasNext()) {
			SpineHeadInfo data=it.next();
			int r=(int)data.radius;
			int cy=(int)data.y;
			int cx=(int)data.x;
			double theta=getPrincipalAxisXY(ny,nx,bi,cy,cx,r,proj);
			double paxis_len=getLightAmount(cy,cx,r,ny,nx,proj,snakeCapcel.getSnake());
			data.setPaxis(paxis_len, new Vector3d(StrictMath.cos(theta),StrictMath.sin(theta),0.0));
		}
	}
	/**
	 * This method get Moment of this point.
	 */
    private static double getMomentAroundPoint(int xp,int yp,int ny,int nx,int number,double gy,double gx,int[] proj,int[] image) {
      // Scans the whole image, so each call costs ny*nx. Every pixel carrying the label has weight
      // 1, and proj is not read.
      double m=0.0;
      for(int y=0;y<ny;y++){
        for(int x=0;x<nx;x++){
          int pos=ImageOperator.p(y,x,nx);
          if(image[pos]==number){
            m+=1.0*StrictMath.pow((x-gx),xp)*StrictMath.pow((y-gy),yp);
          }
        }
      }

      return m;
    }
    /**
     * This method gets Direction by Moment of Pixel-value.
     * 
     * @param ny height of image array
     * @param nx width of image array
     * @param image image to detect
     * @param cy y-center of spine-head
     * @param cx x-center of spine-head
     * @param r radius of spine-head
     * @param proj max-XY projected image
     * @return double direction of Moment of x,y.
     */
    private double getPrincipalAxisXY(int ny,int nx,int[] image,int cy,int cx,int r,int[] proj){
    	//mask-template setup
    	int number=image[ImageOperator.p(cy,cx,nx)];
    	//単位：1 xの一次モーメント&yの一次モーメント：零点がマイナスe.g.(0,-0.5,-1)
    	//m00,m01,m10の計算
    	double m00=getMomentAroundPoint(0,0,ny,nx,number,0,0,proj,image);
    	double m01=getMomentAroundPoint(0,1,ny,nx,number,0,0,proj,image);
    	double m10=getMomentAroundPoint(1,0,ny,nx,number,0,0,proj,image);
    	//重心
    	double gx=m10/m00;
    	double gy=m01/m00;
    	double g11 = getMomentAroundPoint(1,1,ny,nx,number,gy,gx,proj,image);
    	double g02 = getMomentAroundPoint(0,2,ny,nx,number,gy,gx,proj,image);
    	double g20 = getMomentAroundPoint(2,0,ny,nx,number,gy,gx,proj,image);
    	// Gives half of atan2, in the range (-pi/2, pi/2]. Example: a diagonal line of pixels has
    	// g11>0 and g20==g02, so the result is pi/4.
    	return Math.atan2(2 * g11, g20 - g02) / 2;
    }
    /**
     * This method gets length from center-point to 4 edge directions 
     *  of the target spine-Head.
     * 
     * @param cy y-center-coordinate of the object for calculation
     * @param cx x-Center-coordinate of the object for calculation
     * @param r radius of spine-head 
     * @param ny height of image array
     * @param nx width of image array
     * @param proj max-XY projected image
     * @param snake snake object used for calculation
     * @return double length from center-point to 4 edge direction.
     */
    private static double getLightAmount(int cy,int cx,int r,int ny,int nx,int[] proj,Snake snake){
		// Rings grow from radius 0 up to 4r-1. The array has at least 5 entries so light[4] exists
		// when range2 is forced to 4.
		int range = r * 4;
		int[] light = new int[Math.max(range, 5)];
		int rr = 0;
		for(rr = 0;rr < range;rr++) {
			// testing for 4 point
			int sy=cy-rr,ey=cy+rr;
			int sx=cx-rr,ex=cx+rr;
			if(sy<0) sy=0;
			if(ey>=ny) ey=ny-1;
			if(sx<0) sx=0;
			if(ex>=nx) ex=nx-1;
			
			// testing cut-point by paxis and snake
			if(Snake.isIntersect(snake,cx,cy,rr)) {
				break;
			}
			
    		for(int y = sy;y<ey ;y++) {
    			for(int x = sx;x<ex;x++){
    				if(GeometricCalc.inCircle(y, x, cy, cx, rr)) {
    					light[rr] += proj[ImageOperator.p(y,x,nx)];
    				}
    			}
    		}
    		
    	}
		
		// series calculation,series length regulation
		int range2 = rr - 1;
		if(rr < 4) range2 = 4;
		double[] value = new double[range2];
		double[] pos = new double[range2];
		for(int i = 0 ; i < range2; i++) {
			pos[i] = i;
			// Uses plain ring increments without area normalisation.
			value[i] = light[i+1] - light[i];
		}
		// ready spline-series
		Mapping s = new Spline(pos,value);
		//search for maxima
		double prev = value[0];
		double mem = r;
		// The search starts at radius r in steps of 0.2. The first comparison is against value[0].
		for(double i = r ; i < range2; i += 0.2) {
			double p = s.map(i);
			if(p < prev) 
			{
				mem = i;
				prev = p;
				break;
			}
			prev = p;
		}
		// When no drop is found, the result is r*1.5.
		return mem * 1.5;
    }

}
