/*
 * Renders a document's 3D model in a Java 3D Canvas3D inside a SimpleUniverse. updateContents
 * reads the model's node list from the document, and draw builds a scene branch: the nodes under
 * one transform group, a camera on the negative z-axis looking at the origin, and three lights.
 * Each call of draw adds another branch to the universe.
 */
package zenrilix.gui.frame;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Light;
import javax.media.j3d.Node;
import javax.media.j3d.PointLight;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import zenrilix.info.SnakeCapcel;
import zenrilix.model3d.MyMouse;
import zenrilix.model3d.Util3D;

public class ZenrilixFrame3D extends ZenrilixFrame
{
    private Canvas3D canvas;
    private SimpleUniverse universe;

    protected Component createComponent()
    {
	// Called from the superclass constructor, so canvas and universe are assigned before this
	// class's constructor runs; the fields have no initializers, so these values stay.
	canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
	universe = new SimpleUniverse(canvas);
	setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	return canvas;
    }

    protected Component createComponent(String mode) {
	canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
	universe = new SimpleUniverse(canvas);
	setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);

	return canvas;
    }

    public void updateContents() {
	SnakeCapcel sc = getData().getSnakeCapcel();

	// Without snake data nothing is drawn and the scene is left as it is.
	if (sc == null) {
	    return;
	}

	draw(sc.get3Dmodel());
    }

    public void draw(List<? extends Node> nodeList)
    {
	BranchGroup root = new BranchGroup();
	TransformGroup tg = new TransformGroup();

	// tg receives every model node, so any transform set on tg moves the whole model together.
	new MyMouse(tg);

	Iterator<? extends Node> nit = nodeList.iterator();
	while (nit.hasNext()) {
	    tg.addChild(nit.next());
	}

	Transform3D vp = new Transform3D();
	double angle = universe.getViewer().getView().getFieldOfView();
	// The eye distance 1/tan(fov/2) makes the range -1..1 at the origin span the field of view;
	// with the Java 3D default of π/4 this is about 2.414. The up vector is -y.
	vp.lookAt(new Point3d(0, 0, -1 / Math.tan(0.5 * angle)),
		  Util3D.ORIGIN,
		  new Vector3d(0,-1,0));
	// lookAt gives the world-to-eye matrix, and the view platform needs the eye-to-world
	// transform, hence the inversion.
	vp.invert();

	universe.getViewingPlatform().getViewPlatformTransform().setTransform(vp);

	// A small front clip distance keeps geometry close to the camera from being cut off.
	universe.getViewer().getView().setFrontClipDistance(0.01);

	// Java 3D lights with no influencing bounds light nothing, so all three lights share this
	// sphere of radius 100 around the origin.
	BoundingSphere bounds = new BoundingSphere(Util3D.ORIGIN, 100);

	Light amb = new AmbientLight(Util3D.GRAY);
	Light spot1 = new PointLight(Util3D.GRAY, new Point3f(0f, 0f, -10f), new Point3f(0.5f, 0f, 0f));
	Light spot2 = new PointLight(Util3D.GRAY, new Point3f(0f, 0f, 10f), new Point3f(0.5f, 0f, 0f));

	spot1.setInfluencingBounds(bounds);
	spot2.setInfluencingBounds(bounds);
	amb.setInfluencingBounds(bounds);

	// The capability must be set before compile, since capabilities cannot change on a compiled or
	// live node.
	root.setCapability(BranchGroup.ALLOW_DETACH);
	root.addChild(tg);
	root.addChild(spot1);
	root.addChild(spot2);
	root.addChild(amb);
	root.compile();

	universe.addBranchGraph(root);
    }

    public void dispose() {

	super.dispose();
	canvas = null;
	universe.cleanup();
	universe = null;
    }
}
