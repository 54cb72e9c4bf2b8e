/*
 * Keeps an origin and an orthonormal pair u, v perpendicular to a pole; convert and direction walk
 * around that circle by angle zeta. Before setPole, u and v are the x and y axes, matching a pole
 * along z.
 */
package zenrilix.utils.common;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * 極軸(pole)の周りの円筒座標。原点(origin)を中心とする、極軸に垂直な円の上の点と方向を返す。
 */
public class TiltedCoordinates
{
    private final Point3d origin = new Point3d();
    private final Vector3d u = new Vector3d(1, 0, 0);
    private final Vector3d v = new Vector3d(0, 1, 0);

    public void setPole(Point3d pole)
    {
        Vector3d w = new Vector3d(pole);
        w.normalize();
        // w と平行でない軸から、w に垂直な正規直交基底 u, v を作る
        Vector3d a = (Math.abs(w.x) < 0.9) ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0);
        u.cross(w, a);
        u.normalize();
        v.cross(w, u);
    }

    public void setOrigin(Point3d p)
    {
        origin.set(p);
    }

    public Point3d convert(double r, double zeta)
    {
        // Returns origin + r * (cos(zeta) u + sin(zeta) v), so zeta 0 points along u.
        Vector3d d = direction3d(zeta);
        return new Point3d(origin.x + r * d.x, origin.y + r * d.y, origin.z + r * d.z);
    }

    public Vector3f direction(double zeta)
    {
        return new Vector3f(direction3d(zeta));
    }

    private Vector3d direction3d(double zeta)
    {
        Vector3d d = new Vector3d();
        d.scaleAdd(Math.cos(zeta), u, d);
        d.scaleAdd(Math.sin(zeta), v, d);
        return d;
    }
}
