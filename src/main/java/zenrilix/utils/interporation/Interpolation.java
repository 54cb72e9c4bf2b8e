/*
 * Samples a row-major image, where pixel (x, y) sits at index y*w + x, at real-valued coordinates.
 * It offers nearest-neighbour, bilinear and 4x4 cubic interpolation, each in a double and an int
 * form. The sampling methods are static and keep no state, and a coordinate outside the usable
 * area gives 0. The cubic methods weight their sixteen neighbours with Utils.discreteSinc and
 * combine them through Matrix.product, and the bilinear study variant also uses Matrix.product.
 */
package zenrilix.utils.interporation;

import java.util.Random;

import zenrilix.image.ImageOperator;
import zenrilix.utils.common.Matrix;
import zenrilix.utils.common.Utils;

public class Interpolation {

	public static void main(String[] args){
		double[] source = new double[20*20];
		Random random = new Random();
		for(int i = 0; i < source.length; ++i){
			source[i] = random.nextInt()%255;
		}
		
	}
	private Interpolation(){
		
	}
	
	/**
	 * Accepts only x in [0, w-1] and y in [0, h-1], otherwise 0. xx, yy is the top-left pixel of
	 * the cell that holds the point, and xl, yl are the fractional offsets into that cell. xr = 1
	 * - xl and yr = 1 - yl are the weights toward the near side.
	 */
	public static double getBLInterpolation(final int[] source, final int w, final int h, final double x, final double y){
		if(x < 0 || x > w - 1 || y < 0 || y > h - 1){
			return 0;
		}
		final int[] value = new int[4];
		final int xx = (int)Math.floor(x);
		final int yy = (int)Math.floor(y);
		final double xl = x - xx;
		final double xr = xx - x + 1.0;
		final double yl = y - yy;
		final double yr = yy - y + 1.0;
		
		value[0] = source[yy*w + xx];
		
		// On the last column or row there is no right or lower neighbour, so the missing values
		// are copied from existing ones to keep indices inside the array. In that case xl or yl is
		// exactly 0, so the copies get zero weight.
		if(xx == w-1 && yy == h-1){
			value[3] = value[2] = value[1] = value[0];
		}else if(xx == w-1 && yy != h-1){
			value[2] = source[(yy+1)*w + xx];
			value[1] = value[0];
			value[3] = value[2];
		}else if(xx != w-1&& yy == h-1){
			value[1] = source[yy*w + xx + 1];
			value[2] = value[0];
			value[3] = value[1];
		}else{
			value[1] = source[yy*w + xx + 1];
			value[2] = source[(yy+1)*w + xx];
			value[3] = source[(yy+1)*w + (xx + 1)];
		}
		
		// Example: x = 2.25, y = 0.5 gives xl = 0.25, xr = 0.75 and yl = yr = 0.5, so the four
		// weights are 0.375, 0.125, 0.375 and 0.125, summing to 1.
		return xr*yr*value[0]+xl*yr*value[1]+xr*yl*value[2]+xl*yl*value[3];
	}
	
	/**
	 * Gives the same result as the int version, but w-1, h-1 and the base index p are computed
	 * once. The neighbours are then read as p+1, p+w and p+w+1.
	 */
	public static double getBLInterpolation(final double[] source, final int w, final int h, final double x, final double y){
		final int w1 = w-1;
		final int h1 = h-1;
		if(x < 0 || x > w1 || y < 0 || y > h1){
			return 0;
		}
		final int xx = (int)StrictMath.floor(x);
		final int yy = (int)StrictMath.floor(y);
		final boolean xxEqualw1 = xx == w1;
		final boolean yyEqualh1 = yy == h1;
		final double xl = x - xx;
		final double xr = -xl + 1.0;
		final double yl = y - yy;
		final double yr = -yl + 1.0;
		
		final int p = yy*w + xx;
		final double v0 = source[p];
		final double v1, v2, v3;
		if(xxEqualw1 && yyEqualh1){
			v3 = v2 = v1 = v0;
		}else if(xxEqualw1 && !yyEqualh1){
			v2 = source[(p + w)];
			v1 = v0;
			v3 = v2;
		}else if(!xxEqualw1&& yyEqualh1){
			v1 = source[p + 1];
			v2 = v0;
			v3 = v1;
		}else{
			v1 = source[p + 1];
			v2 = source[p + w];
			v3 = source[p + w + 1];
		}
		
		return xr*yr*v0+xl*yr*v1+xr*yl*v2+xl*yl*v3;
	}

