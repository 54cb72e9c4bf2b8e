/*
 * Side-view frame for the XZ direction. The shared base builds its document from
 * getDirectionXZImage with the z/x ratio. Snake data is converted from XY to XZ on import and back
 * to XY on export with that same ratio.
 */
package zenrilix.gui.editframe.frame;

import zenrilix.gui.editframe.panel.CursorPositionPanel;
import zenrilix.gui.editframe.panel.CursorPositionPanelXZ;
import zenrilix.gui.main.Zenrilix;
import zenrilix.image.ImageStack;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.utils.Document;
import zenrilix.info.utils.Metrics;

/**
 * xyから変換されて表示される窓
 */
public class ZenrilixFrame2DPaintXZ extends ZenrilixFrame2DPaintXZandYZ {

	public ZenrilixFrame2DPaintXZ(Zenrilix zenrilix, Document d, Metrics metrics) {
		super(zenrilix, d, metrics);
	}

	@Override
	protected final CursorPositionPanel createCusorPanelXZandYZ() {
		CursorPositionPanel cursorPanel = new CursorPositionPanelXZ();
		return cursorPanel;
	}

	@Override
	protected void modifySnakeCapcelForExport(SnakeCapcel snakeCapcel) {
		// Uses the same ratio_xz as import and image creation.
		snakeCapcel.convertXZtoXY(ratio_xz);
	}

	@Override
	protected void modifySnakeCapcelForImport(SnakeCapcel snakeCapcel) {
		snakeCapcel.convertXYtoXZ(this.ratio_xz);
	}

	@Override
	protected ImageStack createNewImageStack(ImageStack image) {
		// Called from the base constructor before this class's own constructor body runs; this
		// works because the base assigns ratio_xz first.
		return image.getDirectionXZImage(this.ratio_xz);
	}

	@Override
	protected String getTitleName() {
		return "XZ";
	}

}
