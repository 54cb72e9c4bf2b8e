/*
 * Builds a lit, reddish open tube between two points whose radius changes from begin_rad to
 * end_rad, as a single triangle strip with no end caps. A TiltedCoordinates helper is given the
 * axis direction, then each end point as origin, and supplies the ring points and normals. The two
 * rings are interleaved so the strip zigzags between them.
 */
package zenrilix.model3d;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import zenrilix.utils.common.TiltedCoordinates;

public class GCylinder extends Shape3D {
    static final int N = 12;

    public GCylinder() {
        // The default tube runs along x from -0.5 to 0.5, widening from radius 0.1 to 0.2.
        create(new Point3d(-0.5, 0.0, 0.0), 0.1, new Point3d(0.5, 0.0, 0.0), 0.2);
    }


    public GCylinder(Point3d begin_point, double begin_rad, Point3d end_point, double end_rad) {
        create( begin_point, begin_rad, end_point,  end_rad);
    }

    private void create(Point3d begin_point, double begin_rad, Point3d end_point, double end_rad) {
        TiltedCoordinates tc = new TiltedCoordinates();
        // Each ring holds N+1 points because zeta steps from 0 up to 2π inclusive, repeating the
        // first angle so the strip closes its seam; with N=12 that is 26 vertices.
        Point3d[] vertices = new Point3d[2*(N+1)]; 
        Vector3f[] normals = new Vector3f[2*(N+1)]; 

        // The pole is the vector from begin to end and stays the same for both rings; only the
        // origin changes between the loops.
        tc.setPole(new Point3d(end_point.x - begin_point.x, end_point.y - begin_point.y, end_point.z - begin_point.z));
        double zeta=0.0;
        tc.setOrigin(begin_point);
        for(int i=0; i <=N; i++){
            vertices[2*i] = tc.convert(begin_rad, zeta);
            normals[2*i] = tc.direction(zeta);
            zeta+=2*Math.PI/N;
        }
        zeta=0.0;
        tc.setOrigin(end_point);
        for(int i=0; i <=N; i++){
            // End-ring points fill the odd slots and begin-ring points the even ones, so
            // consecutive strip vertices alternate between the two ends.
            vertices[2*i+1] = tc.convert(end_rad, zeta);
            normals[2*i+1] = tc.direction(zeta);
            zeta+=2*Math.PI/N;
        }

        int[] stripVCounts={2*(N+1)};

        TriangleStripArray geometry=new TriangleStripArray(vertices.length, 
        TriangleStripArray.COORDINATES | TriangleStripArray.NORMALS, 
        stripVCounts);

        geometry.setCoordinates(0, vertices);
        geometry.setNormals(0,normals);
        setGeometry(geometry);


        // Create an appearance
        Appearance app = new Appearance();
        PolygonAttributes pa = new PolygonAttributes();
        // Culling is off so the inside of the open tube is drawn as well.
        pa.setCullFace(PolygonAttributes.CULL_NONE);
        app.setPolygonAttributes(pa);
        Material m=new Material();
        m.setLightingEnable(true);
        m.setDiffuseColor(new Color3f(0.8f, 0.2f, 0.3f));
        m.setAmbientColor(new Color3f(0.8f, 0.2f, 0.3f));
        m.setSpecularColor(new Color3f(0.8f, 0.2f, 0.3f));
        app.setMaterial(m);
        setAppearance(app);
	}
}