	public static double getNNInterpolation(final double[] image,final int w,final int h ,final double x,final double y){
		// floor(v + 0.5) rounds halves upward: 2.5 becomes 3, 2.49 becomes 2 and -0.5 becomes 0.
		// The rounded pixel is read only when ImageOperator.inRange accepts it; otherwise the
		// result is 0.
		final int gy = (int)StrictMath.floor(y+0.5);
		final int gx = (int)StrictMath.floor(x+0.5);	
		if(ImageOperator.inRange(h, w, gy, gx)){
			return image[ImageOperator.p(gy, gx, w)];
					
		}else{
			return 0;
		}
	}
	
	public static int getNNInterpolation(final int[] image,final int w,final int h ,final double x,final double y){
		final int gy = (int)StrictMath.floor(y+0.5);
		final int gx = (int)StrictMath.floor(x+0.5);	
		if(ImageOperator.inRange(h, w, gy, gx)){
			return image[ImageOperator.p(gy, gx, w)];
					
		}else{
			return 0;
		}
	}
	
	/**
	 * Computes bilinear interpolation as a 1x2 by 2x2 by 2x1 matrix chain. The x weights [px-x,
	 * x-gx] blend columns gx and px within each row of b. The y weights [py-y, y-gy] then blend
	 * rows gy and py, leaving the result in ans[0][0].
	 */
	public static double getBLInterpolationForStudy(final double[] image,final int w,final int h ,final double x,final double y){
		
		final int gy = (int)StrictMath.floor(y);
		final int gx = (int)StrictMath.floor(x);
		final int py = gy + 1;
		final int px = gx + 1;

		// Both the cell's top-left pixel and its diagonal neighbour (gy+1, gx+1) must pass
		// ImageOperator.inRange. No edge substitution is made here, unlike getBLInterpolation.
		if(ImageOperator.inRange(h, w, gy, gx) && ImageOperator.inRange(h, w, py, px)){
			
			double[][] xv = {{px-x,x-gx}};
			
			double[][] yv = {{py-y},{y-gy}};
			
			double[][] b = {
					{image[ImageOperator.p(gy, gx, w)],image[ImageOperator.p(py, gx, w)]},
							{image[ImageOperator.p(gy, px, w)],image[ImageOperator.p(py, px, w)]}
													};
			
			double[][] ans = Matrix.product(Matrix.product(xv,b),yv);
			
			return ans[0][0];				
		}else{
			return 0;
		}
	}
	
