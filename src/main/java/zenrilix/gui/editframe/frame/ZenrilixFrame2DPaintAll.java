/*
 * Builds the combined view: the main XY paint frame plus separate XZ and YZ max-projection frames
 * made from the document's image stack. The constructor derives z/x and z/y ratios from the
 * metrics and resamples the stack along each direction. It takes maximum projections and caps the
 * XZ width and the YZ height at 600 pixels. It then lays the three windows out around a shared
 * offset and hands both side canvases the ratios and scale factors. Closing the window releases
 * that link before disposing all three frames.
 */
package zenrilix.gui.editframe.frame;

import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import zenrilix.gui.editframe.maintab.ZenrilixMainTab;
import zenrilix.gui.editframe.panel.CursorPositionPanel;
import zenrilix.gui.editframe.panel.CursorPositionPanelXY;
import zenrilix.gui.main.Zenrilix;
import zenrilix.image.ImageStack;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.utils.Document;
import zenrilix.info.utils.Metrics;

public class ZenrilixFrame2DPaintAll extends ZenrilixFrame2DPaint {
	private static final long serialVersionUID = 1L;// 必要 serialVersionUID
	private FrameXZ frameXZ;
	private FrameYZ frameYZ;
	/**
	 * Scale factors applied to the projections, where 1.0 means unscaled; sx_all goes to the XZ
	 * canvas and sy_all to the YZ canvas.
	 */
	private double sx_all = 1.0, sy_all = 1.0, sz_all = 1.0;
	protected double ratio_xz, ratio_yz;
	/**
	 * Set when the XZ projection was wider than 600 pixels, so the YZ projection is then scaled by
	 * the same factor even if it is not too tall itself.
	 */
	private boolean isBig = false;
	/**
	 * Displayed height of the XZ frame, used as the offset that places the main and YZ windows
	 * below and beside it.
	 */
	private int z_for_setLocation = 0;
	/**
	 * Rotation angle in degrees applied to the YZ projection.
	 */
	private static final double THETA = 270;

	public ZenrilixFrame2DPaintAll(Zenrilix zenrilix, Document d, Metrics metrics) {
		super(zenrilix, metrics);
		this.ratio_xz = metrics.getZ() / metrics.getX();
		this.ratio_yz = metrics.getZ() / metrics.getY();
		ImageStack imageStack_XZ = d.getImage().getDirectionXZImage(ratio_xz);
		BufferedImage imageProjection_XZ = imageStack_XZ.getMaxProjection();
		int w_xz = imageStack_XZ.getW();
		int h_xz = imageStack_XZ.getH();
		if (w_xz > 600) {
			this.isBig = true;
			// Example: width 1200 gives sx_all 0.5, and the height is scaled by the same factor,
			// so a height of 300 becomes 150 and the frame is 600 by 150.
			this.sx_all = 600.0 / w_xz;
			sz_all = sx_all;
			imageProjection_XZ = new AffineTransformOp(AffineTransform.getScaleInstance(
					sx_all, sz_all), null).filter(imageProjection_XZ, null);
			this.frameXZ = new FrameXZ("XZ-projection", imageProjection_XZ, 600,
					(int) (h_xz * sz_all));
			this.z_for_setLocation = (int) (h_xz * sz_all);
		} else {
			this.frameXZ = new FrameXZ("XZ-projection", imageProjection_XZ, w_xz, h_xz);
			this.z_for_setLocation = h_xz;
		}

		ImageStack imageStack_YZ = d.getImage().getDirectionYZImage(ratio_yz);
		BufferedImage imageProjection_YZ = imageStack_YZ.getMaxProjection();
		// ここに下のimageProjectionに直す処理
		double gap = Math
				.abs(imageStack_YZ.getW() / 2 - imageStack_YZ.getH() / 2);
		// gap is the absolute difference of the integer halves, e.g. width 400 and height 200 give
		// gap 100; translating by it on both axes pads the image before rotating.
		imageProjection_YZ = new AffineTransformOp(AffineTransform.getTranslateInstance(
				gap, gap), null).filter(imageProjection_YZ, null);
		// Rotates by 270 degrees about the image centre, shifted by gap to follow the padding.
		imageProjection_YZ = new AffineTransformOp(AffineTransform.getRotateInstance(
				THETA * Math.PI / 180, imageStack_YZ.getW() / 2 + gap,
				imageStack_YZ.getH() / 2 + gap), null).filter(imageProjection_YZ,
				null);
		// Shifts by -(w/2-h/2)-gap horizontally and (w/2-h/2)-gap vertically; with width 400 and
		// height 200 that is -200 in x and 0 in y.
		imageProjection_YZ = new AffineTransformOp(AffineTransform.getTranslateInstance(
				-1 * (imageStack_YZ.getW() / 2 - imageStack_YZ.getH() / 2) - gap,
				imageStack_YZ.getW() / 2 - imageStack_YZ.getH() / 2 - gap), null)
				.filter(imageProjection_YZ, null);
		// 以下上下逆転の処理
		AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, imageStack_YZ.getW());
		// The matrix maps y to W - y, a vertical flip, with the stack width as the height because
		// the rotation turned the former width vertical.
		imageProjection_YZ = new AffineTransformOp(at, null).filter(imageProjection_YZ,
				null);

