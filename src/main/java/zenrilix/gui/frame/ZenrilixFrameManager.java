/*
 * Single shared instance that keeps the open frames in the order they were opened, and tracks
 * which one is active. getChild2D and getChild3D build a frame, give it its title, document and
 * this manager, show it, append it and make it active. Frames report activation and closing back
 * through activateMe and removeMe.
 */
package zenrilix.gui.frame;

import java.util.ArrayList;
import java.util.List;

import zenrilix.info.utils.Document;

public final class ZenrilixFrameManager
{
    private static final ZenrilixFrameManager singleton = new ZenrilixFrameManager();

    private ZenrilixFrameManager()
    {}

    public static final ZenrilixFrameManager getInstance()
    {
	return singleton;
    }

    private ZenrilixFrame active = null;
    private List<ZenrilixFrame> frames = new ArrayList<ZenrilixFrame>();

    private ZenrilixFrame initializeZenrilixFrame(ZenrilixFrame child, Document d)
    {
	child.setTitle(d.getName());
	child.setData(d);
	child.setManager(this);
	child.setVisible(true);

	// ArrayList.add always returns true, so the new frame always becomes active and is returned.
	if (frames.add(child)) {
	    active = child;
	    return child;
	}
	else {
	    return null;
	}
    }

    public ZenrilixFrame getChild2D(Document d)
    {
	return initializeZenrilixFrame(new ZenrilixFrame2D(), d);
    }

    public ZenrilixFrame getChild3D(Document d)
    {
	return initializeZenrilixFrame(new ZenrilixFrame3D(), d);
    }

    public ZenrilixFrame getActiveFrame()
    {
	return active;
    }

    /**
     * When the removed frame was active, activity passes to the previous frame, or to the next one
     * if it was first, or to null if none remain; with [A,B,C] and B active, removing B makes A
     * active. Returns the removed frame, or null when the frame is not registered.
     */
    public ZenrilixFrame removeMe(ZenrilixFrame child)
    {
	int index = frames.indexOf(child);

	if (index == -1) {
	    return null;
	}
	else if (index == 0) {
	    if (active == child) active = frames.size() > 1 ? frames.get(1) : null;
	    return frames.remove(0);
	}
	else {
	    if (active == child) active = frames.get(index - 1);
	    return frames.remove(index);
	}
    }

    public void activateMe(ZenrilixFrame child)
    {
	// Unregistered frames are ignored, so a frame that has already been removed cannot become
	// active again.
	if (frames.indexOf(child) != -1)
	    active = child;
    }

    final static public boolean isZenrilixFrame2D(ZenrilixFrame active)
    {
	if (active != null && active instanceof ZenrilixFrame2D)
	    return true;
	else
	    return false;
    }
}
