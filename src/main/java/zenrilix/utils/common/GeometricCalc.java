/*
 * Static planar geometry tests: the relation between two circles as an int code, point-versus-line
 * signs, point-in-ellipse, circle and sphere membership, and a polar angle. The membership tests
 * compare squared distances, so no square root is taken.
 */
package zenrilix.utils.common;

import java.awt.geom.Point2D;

import javax.vecmath.Point3d;

public class GeometricCalc
{
    public static final int SEPARATE = 0;
    public static final int CIRCUMSCRIBED = 1;
    public static final int INSCRIBED1_IN_2 = 2;
    public static final int INSCRIBED2_IN_1 = 3;
    public static final int INTERSECT = 4;
    public static final int INSIDE1_IN_2 = 5;
    public static final int INSIDE2_IN_1 = 6;
    
    private GeometricCalc(){} 
    
    /**
     * The tests run in order and the first match wins. Example: (0,0,r1=5) and (1,0,r2=2) give
     * d=1. That is not above 7, not equal to 3 or -3, and not strictly between 3 and 7, but it is
     * below 3, so the result is INSIDE2_IN_1. Tangency uses exact double equality, and external
     * touching, with d equal to r1+r2, falls through to CIRCUMSCRIBED.
     */
    public static final int checkCircleOverlap(double x1, double y1, double r1, double x2, double y2, double r2){
        double d = Point2D.distance(x1, y1, x2, y2);
        
        if (d > r1+r2) return SEPARATE;
        if (d == r1-r2) return INSCRIBED2_IN_1;
        if (d == r2-r1) return INSCRIBED1_IN_2;
        if (d > StrictMath.abs(r1-r2) && d < r1+r2) return INTERSECT;
        if (d < r1-r2) return INSIDE2_IN_1;
        if (d < r2-r1) return INSIDE1_IN_2;
        
        else return CIRCUMSCRIBED;
    }
    
    /**
     * Uses only x and y; z is ignored.
     */
    public static final int checkCircleOverlap(Point3d p1, double r1, Point3d p2, double r2){
    	return checkCircleOverlap(p1.x, p1.y, r1, p2.x, p2.y, r2);
	}
    
    
    /**
     * Points exactly on the line ax+by+c=0 are neither under nor above it.
     */
    public static final boolean isUnderLine(double a, double b, double c, double x, double y)
    {
        if ((a*x + b*y + c) < 0) return true;
        else return false;
    }
    
    public static final boolean isAboveLine(double a, double b, double c, double x, double y)
    {
        if ((a*x + b*y + c) > 0) return true;
        else return false;
    }
    

    public static final boolean isInEllipse(double cx, double cy, double a, double b, double theta, double x, double y)
    {
        double cos = StrictMath.cos(theta);
        double sin = StrictMath.sin(theta);
        
        // Rotates the offset from the centre by theta, then tests the axis-aligned ellipse
        // equation; points on the boundary count as inside.
        double tmpx = (x-cx) * cos - (y-cy) * sin;
        double tmpy = (x-cx) * sin + (y-cy) * cos;

        
        if ((tmpx*tmpx)/(a*a)+(tmpy*tmpy)/(b*b) <= 1.0) return true;
        else return false;
    }
    
    /**
     * (y, x) が中心 (cy, cx)・半径 r の円の内部または円周上にあるか
     */
    public static final boolean inCircle(double y, double x, double cy, double cx, double r)
    {
        if ((y-cy)*(y-cy) + (x-cx)*(x-cx) <= r*r) return true;
        else return false;
    }
    
    /**
     * The centre is given in y, x, z order, matching inCircle.
     */
    public static final boolean inSphere(Point3d p, double cy, double cx, double cz, double r)
    {
        if ((p.y-cy)*(p.y-cy) + (p.x-cx)*(p.x-cx) + (p.z-cz)*(p.z-cz) <= r*r) return true;
        else return false;
    }
    
    /**
     * Returns acos(x/r) when y>0 and its negative otherwise, which gives a value in [-π, π). For
     * example, (0,-1) gives -π/2, and (-1,0), with y equal to 0, gives -π. At the origin r is 0,
     * and 0/0 yields NaN.
     */
    public static final double getAngle(double x, double y)  {
    	double r = Point2D.distance(x, y, 0, 0);
        
    	if (y > 0) {
    		return StrictMath.acos(x/r);
    	} else {
    		return -StrictMath.acos(x/r);
    	}
    }
}
