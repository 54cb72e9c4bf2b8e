/*
 * Rotates the canvas image by wheel notches, only while Alt is held, and then calls stackMoved.
 */
package zenrilix.gui.editframe.mode.concrete;

import java.awt.event.MouseWheelEvent;

import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.gui.editframe.mode.template.AbstractModeManager;
import zenrilix.gui.editframe.mode.template.ModeParent;
import zenrilix.info.SnakeCapcel;

public class StackSetterMode extends ModeParent {
	
	public StackSetterMode(AbstractModeManager manager) {
		super(manager);
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e, SnakeCapcel snake, PaintCanvas pcanvas) {
		// Without Alt the wheel does nothing here; block scrolls are ignored too, and the rotation
		// step equals the notch count.
		if (!e.isAltDown()) {
			return ;
		}
		if (e.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			return ;
		}
		pcanvas.rotateImage(e.getWheelRotation());
		pcanvas.stackMoved() ;
	}

	@Override
	public String toString() {
		return "StackSetter";
	}
}