    /**
     * Cubic interpolation over the 4x4 pixels at columns gx-1..gx+2 and rows gy-1..gy+2, where nx
     * is the width and ny the height. The block is read only when all four diagonal pixels tested
     * here pass ImageOperator.inRange; otherwise the result is 0.
     */
    public static double getCubicInterpolation(final double[] image,final int nx, final int ny, final double x, final double y){
    	final int gy = (int)StrictMath.floor(y);
    	final int gx = (int)StrictMath.floor(x);
    	final int py1 = gy + 1;
    	final int px1 = gx + 1;
    	final int my1 = gy - 1;
    	final int mx1 = gx - 1;
    	final int py2 = gy + 2;
    	final int px2 = gx + 2;
    	
    	if(!ImageOperator.inRange(ny, nx, gy, gx) || !ImageOperator.inRange(ny, nx, py1, px1) ||
    			!ImageOperator.inRange(ny, nx, my1, mx1) || !ImageOperator.inRange(ny, nx, py2, px2)){
    		return 0;
    	}
    	
    	// Distances from the point to each of the four columns and rows; for x = 5.3, gx = 5 and
    	// xn = {1.3, 0.3, 0.7, 1.7}. Each distance becomes a weight through Utils.discreteSinc
    	// with parameter -1.
    	final double[] xn = {x-mx1,x-gx,px1-x,px2-x};
    	final double[] yn = {y-my1,y-gy,py1-y,py2-y};

    	final double[][] hx = new double[1][4];
    	final double[][] hy = new double[4][1];
    	
    	for(int i = 0; i < 4 ;++i){
    		hx[0][i] = Utils.discreteSinc(xn[i],-1);
    		hy[i][0] = Utils.discreteSinc(yn[i],-1);
    	}
    	
    	// bn[i][j] holds the pixel at column mx1+i and row my1+j. So hx, indexed by column,
    	// multiplies from the left, and hy, indexed by row, multiplies from the right.
    	final double[][] bn = {
{image[ImageOperator.p(my1, mx1, nx)],image[ImageOperator.p(gy, mx1, nx)],image[ImageOperator.p(py1, mx1, nx)],image[ImageOperator.p(py2, mx1, nx)]},
{image[ImageOperator.p(my1, gx, nx)],image[ImageOperator.p(gy, gx, nx)],image[ImageOperator.p(py1, gx, nx)],image[ImageOperator.p(py2, gx, nx)]},
{image[ImageOperator.p(my1, px1, nx)],image[ImageOperator.p(gy, px1, nx)],image[ImageOperator.p(py1, px1, nx)],image[ImageOperator.p(py2, px1, nx)]},
{image[ImageOperator.p(my1, px2, nx)],image[ImageOperator.p(gy, px2, nx)],image[ImageOperator.p(py1, px2, nx)],image[ImageOperator.p(py2, px2, nx)]}
    					};
    	double[][] ans = Matrix.product(Matrix.product(hx, bn), hy);
    	
    	
    	return ans[0][0];
    }
    
    public static int getCubicInterpolation(final int[] image,final int nx, final int ny, final double x, final double y){
    	final int gy = (int)StrictMath.floor(y);
    	final int gx = (int)StrictMath.floor(x);
    	final int py1 = gy + 1;
    	final int px1 = gx + 1;
    	final int my1 = gy - 1;
    	final int mx1 = gx - 1;
    	final int py2 = gy + 2;
    	final int px2 = gx + 2;
    	
    	if(!ImageOperator.inRange(ny, nx, gy, gx) || !ImageOperator.inRange(ny, nx, py1, px1) ||
    			!ImageOperator.inRange(ny, nx, my1, mx1) || !ImageOperator.inRange(ny, nx, py2, px2)){
    		return 0;
    	}
    	
    	final double[] xn = {x-mx1,x-gx,px1-x,px2-x};
    	final double[] yn = {y-my1,y-gy,py1-y,py2-y};
    	
    	final double[][] hx = new double[1][4];
    	final double[][] hy = new double[4][1];
    	
    	for(int i = 0; i < 4 ;++i){
    		hx[0][i] = Utils.discreteSinc(xn[i],-1);
    		hy[i][0] = Utils.discreteSinc(yn[i],-1);
    	}
    	
    	final double[][] bn = {
{image[ImageOperator.p(my1, mx1, nx)],image[ImageOperator.p(gy, mx1, nx)],image[ImageOperator.p(py1, mx1, nx)],image[ImageOperator.p(py2, mx1, nx)]},
{image[ImageOperator.p(my1, gx, nx)],image[ImageOperator.p(gy, gx, nx)],image[ImageOperator.p(py1, gx, nx)],image[ImageOperator.p(py2, gx, nx)]},
{image[ImageOperator.p(my1, px1, nx)],image[ImageOperator.p(gy, px1, nx)],image[ImageOperator.p(py1, px1, nx)],image[ImageOperator.p(py2, px1, nx)]},
{image[ImageOperator.p(my1, px2, nx)],image[ImageOperator.p(gy, px2, nx)],image[ImageOperator.p(py1, px2, nx)],image[ImageOperator.p(py2, px2, nx)]}
    					};
    	final double[][] ans = Matrix.product(Matrix.product(hx, bn), hy);

    	
    	// The int version casts the sum, truncating toward zero without clamping: 254.7 becomes
    	// 254 and -0.4 becomes 0.
    	return (int)ans[0][0];
    }
	
 
}
