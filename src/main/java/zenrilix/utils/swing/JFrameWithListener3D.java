/*
 * Frame for Java 3D content. The constructor only builds a Canvas3D from SimpleUniverse's
 * preferred graphics configuration. initialize then lets the subclass set up the scene through
 * setEnvironment, places the canvas at 640x480, packs the frame and shows it.
 */
package zenrilix.utils.swing;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GraphicsConfiguration;

import javax.media.j3d.Canvas3D;

/**
 * Frame holding a Java 3D canvas.
 */
public abstract class JFrameWithListener3D extends JFrameWithListener {

	private final Canvas3D canvas;
	public final static int SIZEX = 640;
	public final static int SIZEY = 480;
	
	/**
	 * @param title frame title
	 */
	public JFrameWithListener3D(final String title){
		super(title);
		GraphicsConfiguration config = 
			SimpleUniverse.getPreferredConfiguration();
		canvas = new Canvas3D( config );
	}
	
	/**
	 * Must be called after construction, since the constructor neither lays out nor shows the
	 * frame. Being final, it keeps the setEnvironment-then-layout order for every subclass.
	 */
	public final void initialize(){
		setEnvironment(canvas);
		setLayout(canvas);
		pack();
		setVisible(true);
	}
	
	protected abstract void setEnvironment(Canvas3D canvas);
	
	protected void setLayout(Canvas3D canvas){
		Container root = getContentPane();
		// JFrame forwards setLayout to its content pane, so root gets a BorderLayout and the
		// canvas, added without a constraint, fills its centre.
		setLayout(new BorderLayout());
		canvas.setSize(SIZEX, SIZEY);
		root.add(canvas);
	}
	
}