		// The rotation swapped the axes, so the stack's height is the YZ frame width and its width
		// the frame height.
		int w_yz = imageStack_YZ.getH();
		int h_yz = imageStack_YZ.getW();
		// Three cases: a YZ image taller than 600 is scaled to 600 high; otherwise, if XZ was
		// shrunk, YZ uses the XZ factor; otherwise it is shown unscaled.
		if (h_yz > 600) {
			sy_all = 600.0 / h_yz;
			sz_all = sy_all;
			imageProjection_YZ = new AffineTransformOp(AffineTransform.getScaleInstance(
					sz_all, sy_all), null).filter(imageProjection_YZ, null);
			this.frameYZ = new FrameYZ("YZ-projection", imageProjection_YZ,
					(int) (w_yz * sy_all), 600);
		} else if (isBig) {// bigつまりxzの幅が600より大きかったときは
			sy_all = sx_all;
			imageProjection_YZ = new AffineTransformOp(AffineTransform.getScaleInstance(
					sy_all, sy_all), null).filter(imageProjection_YZ, null);
			this.frameYZ = new FrameYZ("YZ-projection", imageProjection_YZ,
					(int) (w_yz * sx_all), (int) (h_yz * sx_all));
		} else {
			this.frameYZ = new FrameYZ("YZ-projection", imageProjection_YZ, w_yz, h_yz);
		}

		// メインウインドウ、右下にxy
		this.setLocation(z_for_setLocation + 10, z_for_setLocation + 10 + 20);
		// 右上にxz
		frameXZ.setLocation(z_for_setLocation + 10, 10);
		// 左下にyz
		frameYZ.setLocation(10, z_for_setLocation + 10 + 20);
		// Links the two side canvases to the main paint canvas; windowClosing undoes this with
		// releasePaintAllOperation.
		pcanvas.setPaintAllOperation((CanvasXZ) frameXZ.getCanvas(), (CanvasYZ) frameYZ
				.getCanvas());
		((CanvasXZ) frameXZ.getCanvas()).setRatioXZ(ratio_xz);
		((CanvasYZ) frameYZ.getCanvas()).setRatioYZ(ratio_yz);
		((CanvasXZ) frameXZ.getCanvas()).setS_all(this.sx_all);
		((CanvasYZ) frameYZ.getCanvas()).setS_all(this.sy_all);
	}

	@Override
	public void windowClosing(WindowEvent ev) {
		// The link to the side canvases is released before this frame and both projection frames
		// are disposed.
		pcanvas.releasePaintAllOperation();
		super.dispose();
		frameXZ.dispose();
		frameYZ.dispose();
	}

	@Override
	protected final CursorPositionPanel createCusorPanel() {
		CursorPositionPanel cursorPanel = new CursorPositionPanelXY();
		return cursorPanel;
	}

	/**
	 * Snake data passes through unchanged in both directions in this view.
	 */
	@Override
	protected void modifySnakeCapcelForExport(SnakeCapcel snakeCapcel) {
		return;
	}

	@Override
	protected void modifySnakeCapcelForImport(SnakeCapcel snakeCapcel) {
		return;
	}

	@Override
	protected ZenrilixMainTab createMainTab() {
		return new ZenrilixMainTab(this);
	}

	@Override
	protected String getTitleName() {
		return "ALL";
	}
	
}
