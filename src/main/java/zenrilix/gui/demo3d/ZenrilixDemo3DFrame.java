/*
 * Shows one box in a Java 3D window: the canvas gets a SimpleUniverse whose scene holds the box
 * under a TransformGroup driven by MyMouse, plus two lights that sit outside it. The box carries
 * the image at the given path, or a plain blue material when the path is null. Closing the window
 * cleans up the universe before disposing the frame.
 */
package zenrilix.gui.demo3d;

import java.awt.Component;
import java.awt.event.WindowEvent;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Light;
import javax.media.j3d.Material;
import javax.media.j3d.PointLight;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import com.sun.j3d.utils.universe.SimpleUniverse;

import zenrilix.model3d.MyMouse;
import zenrilix.model3d.Util3D;
import zenrilix.utils.swing.JFrameWithListener3D;

/**
 * 3Dデモ: 解析画像を貼り付けた直方体を3D表示し、マウスで回転・拡大・移動する。
 * 画像がなければ色だけの直方体を表示する。
 */
@SuppressWarnings("serial")
public class ZenrilixDemo3DFrame extends JFrameWithListener3D {

	private SimpleUniverse universe;
	private final String path;

	/** @param path 貼り付ける画像のパス(null なら画像なし) */
	public ZenrilixDemo3DFrame(final String title, final String path) {
		super(title);
		this.path = path;
	}

	@Override
	protected void setEnvironment(Canvas3D canvas) {
		universe = new SimpleUniverse(canvas);
		// The nominal viewing transform moves the eye back along +Z so a box at the origin is in
		// view.
		universe.getViewingPlatform().setNominalViewingTransform();
		universe.addBranchGraph(createScene(path, canvas));
	}

	/** マウスで動かせる直方体(pathの画像を貼り付ける)と照明のシーン */
	static BranchGroup createScene(String path, Component observer) {
		BranchGroup root = new BranchGroup();
		TransformGroup tg = new TransformGroup();
		new MyMouse(tg);
		if (path != null) {
			tg.addChild(Util3D.createBoxTg(0.4f, 0.25f, 0.15f, path, observer));
		} else {
			Material material = new Material();
			material.setDiffuseColor(new Color3f(0.3f, 0.6f, 0.9f));
			tg.addChild(Util3D.createBoxTg(0.4f, 0.25f, 0.15f, material,
					new TransparencyAttributes(TransparencyAttributes.NONE, 0f)));
		}

		BoundingSphere bounds = new BoundingSphere(Util3D.ORIGIN, 100);
		Light amb = new AmbientLight(Util3D.GRAY);
		// Attenuation (1, 0, 0) is constant only, so the light does not fade with distance; both
		// lights hang from root, not tg, so they stay put while the box is moved.
		Light spot = new PointLight(Util3D.WHITE, new Point3f(10f, 10f, 10f), new Point3f(1f, 0f, 0f));
		amb.setInfluencingBounds(bounds);
		spot.setInfluencingBounds(bounds);

		root.addChild(tg);
		root.addChild(amb);
		root.addChild(spot);
		root.compile();
		return root;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		universe.cleanup();
		dispose();
	}
}
