package zenrilix.detect.test;

import java.util.Arrays;
import java.util.Iterator;

import javax.vecmath.Vector3d;

import zenrilix.detect.template.PrincipalAxisDetector;
import zenrilix.image.ImageOperator;
import zenrilix.image.Matching;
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
 * using using brightness of pixel-value.
 *
 */
public class DetectPrincipalAxisbyLightAmount implements PrincipalAxisDetector{
	
	/**
	 * The search radius is SEARCH_RANGE times the head radius.
	 */
	private static final int SEARCH_RANGE=4;
	/**
	 * This is the step used when sampling the spline.
	 */
	private static final double DELTA=0.1;
	//degree=1 to 180
	private static final double DELTA_THETA=1*(StrictMath.PI/180.0);

	/* (非 Javadoc)
	 * @see zenrilix.detect.template.PrincipalAxisDetector#setSpineHeadPaxis(zenrilix.info.SnakeCapcel, int, int, int[], int[], int[])
	 */
	public void setSpineHeadPaxis(SnakeCapcel snakeCapcel,int ny,int nx,int[] bi,int[] axislen,int[] proj) {
		SpineHeadInfoList splist =snakeCapcel.getSpineHeadInfoList();
		Snake snake=snakeCapcel.getSnake();
		Iterator<SpineHeadInfo> it=splist.iterator();
		while(it.hasNext()) {
			SpineHeadInfo data=it.next();
			int r=(int)data.radius;
			int cy=(int)data.y;
			int cx=(int)data.x;
			int range = (r* SEARCH_RANGE);
			// A minimum of 5 keeps light[4] valid when range2 is forced to 4.
			if(range<=SEARCH_RANGE) {
				range = SEARCH_RANGE +1;
			}
			int[] light = new int[range];
			int rr=r;
			for(rr=r;rr < range;rr++) {
				// testing for 4 point
				int sy=cy-rr,ey=cy+rr;
				int sx=cx-rr,ex=cx+rr;
				if(sy<0) sy=0;
				if(ey>=ny) ey=ny-1;
				if(sx<0) sx=0;
				if(ex>=nx) ex=nx-1;
				// testing intersection of paxis and snake
				if(Snake.isIntersect(snake,cx,cy,rr)) {
					break;
				}
				// light amount calculation
	    		for(int y = sy;y<ey ;y++) {
	    			for(int x = sx;x<ex;x++){
	    				if(GeometricCalc.inCircle(y, x, cy, cx,rr)) {
	    					light[rr] += proj[ImageOperator.p(y,x,nx)];
	    				}
	    			}
	    		}	
			}
			// series calculation
			int range2 = rr - 1;
			// range2 never exceeds rr, so light[i+1] stays in bounds.
			if(rr < SEARCH_RANGE) range2 = SEARCH_RANGE;
			double[] value=new double[range2];
			double[] pos=new double[range2];
			for(int i = 0 ; i < range2; i++) {
				pos[i] = i;
				// Divides by 2i+1, which is the area growth from radius i to i+1, giving the mean
				// brightness of each ring.
				value[i] = (light[i+1] - light[i])/ (2.0*i+1);
			}
			Mapping s = new Spline(pos,value);
			// search maxima
			double prev = value[0];
			double mem = r;
			// Stops at the first drop, which is the first local maximum. If no drop is found, mem
			// stays r. Example: a first drop at 2.3 gives paxis_len 4.6.
			for (double i = 0; i < range2; i+= DELTA) {
				double p = s.map(i);
				if(p < prev) 
				{
					mem = i;
					break;
				}
				prev = p;
			}
			data.paxis_len = mem * 2;
		}
		// for even distribution direction. (fitting)
		fittingPaxis(splist, ny, nx,proj);
	}

	/**
	 * This method provide a function of fitting for Principal axis.
	 * 
	 * @param splist Spine-head list.
	 * @param ny int
	 * @param nx int
	 * @param proj image max-projection.
	 * @return void
	 */
	private void fittingPaxis(SpineHeadInfoList splist,int ny,int nx,int[] proj) {
		// setting Iterator
		Iterator<SpineHeadInfo> it = splist.iterator();
		// testing for all Spine-Heads,search for Principal axis
		while(it.hasNext()) {
			SpineHeadInfo head = it.next();
			// Start-position setting
			int range=(int)head.paxis_len;
			int sy=(int)(head.y - range - 0.5);
			int ey=(int)(head.y + range + 0.5);
			int sx=(int)(head.x - range - 0.5);
			int ex=(int)(head.x + range + 0.5);
			// clamp to image bounds
			if(sy<0) sy=0;
			if(ey>=ny) ey=ny-1;
			if(sx<0) sx=0;
			if(ex>=nx) ex=nx-1;
			int sizex = ex - sx + 1;
			int sizey = ey - sy + 1;
			int size = Math.max(sizey, sizex);
			// template-array mask and cutout
			int[] template = new int[size * size];
			double angle = 0;
			double min = Double.MAX_VALUE;
			// Checks 180 one-degree angles, which is enough because an axis repeats every pi. Ties
			// keep the earliest angle.
			for(double theta = 0; theta < StrictMath.PI; theta += DELTA_THETA) {
				Arrays.fill(template, 0); // 角度ごとに楕円を描き直す
				for(int y = 0; y < size; y++) {
					for(int x = 0; x < size; x++) {
						if(GeometricCalc.isInEllipse(size/2.0,size/2.0,head.radius,head.paxis_len/2.0,theta,x,y))
						{
							template[ImageOperator.p(y,x,size)] =ImageOperator.MAXF_INT;
						}
					}
				}
				ImageOperator.distNear4(size,size,template);
				double param =Matching.Rzncc(size,size,sy,sx,ny,nx,proj,template);
				if(StrictMath.abs(1.0 - param) < min)
				{
					min = StrictMath.abs(1.0 - param);
					angle = theta;
				}
			}
			// The direction lies in the XY plane only.
			head.setPaxisDirection(new Vector3d(StrictMath.cos(angle),StrictMath.sin(angle),0.0));
		}
	}
}
