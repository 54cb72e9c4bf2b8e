/*
 * Attaches Java 3D mouse zoom, rotate and translate behaviors to a TransformGroup, either all
 * three or only the one picked by mode. The group's transform at construction is kept so
 * setInitialState can write it back and undo any mouse movement.
 */
package zenrilix.model3d;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

/**
 * MouseRotate maneger class!
 *
 */
public class MyMouse {
    /**
     * A negative factor reverses the default direction of zoom and of rotation about x;
     * translation uses a tenth of this magnitude.
     */
    private static final double INVERSE_FACTOR = -0.01;
    public static final int HANDLING_ALL = 0;
    public static final int HANDLING_ZOOM = 1;
    public static final int HANDLING_ROTATION = 2;
    public static final int HANDLING_TRANSLATION = 3;

    private Transform3D transform=new Transform3D();
    private TransformGroup saveTg = null;

    public MyMouse(TransformGroup tg) {
    	this(tg, HANDLING_ALL);
    }

    public MyMouse(TransformGroup tg, int mode) {
        saveTg = tg;
        // The transform is copied here, before any behavior is added, so it records the starting
        // view.
        saveTg.getTransform(transform);

        // The behaviors read and rewrite the group's transform as the mouse moves, so both
        // capabilities are required.
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        // A mode other than the four constants adds no behavior at all.
        if(mode == HANDLING_ALL || mode == HANDLING_ZOOM){
        	MouseZoom zoom = new MouseZoom(tg);
            zoom.setSchedulingBounds(Util3D.DefaultBounds);
            zoom.setFactor(INVERSE_FACTOR);
            tg.addChild(zoom);
        }
        if(mode == HANDLING_ALL || mode == HANDLING_ROTATION){
        	MouseRotate rotate = new MouseRotate(tg);
            rotate.setSchedulingBounds(Util3D.DefaultBounds);
            rotate.setFactor(INVERSE_FACTOR, -INVERSE_FACTOR);
            tg.addChild(rotate);
        }
        if(mode == HANDLING_ALL || mode == HANDLING_TRANSLATION){
        	MouseTranslate translate = new MouseTranslate(tg);
            translate.setSchedulingBounds(Util3D.DefaultBounds);
            translate.setFactor(-INVERSE_FACTOR/10, INVERSE_FACTOR/10);
            tg.addChild(translate);
        }
    }

    public void setInitialState() {
    	saveTg.setTransform(transform);
    }
}
