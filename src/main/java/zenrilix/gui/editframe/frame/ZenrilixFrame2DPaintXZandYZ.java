/*
 * Shared base for the XZ and YZ side frames. Its constructor computes the z/x and z/y ratios and
 * asks the subclass for a resampled image stack. It wraps that stack in a new Document carrying
 * the source name and a max-projection image, stores it and shows the window. The main tab it
 * creates reports back through the Observer interface, and update rebuilds the displayed
 * projection at the ratio the tab supplies.
 */
package zenrilix.gui.editframe.frame;

import java.awt.image.BufferedImage;

import zenrilix.gui.editframe.maintab.ZenrilixMainTab;
import zenrilix.gui.editframe.maintab.ZenrilixMainTabXZAndYZ;
import zenrilix.gui.editframe.panel.CursorPositionPanel;
import zenrilix.gui.main.Zenrilix;
import zenrilix.image.ImageOperator;
import zenrilix.image.ImageStack;
import zenrilix.info.utils.Document;
import zenrilix.info.utils.Metrics;
import zenrilix.utils.swing.Observer;
import zenrilix.utils.swing.ValueGenerator;

/**
 * xzおよびyz窓の呼び出し
 */
public abstract class ZenrilixFrame2DPaintXZandYZ extends ZenrilixFrame2DPaint implements
		Observer {


	protected double ratio_xz, ratio_yz;

	public ZenrilixFrame2DPaintXZandYZ(Zenrilix zenrilix, Document d, Metrics metrics) {
		super(zenrilix, metrics);
		// The ratios must be set before setData, because the subclasses' createNewImageStack reads
		// them during that call.
		this.ratio_xz = metrics.getZ() / metrics.getX();
		this.ratio_yz = metrics.getZ() / metrics.getY();
		this.setData(createNewDocument(d));
		setVisible(true);
	}

	/**
	 * 
	 * 新しいImageStackを作り出す
	 * 
	 * @param image
	 * @return 新しく作ったImageStack
	 */
	protected abstract ImageStack createNewImageStack(ImageStack image);

	/**
	 * documentを新たに作成して返す
	 * 
	 * 
	 * @param d
	 *            作るもと
	 * @return 新しく作ったDocument
	 */
	private final Document createNewDocument(Document d) {
		ImageStack imageStack = createNewImageStack(d.getImage());
		Document ans = new Document(imageStack);
		ans.put(Document.NAME, d.getName());
		ans.put(Document.MIP, imageStack.getMaxProjection());
		return ans;
	}

	@Override
	protected final CursorPositionPanel createCusorPanel() {
		return createCusorPanelXZandYZ();
	}

	/**
	 * windowの下にあるステータスバーのためのパネルを作成し返す
	 * 
	 * @return 新たに作ったパネル
	 */
	protected abstract CursorPositionPanel createCusorPanelXZandYZ();

	@Override
	protected final ZenrilixMainTab createMainTab() {
		ZenrilixMainTabXZAndYZ mainTab = new ZenrilixMainTabXZAndYZ(this);
		// Registers this frame so that value changes in the tab reach update.
		mainTab.setObserver(this);
		return mainTab;
	}

	/*
	 * Observerのメソッド
	 * 
	 * subjectから得た割合をつかって イメージスタックから新たにmip画像を作り出し，表示する
	 */

	@Override
	public void update(ValueGenerator subject) {
		Document d = this.getData();
		ImageStack im = d.getImage();
		double ratio = subject.getValue();
		int h = im.getH(), w = im.getW();
		// Example: h 100 and ratio 0.35 give 35 rows; a ratio below 0.01 truncates to 0, so one
		// row is used and the ratio is reset to 1/h to agree with it.
		int newZpixelNum = (int) (h * ratio);
		if (newZpixelNum <= 0) {
			newZpixelNum = 1;
			ratio = 1.0 / h;
		}
		// The canvas gets the corrected ratio, matching the row count actually produced.
		pcanvas.setYRatio(ratio);

		// Only the first image of the stack is read, into a buffer sized for one sample per pixel.
		int[] source = new int[w * h];
		int[] dist;
		im.get(0).getRaster().getPixels(0, 0, w, h, source);
		// cutImage reduces the h source rows to newZpixelNum rows, which fill the new w by
		// newZpixelNum image.
		dist = ImageOperator.cutImage(source, newZpixelNum, h, w);

		BufferedImage mip = new BufferedImage(w, newZpixelNum, im.getType());
		mip.getRaster().setPixels(0, 0, w, newZpixelNum, dist);
		// The new image replaces the document's MIP entry and the canvas contents, and the
		// transform is recomputed before repainting.
		d.put(Document.MIP, mip);
		pcanvas.setContents(mip);
		pcanvas.updateAffinTransform();
		repaint();
	}
}
