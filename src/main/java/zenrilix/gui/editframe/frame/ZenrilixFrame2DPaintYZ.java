/*
 * Side-view frame for the YZ direction. The shared base builds its document from
 * getDirectionYZImage with the z/y ratio. Snake data is converted from XY to YZ on import and back
 * to XY on export with that same ratio.
 */
package zenrilix.gui.editframe.frame;

import zenrilix.gui.editframe.panel.CursorPositionPanel;
import zenrilix.gui.editframe.panel.CursorPositionPanelYZ;
import zenrilix.gui.main.Zenrilix;
import zenrilix.image.ImageStack;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.utils.Document;
import zenrilix.info.utils.Metrics;

/**
 * xyから変換されて表示される窓
 */
public class ZenrilixFrame2DPaintYZ extends ZenrilixFrame2DPaintXZandYZ {

	public ZenrilixFrame2DPaintYZ(Zenrilix zenrilix, Document d, Metrics metrics) {
		super(zenrilix, d, metrics);
	}

	@Override
	protected final CursorPositionPanel createCusorPanelXZandYZ() {
		CursorPositionPanel cursorPanel = new CursorPositionPanelYZ();
		return cursorPanel;
	}

	@Override
	protected void modifySnakeCapcelForExport(SnakeCapcel snakeCapcel) {
		// Uses the same ratio_yz as import and image creation.
		snakeCapcel.convertYZtoXY(ratio_yz);
	}

	@Override
	protected void modifySnakeCapcelForImport(SnakeCapcel snakeCapcel) {
		snakeCapcel.convertXYtoYZ(this.ratio_yz);
	}

	@Override
	protected ImageStack createNewImageStack(ImageStack image) {
		// Called from the base constructor before this class's own constructor body runs; this
		// works because the base assigns ratio_yz first.
		return image.getDirectionYZImage(this.ratio_yz);
	}

	@Override
	protected String getTitleName() {
		return "YZ";
	}

}
