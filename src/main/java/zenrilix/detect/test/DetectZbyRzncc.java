package zenrilix.detect.test;

import java.util.Iterator;

import zenrilix.detect.template.ZDetector;
import zenrilix.image.ImageOperator;
import zenrilix.image.Matching;
import zenrilix.info.Snake;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;

/**
 * This class provides way to detect Z-coordinate of spine-Head.
 * 
 * This class provides a method for calculating
 *  the Z-coordinate of spine-Head,
 *  and return the distance from
 *  original position of z-index at pixel-array.
 */
public class DetectZbyRzncc extends ImageOperator implements ZDetector{
	private static final int MIN_RANGE=3;
	private static final int EXT_RANGE=2;

	
	/**
	 * This method detect Z-coordinates of the snakel-pixel.
	 * 
	 * @param ny height of image array
	 * @param nx width of image array
	 * @param cy y-center of snakel-pixel
	 * @param cx x-center of snakel-pixel
	 * @param r radius of snakel-pixel
	 * @param proj max-XY projected image
	 * @param depth z-depth
	 * @param data image to detect
	 * @return the distance from original position of z-index at pixel-array
	 */
    public static int detectZ(int ny, int nx, int cy,int cx,int r,double[] proj,int depth,double[][] data){
    	//----- Calculatng start-point -----
    	if(r < MIN_RANGE) {
    		r = MIN_RANGE + EXT_RANGE;
    	}
    	else {
    		r += EXT_RANGE;
    	}
    	// The window is clipped to the image. Example: cy=1, r=5 and ny=100 give sy=0, an end of
    	// 6, and a size of 7.
    	int sy=getStartPoint(cy,r);
    	int sx=getStartPoint(cx,r);
    	//----- Calculating size -----
    	int sizey=getSize(cy,ny,r,sy);
    	int sizex=getSize(cx,nx,r,sx);
    	// assert(not speck point)
    	if(sizex==0 || sizey==0) {
    		return 0;
    	}
    	
    	//----- Making Template-Array -----
    	double[] template=getTemplate(nx,proj,sy,sx,sizey,sizex);

    	//---- Calculation the Rzncc -----
    	// lasted min-value
    	double min = Double.MAX_VALUE;
    	// Returns the slice index whose Rzncc is closest to 1, and ties keep the lower index.
    	// depth must not exceed data.length.
    	int z = 0;
    	// all z-index calculation
    	for(int i = 0;i < depth;i++) {
    		double param = Math.abs(1.0 - Matching.Rzncc(sizey,sizex,sy,sx,ny,nx,data[i],template));
    		
    		if(param < min) {
    			min = param;
    			z = i;
    		}
    	}
    	return z;
    }
    //Template-arrayの配列を作成する．
    private static double[] getTemplate(int nx, double[] proj,int sy,int sx,int sizey,int sizex){
    	double[] template=new double[sizey*sizex];
		for(int y=0;y<sizey;y++){
			for(int x=0;x<sizex;x++){
				int iy=sy+y;
				int ix=sx+x;
				template[ImageOperator.p(y,x,sizex)]=proj[ImageOperator.p(iy,ix,nx)];
			}
		}
    	return template;
    }

    private static int getStartPoint(int c,int r){
		int s=c-r;
		if(s<0)s=0;
		return s;
    }
    private static int getSize(int c,int n,int r,int s){
		int e=c+r;
		if(e>=n)e=n-1;
		// The window is empty when the clipped end falls before the start.
		if(e<s){
			return 0;
		}
		return (e-s)+1;
    }

    //----- imprement ZDetector class -----
    public void setCenterLineZ(Snake snake) {
    	// Uses the inherited image size and doc.
    	setCenterLineZ(Height,Width,Depth,doc.getMaxXYImageArray(),snake,doc.getImageArray());
    }
    
    public void setSpineZ(SpineHeadInfoList splist) {
    	setSpineZ(Height,Width,Depth,doc.getMaxXYImageArray(),splist,doc.getImageArray());
    }
	/**
	 * This method detect the Z-coordinate of all snakel-pixels in the snakel.
	 * @param ny height of image array
	 * @param nx width of image array
	 * @param depth z-depth
	 * @param max max-XY projected image
	 * @param snake snakel to calculate Z
	 * @param data image to detect
	 * @return only set data into Z of all snakel-pixels 
	 */
    static public void setCenterLineZ(int ny, int nx, int depth, double[] max, Snake snake,double[][]data) {
    	Iterator<Snaxel> it = snake.iterator(); 
    	while(it.hasNext()) {
    		Snaxel snaxel=it.next();
    		// Dummy points keep their z.
    		if(!snaxel.isDummy()) {
        		snaxel.z=detectZ(ny,nx,(int)snaxel.y,(int)snaxel.x,(int)snaxel.radius,max,depth,data);
    		}
    	}
    }
	/**
	 * This method detect Z-coordinate of all spine-heads in the spine-Head-info-list.
	 * @param ny height of image array
	 * @param nx width of image array
	 * @param depth z-depth
	 * @param max max-XY projected image
	 * @param splist Spine-Head-list to calculate Z
	 * @param data image to detect
	 * @return only set data into Z of all spine-heads 
	 */
    static public void setSpineZ(int ny, int nx, int depth, double[] max, SpineHeadInfoList splist,double[][]data) {
    	Iterator<SpineHeadInfo> it=splist.iterator();
    	while(it.hasNext()) {
    		SpineHeadInfo head=it.next();
    		head.z=detectZ(ny,nx,(int)head.y,(int)head.x,(int)head.radius,max,depth,data);
    	}
    }

}
