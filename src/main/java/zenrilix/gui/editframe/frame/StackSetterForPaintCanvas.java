/*
 * Listens for mouse-wheel events and, only while Alt is held and the wheel scrolls by units,
 * passes the wheel rotation count to the canvas's rotateImage. All other wheel events are ignored.
 */
package zenrilix.gui.editframe.frame;

import java.awt.event.MouseWheelEvent;

import zenrilix.gui.frame.CanvasTemplate;
import zenrilix.gui.frame.ImageSetter;

/**
 * スタック用インタフェースに準ずるリスナ
 */
public class StackSetterForPaintCanvas extends ImageSetter {
	private final CanvasTemplate canvas;

	/**
	 * canvasの回転用リスナコンストラクタ
	 * 
	 * @param canvas
	 */
	public StackSetterForPaintCanvas(CanvasTemplate canvas) {
		this.canvas = canvas;
	}

	/**
	 * AltDownで回転させる
	 */
	@Override
	public void wheelMoved(MouseWheelEvent e) {
		if (e.isAltDown() && e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			// AltDownで回転させる
			canvas.rotateImage(e.getWheelRotation());
		}
		return;
	}


}
