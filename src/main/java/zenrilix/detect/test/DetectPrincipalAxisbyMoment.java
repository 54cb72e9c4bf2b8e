package zenrilix.detect.test;

import java.util.Iterator;

import javax.vecmath.Vector3d;

import zenrilix.detect.template.PrincipalAxisDetector;
import zenrilix.image.ImageOperator;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.utils.common.GeometricCalc;

/**
 * This class provides a way to detect Major axis direction of spine-head information.
 */
public class DetectPrincipalAxisbyMoment implements PrincipalAxisDetector{

	//----- property -----
	public final double ratio = 1.5;



	/* (非 Javadoc)
	 * @see zenrilix.detect.template.PrincipalAxisDetector#setSpineHeadPaxis(zenrilix.info.SnakeCapcel, int, int, int[], int[], int[])
	 */
	public void setSpineHeadPaxis(SnakeCapcel snakeCapcel,int ny,int nx,int[] bi,int[] axislen,int[] proj)
	{
		SpineHeadInfoList splist =snakeCapcel.getSpineHeadInfoList();
		Iterator<SpineHeadInfo> it=splist.iterator();
		while(it.hasNext()) {
			SpineHeadInfo data=it.next();
			int r=(int)data.radius;
			double theta=getPrincipalAxisXY(ny,nx,bi,(int)data.y,(int)data.x,r,proj);
			double paxis_len=r;
			paxis_len=getSpinePaxisLength(ny,nx,r,(int)data.y,(int)data.x,theta,axislen);
			data.setPaxis(paxis_len, new Vector3d(StrictMath.cos(theta),StrictMath.sin(theta),0.0));
		}
	}
	/**
	 * Moment around the point.
	 * 
	 * @param xp power-value of variant-x
	 * @param yp power-value of variant-y
	 * @param ny height of image array
	 * @param nx width of image array
	 * @param cy y-center-coordinate of the object for calculation
	 * @param cx x-Center-coordinate of the object for calculation
	 * @param r radius of spine-head or circle
	 * @param gy y-central-gravity of spine-head or circle 
	 * @param gx x-central-gravity of spine-head or circle
	 * @param proj max-XY projected image
	 * @param image image to detect
	 * @return Moment around the point(gx,gy)
	 */
    private double getMomentAroundPoint(int xp,int yp,int ny,int nx,int cy,int cx,int r,double gy,double gx,int[] proj,int[] image){
      double m=0.0;
      // Only pixels inside the circle and inside the image add to the sum. Each one is weighted by
      // projection value times mask value.
      for(int y=(cy-r);y<(cy+r);y++){
        for(int x=(cx-r);x<(cx+r);x++){
          int pos=ImageOperator.p(y,x,nx);
          if(ImageOperator.inRange(ny,nx,y,x)&&(GeometricCalc.inCircle(y,x,cy,cx,r))){
            m+=proj[pos]*image[pos]*StrictMath.pow((x-gx),xp)*StrictMath.pow((y-gy),yp);
          }
        }
      }
      return m;
    }

	/**
	 * Principal axis of x and y coordinates
	 * 
	 * @param ny height of image array
	 * @param nx width of image array
	 * @param cy y-center-coordinate of the object for calculation
	 * @param cx x-Center-coordinate of the object for calculation
	 * @param r radius of spine-head or circle
	 * @param max max-XY projected image
	 * @param image image to detect
	 * @return double-value of the Principal axis of x and y coordinates
	 */
    private double getPrincipalAxisXY(int ny,int nx,int[] image,int cy,int cx,int r,int[] max){
    	//masktemp-table cut
      r=(int)(r*ratio);
      //０次モーメント,１次モーメント・・単位：1
      double m00=getMomentAroundPoint(0,0,ny,nx,cy,cx,r,0,0,max,image);
      double m01=getMomentAroundPoint(0,1,ny,nx,cy,cx,r,0,0,max,image);
      double m10=getMomentAroundPoint(1,0,ny,nx,cy,cx,r,0,0,max,image);
      //重心
      double gx=m10/m00;
      double gy=m01/m00;
      // ２次の中心モーメント
      double g11 = getMomentAroundPoint(1,1,ny,nx,cy,cx,r,gy,gx,max,image);
      double g02 = getMomentAroundPoint(0,2,ny,nx,cy,cx,r,gy,gx,max,image);
      double g20 = getMomentAroundPoint(2,0,ny,nx,cy,cx,r,gy,gx,max,image);
      // The result lies in (-pi/2, pi/2], so cos(theta) is never negative.
      return StrictMath.atan2(2 * g11, g20 - g02) / 2;
    }

    /**
     * Length from center-point to 4 edge directions 
     *  of the target spine-Head
     * 
     * @param ny height of image array
     * @param nx width of image array
     * @param r radius of spine-head 
     * @param cy y-center-coordinate of the object for calculation
     * @param cx x-Center-coordinate of the object for calculation
     * @param theta direction of the Principal axis
     * @param image image used to measure the length (0 stops the walk)
     * @return double length from center-point to 4 edge direction.
     */
    private double getSpinePaxisLength(int ny,int nx,double r,int cy,int cx,double theta,int[] image){
	double l1 = 0;
	// This projects the 1.5r span onto x so the walk advances one column per step.
	double range = r * StrictMath.cos(theta) * ratio;
	for(int i = 0; i <= range; i++) {
		int y = (int)(cy + i * StrictMath.tan(theta) + 0.5);
		int x = cx + i;
		if(ImageOperator.inRange(ny,nx,y,x)) {
			// The walk stops at the first zero pixel. Steps that fall outside the image are not
			// counted but do not stop the walk.
			if(image[ImageOperator.p(y,x,nx)]==0)break;
			l1++;
		}
	}
	double l2 = 0;
	for(int i = 0; i <= range; i++) {
		int y = (int)(cy - i * StrictMath.tan(theta) + 0.5);
		int x = cx - i;
		if(ImageOperator.inRange(ny,nx,y,x)) {
			if(image[ImageOperator.p(y,x,nx)]==0)break;
			l2++;
		}
	}
	// Dividing by cos turns column counts into length along the axis. The centre pixel is counted
	// in both walks. Example: r=4, theta=0 with all pixels nonzero gives 7+7=14.
	double length = (l1 + l2) / StrictMath.cos(theta);
	// The length is never shorter than the head's diameter.
	if(length < 2*r) return 2*r;
    return length;
    }

}
