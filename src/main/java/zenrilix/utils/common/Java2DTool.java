/*
 * Fills or outlines ellipses and circles given by centre and radii, converting each to the
 * bounding box that Ellipse2D expects. Every call reuses one static Ellipse2D, so calls must not
 * run concurrently.
 */
package zenrilix.utils.common;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

public class Java2DTool
{
    public static final void fillEllipse(Graphics2D g2, double x, double y, double rx, double ry)
    {
        ellipse.height = 2 * ry;
        ellipse.width = 2 * rx;
        
        ellipse.x = x - rx;
        ellipse.y = y - ry; 
        g2.fill(ellipse);
    }
    
    public static final void fillCircle(Graphics2D g2, double x, double y, double r)
    {
        fillEllipse(g2, x, y, r, r);
    }
    
    public static final void drawCircle(Graphics2D g2, double x, double y, double r)
    {
        ellipse.height = ellipse.width = 2*r;
        
        ellipse.x = x - r;
        ellipse.y = y - r; 
        g2.draw(ellipse);        
    }
    
    private static final Ellipse2D.Double ellipse = new Ellipse2D.Double();
}
