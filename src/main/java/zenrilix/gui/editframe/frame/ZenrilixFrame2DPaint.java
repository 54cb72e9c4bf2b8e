/*
 * Base editing window that shows a stack's maximum projection on a PaintCanvas and holds the
 * edited dendrite and spine data in one SnakeCapcel. Each change made here to that capsule pushes
 * a Memento onto a bounded undo/redo buffer, and undo or redo swaps the capsule back, then resets
 * the canvas and clears the info tab. Automatic detection runs a detector on a worker channel
 * behind a glass-pane blocker and applies its result on the event thread. Subclasses supply the
 * status panel, the main tab, the title and the coordinate conversions used on import and export.
 */
package zenrilix.gui.editframe.frame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import zenrilix.detect.corrcectdendrite.CorrectCenterLineZStrategy;
import zenrilix.detect.corrcectspine.SpineCorrectorByDiameter;
import zenrilix.detect.corrcectspine.SpineCorrectorByLight;
import zenrilix.detect.dendrite.CenterlineExtraction;
import zenrilix.detect.spine.SpineDetectionDiff;
import zenrilix.detect.test.DetectZbyRzncc;
import zenrilix.gui.editframe.draw.PaintDendrite;
import zenrilix.gui.editframe.draw.PaintNothingDendrite;
import zenrilix.gui.editframe.draw.PaintNothingSpine;
import zenrilix.gui.editframe.draw.PaintSpine;
import zenrilix.gui.editframe.draw.WayofPaintDendrite;
import zenrilix.gui.editframe.draw.WayofPaintSpine;
import zenrilix.gui.editframe.infotab.ZenrilixInfoTab;
import zenrilix.gui.editframe.maintab.DendriteWidthChangeDialog;
import zenrilix.gui.editframe.maintab.MetricsChangeDialog;
import zenrilix.gui.editframe.maintab.ScaleSlider;
import zenrilix.gui.editframe.maintab.SpineDiameterChangeDialog;
import zenrilix.gui.editframe.maintab.ZenrilixMainTab;
import zenrilix.gui.editframe.mode.manager.ModeManagerCB;
import zenrilix.gui.editframe.mode.template.AbstractModeManager;
import zenrilix.gui.editframe.panel.ColorPanel;
import zenrilix.gui.editframe.panel.CursorPositionPanel;
import zenrilix.gui.editframe.panel.CursorPositionSetter;
import zenrilix.gui.editframe.utils.ZenrilixChannel;
import zenrilix.gui.fileoperate.ExportFileOperator;
import zenrilix.gui.frame.ZenrilixFrame;
import zenrilix.gui.main.Zenrilix;
import zenrilix.gui.main.ZenrilixOptionPane;
import zenrilix.image.Differentiator;
import zenrilix.image.ImageOperator;
import zenrilix.image.ImageStack;
import zenrilix.image.LightHistogram;
import zenrilix.image.OperateFilter;
import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.SnakeCapcelWithMetrics;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.info.utils.Document;
import zenrilix.info.utils.Metrics;
import zenrilix.info.utils.NeckLengthCalculater;
import zenrilix.memento.Memento;
import zenrilix.memento.MementoManager;
import zenrilix.setting.InitSetting;
import zenrilix.utils.buffer.UndoRedoBuffer;
import zenrilix.utils.common.Command;
import zenrilix.utils.swing.SplitCanvas;
import zenrilix.utils.swing.WindowBlocker;
import zenrilix.utils.swing.ZenrilixProgressBar;
import zenrilix.utils.workerthread.CommandWithShutdown;

/**
 * 編集ウィンドウ。<br>
 * 画像の上でデンドライトとスパインを編集し、自動検出・フィルタ・ファイル処理を行う。<br>
 * 注意: ZenrilixFrameのコンストラクタがcreateComponent()を先に呼ぶので、
 * このクラスのフィールドは初期化子を持たず、createComponent()で設定する。
 */
@SuppressWarnings("serial")
public abstract class ZenrilixFrame2DPaint extends ZenrilixFrame implements
		MementoManager, CursorPositionSetter {
	/**
	 * Capacity handed to the undo buffer. The edit test shows that the kept states include the
	 * current one: after 55 edits, 50 undos stop at the state 49 edits back.
	 */
	private static final int UNDO_SIZE = 50;
	/**
	 * Caps the canvas's preferred size in each direction. A 1024x400 projection gives a preferred
	 * size of 600x400.
	 */
	private static final int DISPLAY_MAX_SIZE = 600;
	/**
	 * These four painters are shared by every window. Hiding is detected by comparing references
	 * with the "nothing" instances, so paintDendrite and paintSpine must only ever be set to one
	 * of these constants.
	 */
	private static final WayofPaintDendrite PAINT_DENDRITE = new PaintDendrite();
	private static final WayofPaintDendrite PAINT_NOTHING_DENDRITE = new PaintNothingDendrite();
	private static final WayofPaintSpine PAINT_SPINE = new PaintSpine();
	private static final WayofPaintSpine PAINT_NOTHING_SPINE = new PaintNothingSpine();

	protected PaintCanvas pcanvas;
	private Zenrilix zenrilix;
	private Metrics metrics;
	private SnakeCapcel snakeCapcel;
	private UndoRedoBuffer<Memento<SnakeCapcel>> mementos;
	private JComponent editModeManager;
	private ZenrilixInfoTab infoTab;
	private ZenrilixMainTab mainTab;
	private CursorPositionPanel cursorPanel;
	private MetricsChangeDialog metricsDialog;
	private SpineDiameterChangeDialog diameterDialog;
	private DendriteWidthChangeDialog widthDialog;
	private WayofPaintDendrite paintDendrite;
	private WayofPaintSpine paintSpine;
	/**
	 * Toggled by switchBackGroundImage and exposed through isStackMode. Nothing else here reads
	 * it.
	 */
	private boolean stackMode;
	/**
	 * Both detection settings start as null and are filled in by their setters. detectCenterLine
	 * and detectSpine dereference them, so each setter must run before the matching detection.
	 */
	private CorrectCenterLineZStrategy correctZStrategy;
	private SpineDetectionDiff spineDetection;
	/**
	 * Worker channel that runs Detection commands. The progress bar's cancel command calls cancel
	 * on this channel.
	 */
	private ZenrilixChannel channel;
	/**
	 * Installed as the glass pane. block() stops input to the window while a detection runs, and
	 * Detection.execute always schedules unBlock.
	 */
	private WindowBlocker blocker;

	public ZenrilixFrame2DPaint(Zenrilix zenrilix, Metrics metrics) {
		super();
		// setMetrics needs mainTab, infoTab and metricsDialog. They already exist here because
		// super() has called createComponent.
		this.zenrilix = zenrilix;
		setMetrics(metrics);
		setTitle(getTitleName());
		// Pushes the initial empty capsule as the oldest undo state, so undo can return to a
		// window with no edits.
		addMemento();
	}

	@Override
	protected final Component createComponent() {
		// The order matters in this method. The capsule and the undo buffer come first because the
		// canvas and mode manager can reach them. The dialogs must be built and have initRadius
		// called before updateFilterRange reads their lower and upper bounds, and mainTab must
		// exist before that call.
		snakeCapcel = new SnakeCapcel();
		mementos = new UndoRedoBuffer<Memento<SnakeCapcel>>(UNDO_SIZE);
		channel = new ZenrilixChannel();
		blocker = new WindowBlocker();
		setGlassPane(blocker);
		paintDendrite = PAINT_DENDRITE;
		paintSpine = PAINT_SPINE;

		pcanvas = new PaintCanvas(this);
		infoTab = new ZenrilixInfoTab();
		// The mode manager drives mouse editing on the canvas and writes into infoTab. Its combo
		// component is kept so getEditModeManager can hand it out.
		AbstractModeManager modeManager = new ModeManagerCB(pcanvas, this, infoTab, this);
		pcanvas.setModeManager(modeManager);
		editModeManager = modeManager.createComponent();

		metricsDialog = new MetricsChangeDialog(this);
		diameterDialog = new SpineDiameterChangeDialog(this, null);
		diameterDialog.initRadius();
		widthDialog = new DendriteWidthChangeDialog(this, null);
		widthDialog.initRadius();

		mainTab = createMainTab();
		mainTab.update();
		updateFilterRange();
		cursorPanel = createCusorPanel();

		JPanel side = new JPanel();
		side.setLayout(new BoxLayout(side, BoxLayout.Y_AXIS));
		side.add(mainTab);
		side.add(new ColorPanel());
		side.add(infoTab);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(pcanvas, BorderLayout.CENTER);
		panel.add(side, BorderLayout.EAST);
		panel.add(cursorPanel, BorderLayout.SOUTH);
		return panel;
	}

	/** ステータスバーのためのパネルを作成する */
	protected abstract CursorPositionPanel createCusorPanel();

	/** 読み込んだSnakeCapcelをこの窓の座標系に変換する */
	protected abstract void modifySnakeCapcelForImport(SnakeCapcel snakeCapcel);

	/** 保存するSnakeCapcelをXYの座標系に変換する */
	protected abstract void modifySnakeCapcelForExport(SnakeCapcel snakeCapcel);

	protected abstract ZenrilixMainTab createMainTab();

	protected abstract String getTitleName();

	@Override
	protected void updateContents() {
		// Stores the dense image array and its XY maximum projection in the document.
		// detectCenterLine later reads both of them back through getImageArray and
		// getMaxXYImageArray.
		Document d = getData();
		ImageStack stack = d.getImage();
		double[][] array = stack.createImageArray();
		d.put(Document.IMAGE_ARRAY, array);
		d.put(Document.MAX_XY_IMAGE, ImageOperator.createMaxProjectionXY(array));

		BufferedImage mip = d.getMIP();
		pcanvas.setPreferredSize(new Dimension(Math.min(mip.getWidth(), DISPLAY_MAX_SIZE),
				Math.min(mip.getHeight(), DISPLAY_MAX_SIZE)));
		pcanvas.setContents(mip, stack);
		mainTab.setImageInfo(stack);
		setTitle(getTitleName() + " - " + d.getName());
		// pack resizes the window to the new preferred canvas size, so a new image changes the
		// window size.
		pack();
	}

	public final SnakeCapcel getSnakeCapcel() {
		return snakeCapcel;
	}

	/** 編集結果を置き換え、取り消しの履歴に加える */
	public final void setSnakeCapcel(SnakeCapcel capcel) {
		// Each replacement becomes an undo step. The canvas start is reset and the info tab
		// cleared because both may still refer to the previous capsule's nodes.
		snakeCapcel = capcel;
		pcanvas.resetStart();
		infoTab.clearInfo();
		addMemento();
		pcanvas.repaint();
	}

	public final JComponent getEditModeManager() {
		return editModeManager;
	}

	public final ZenrilixMainTab getZenrilixMainTab() {
		return mainTab;
	}

	public final Metrics getMetrics() {
		return metrics;
	}

	/** フレーム、Metricsタブ、情報タブのメトリクスを設定する */
	public final void setMetrics(Metrics metrics) {
		// Sends the same Metrics object to each of the three views, so a later edit of the metrics
		// reaches them only through another call here.
		this.metrics = metrics;
		mainTab.setMetrics(metrics);
		infoTab.setMetrics(metrics);
		metricsDialog.setMetrics(metrics);
	}

	public final MetricsChangeDialog getMetricsDialog() {
		return metricsDialog;
	}

	public final SpineDiameterChangeDialog getSpineDiameterDialog() {
		return diameterDialog;
	}

	public final DendriteWidthChangeDialog getDendriteWidthDialog() {
		return widthDialog;
	}

	/** Filterタブにスパインの直径とデンドライトの幅の範囲を表示する */
	public final void updateFilterRange() {
		mainTab.setSpineDiameterValue(diameterDialog.getLower(), diameterDialog.getUpper());
		mainTab.setDendriteWidthValue(widthDialog.getLower(), widthDialog.getUpper());
	}

	/////////////////////////////////////////////////////////////
	// 表示
	/////////////////////////////////////////////////////////////

	final void paintSnakeCapcel(Graphics2D g, int depth) {
		// Only the spine painter gets the stack depth. The dendrite is drawn the same way on every
		// page.
		paintDendrite.paint(g, snakeCapcel.getSnake());
		paintSpine.paint(g, snakeCapcel.getSpineHeadInfoList(), depth);
	}

	public final boolean isDendriteHide() {
		return paintDendrite == PAINT_NOTHING_DENDRITE;
	}

	public final boolean isSpineHide() {
		return paintSpine == PAINT_NOTHING_SPINE;
	}

	public final boolean isStackMode() {
		return stackMode;
	}

	public final void switchDendriteDisplay() {
		paintDendrite = isDendriteHide() ? PAINT_DENDRITE : PAINT_NOTHING_DENDRITE;
		pcanvas.repaint();
	}

	public final void switchSpineDisplay() {
		paintSpine = isSpineHide() ? PAINT_SPINE : PAINT_NOTHING_SPINE;
		pcanvas.repaint();
	}

	public final void switchBackGroundImage() {
		stackMode = !stackMode;
		pcanvas.repaint();
	}

	@Override
	public final void setCursorPosition(double x, double y) {
		// Canvas coordinates pass through the metrics' inverse conversions before they are shown,
		// so the status bar and the canvas can use different units.
		cursorPanel.changePosXY(metrics.convertInvX(x), metrics.convertInvY(y));
	}

	@Override
	public final void setStackPosition(double s) {
		cursorPanel.changePosZ(metrics.convertInvZ(s));
	}

	/////////////////////////////////////////////////////////////
	// Undo, Redo
	/////////////////////////////////////////////////////////////

	@Override
	public final void addMemento() {
		// The new state is stacked on top of the history. The buffer evicts the oldest states past
		// UNDO_SIZE.
		mementos.push(new Memento<SnakeCapcel>(snakeCapcel));
	}

	@Override
	public final void restoreMemento() {
		// When undo or redo yields null, restore leaves the current state as it is.
		restore(mementos.undo());
	}

	@Override
	public final void redoMemento() {
		restore(mementos.redo());
	}

	private void restore(Memento<SnakeCapcel> memento) {
		if (memento != null) {
			// Restoring does not push a memento, so stepping through history does not itself add
			// history.
			snakeCapcel = memento.getObject();
			pcanvas.resetStart();
			infoTab.clearInfo();
			pcanvas.repaint();
		}
	}

	/////////////////////////////////////////////////////////////
	// 自動検出
	/////////////////////////////////////////////////////////////

	public final void setCorrectZStrategy(CorrectCenterLineZStrategy strategy) {
		correctZStrategy = strategy;
	}

	public final void setSpineDetection(SpineDetectionDiff detection) {
		spineDetection = detection;
	}

	/** デンドライトの中心線を検出し、各ノードのzを求めて修正する */
	public final void detectCenterLine() {
		// The scale comes from the main tab, and NaN there is reported as non-numeric input. The
		// strategy's own validate guards its parameters, and the detector is never started if
		// either check fails.
		final double scale = mainTab.getCenterlineScaleValue();
		if (Double.isNaN(scale) || !correctZStrategy.validate()) {
			ZenrilixOptionPane.errorDialog(this, "Please input number!");
			return;
		}
		final CenterlineExtraction detector = new CenterlineExtraction();
		detector.setScale(scale);
		start(new Detection(detector) {
			// This runs on the event thread. The detected snake is converted with the default
			// metrics, its z values are taken from the image stack and corrected by the chosen
			// strategy, and it then replaces only the snake in a clone of the current capsule, so
			// the existing spine list carries over.
			protected void apply(Document result) {
				Snake snake = result.getSnakeCapcel().getSnake();
				snake.applyMetrics(InitSetting.metrics);
				Document d = getData();
				DetectZbyRzncc.setCenterLineZ(d.getImage().getH(), d.getImage().getW(), d.getImage().getD(),
						d.getMaxXYImageArray(), snake, d.getImageArray());
				correctZStrategy.correct(snake, metrics);
				SnakeCapcel capcel = (SnakeCapcel)snakeCapcel.clone();
				capcel.setSnake(snake);
				setSnakeCapcel(capcel);
			}
		});
	}

	/** 現在の中心線をもとに、選ばれたアルゴリズムでスパインを検出する */
	public final void detectSpine() {
		// Spine detection starts from the current centre line. A clone of the snake is converted
		// with the inverse of the default metrics, because the detector works in those units, and
		// the result is converted back with applyMetrics before it is stored.
		final double sensitivity = mainTab.getSpineSensitivityValue();
		final double distance = mainTab.getSpineDistanceValue();
		final double parameter = mainTab.getSpineParameterValue();
		if (Double.isNaN(sensitivity) || Double.isNaN(distance) || Double.isNaN(parameter)) {
			ZenrilixOptionPane.errorDialog(this, "Please input number!");
			return;
		}
		// This is the shared detector from setSpineDetection, not a new one. Its thresholds are
		// set here on the event thread before the worker starts.
		final SpineDetectionDiff detector = spineDetection;
		detector.setSensitivityThreshold(sensitivity);
		detector.setDistanceThreshold(distance);
		detector.setParameterThreshold(parameter);
		Snake dendrite = (Snake)snakeCapcel.getSnake().clone();
		dendrite.applyMetricsInv(InitSetting.metrics);
		detector.initialize(dendrite);
		start(new Detection(detector) {
			protected void apply(Document result) {
				SpineHeadInfoList splist = result.getSnakeCapcel().getSpineHeadInfoList();
				splist.applyMetrics(InitSetting.metrics);
				SnakeCapcel capcel = (SnakeCapcel)snakeCapcel.clone();
				capcel.setSpineList(splist);
				setSnakeCapcel(capcel);
			}
		});
	}

	/**
	 * ワーカースレッドで実行する検出。終了したら結果をイベントスレッドで適用する。
	 */
	private abstract class Detection implements CommandWithShutdown {
		/**
		 * The detector both does the work and holds the cancel flag, so execute and the shutdown
		 * methods all consult the same object.
		 */
		private final Differentiator detector;

		Detection(Differentiator detector) {
			this.detector = detector;
		}

		protected abstract void apply(Document result);

		public void execute() {
			try {
				final Document result = detector.execute();
				// A cancelled run throws its result away, so the capsule and the undo history stay
				// unchanged.
				if (!detector.isShutdownRequested()) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							apply(result);
						}
					});
				}
			} finally {
				// Placed in finally so the window is unblocked even when the detector throws or is
				// cancelled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						blocker.unBlock();
					}
				});
			}
		}

		public void shutdownRequest() {
			detector.shutdownRequest();
		}

		public boolean isShutdownRequested() {
			return detector.isShutdownRequested();
		}
	}

	/** 進行状況バー(キャンセル付き)を表示し、ウィンドウを操作できなくして検出を始める */
	private void start(Detection detection) {
		// The detector gets the current document and a progress bar whose cancel command cancels
		// the channel. The window is blocked before the command is queued.
		detection.detector.setData(getData());
		detection.detector.setProgress(ZenrilixProgressBar.createProgressBar(this, new Command() {
			public void execute() {
				channel.cancel();
			}
		}));
		blocker.block();
		channel.putCommand(detection);
	}

	/////////////////////////////////////////////////////////////
	// 分類・フィルタ
	/////////////////////////////////////////////////////////////

	/** 入力された直径(μm)を閾値にスパインを2つに分類する */
	public final void classifySpine() {
		String value = JOptionPane.showInputDialog(this, "Diameter threshold (\u03bcm)");
		// A null value means the input dialog was cancelled.
		if (value == null) return;
		try {
			// Parsing comes before any conversion, so non-numeric input leaves the spine list
			// untouched. Classifying happens in inverse-metric units, so the threshold is compared
			// in the units the prompt names, and the list is converted back afterwards.
			double threshold = Double.parseDouble(value);
			SpineHeadInfoList splist = snakeCapcel.getSpineHeadInfoList();
			splist.applyMetricsInv(metrics);
			splist.classify(threshold);
			splist.applyMetrics(metrics);
			addMemento();
			pcanvas.repaint();
		} catch (NumberFormatException e) {
			ZenrilixOptionPane.errorDialog(this, "Please input number!");
		}
	}

	/** 直径が範囲外のスパインを削除する */
	public final void removeSpineByDiameter() {
		// The current list is changed in place and only then recorded. In the detection test, a
		// range of 100–200 removes every spine, and one undo brings them all back.
		SpineCorrectorByDiameter corrector = new SpineCorrectorByDiameter();
		corrector.setParameter(diameterDialog.getLower(), diameterDialog.getUpper(), metrics);
		corrector.correct(snakeCapcel.getSpineHeadInfoList(), 0.0);
		infoTab.clearInfo();
		addMemento();
		pcanvas.repaint();
	}

	/** デンドライトの幅を範囲内に修正する */
	public final void resizeDendriteByRange() {
		// Radii are clamped in place to half of the width range. In the edit test, widths 0.4–0.8
		// at 0.043 per pixel turn radii of 2 and 20 pixels into 0.2/0.043 ≈ 4.65 and 0.4/0.043 ≈
		// 9.30.
		snakeCapcel.getSnake().resizeRadiusByRange(widthDialog.getLower(), widthDialog.getUpper(), metrics);
		addMemento();
		pcanvas.repaint();
	}

	/** 輝度の低いスパインを削除する */
	public final void removeSpineByLight() {
		SpineCorrectorByLight.getInstance().correct(snakeCapcel.getSpineHeadInfoList());
		infoTab.clearInfo();
		addMemento();
		pcanvas.repaint();
	}

	public final void showLightHistogram() {
		LightHistogram histogram = new LightHistogram(0);
		histogram.initCount();
		histogram.calcHistogram(snakeCapcel);
		histogram.showHistogram();
	}

	/** 背景の最大値投影画像のガンマを調整する。左が元の画像、右が調整後 */
	public final void adjustImage() {
		// Preview recomputes only the right half of the split canvas. OK recomputes from the
		// untouched original with the slider and checkbox as they are at that moment, then
		// replaces the document's MIP and the canvas image. Cancel changes nothing.
		final BufferedImage mip = getData().getMIP();
		final SplitCanvas split = new SplitCanvas(mip, mip, 10);
		final ScaleSlider gamma = new ScaleSlider(0.2, 5.0, 0, 1000, 500, "0.00", "");
		final JCheckBox flat = new JCheckBox("Flat Histogram");
		JButton preview = new JButton("Preview");
		preview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				split.setRightContents(adjust(mip, gamma.getValue(), flat.isSelected()));
			}
		});
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(split, BorderLayout.CENTER);
		JPanel control = new JPanel(new GridLayout(0, 1));
		control.add(gamma);
		control.add(flat);
		control.add(preview);
		panel.add(control, BorderLayout.SOUTH);
		if (JOptionPane.showConfirmDialog(this, panel, "Image Adjust", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			BufferedImage adjusted = adjust(mip, gamma.getValue(), flat.isSelected());
			getData().put(Document.MIP, adjusted);
			pcanvas.setContents(adjusted);
			pcanvas.repaint();
		}
	}

	/**
	 * Returns a new image of the same type, and the input is left as it is. At gamma 5 a sample of
	 * 200 becomes (int)(255·(200/255)^(1/5)) = 242, which is the value the adjustment test
	 * expects.
	 */
	private static BufferedImage adjust(BufferedImage image, double gamma, boolean flat) {
		int w = image.getWidth(), h = image.getHeight();
		double[] pixels = image.getRaster().getPixels(0, 0, w, h, new double[w * h]);
		// The histogram is flattened before the gamma step, so the gamma acts on the equalised
		// values.
		if (flat) pixels = OperateFilter.flatHistogram(pixels, new int[ImageOperator.THSEC]);
		pixels = OperateFilter.gammaConvert(pixels, gamma);
		BufferedImage ans = new BufferedImage(w, h, image.getType());
		ans.getRaster().setPixels(0, 0, w, h, pixels);
		return ans;
	}

	/////////////////////////////////////////////////////////////
	// ファイル処理
	/////////////////////////////////////////////////////////////

	/** 編集結果を実寸でCSVまたはExcelに保存する。平滑化したコピーも一緒に保存する */
	public final void exportData() {
		// Works on a clone. The subclass conversion and the inverse metrics bring it to stored
		// units, and neck lengths are computed before saving. A smoothed copy and the current
		// detection parameters are saved along with it.
		SnakeCapcel capcel = (SnakeCapcel)snakeCapcel.clone();
		modifySnakeCapcelForExport(capcel);
		capcel.applyMetricsInv(metrics);
		new NeckLengthCalculater().LengthCalc(capcel);
		ExportFileOperator.getInstance().save(this, capcel, smooth(capcel, mainTab.getSmoothingLevelValue()),
				metrics, getData().getName(), mainTab.getCenterlineScaleValue(),
				mainTab.getSpineDistanceValue(), mainTab.getSpineSensitivityValue());
	}

	/** 各ノードを親・子との平均に置き換えることをlevel回繰り返したコピー */
	private static SnakeCapcel smooth(SnakeCapcel capcel, int level) {
		// Every new position is computed from the old positions before any node moves, so the
		// order of the nodes does not change the result. A node at x=0 with a parent at 3 and one
		// child at 6 moves to (0+3+6)/3 = 3. Dummy parents are left out of the average, dummy
		// nodes never move, and level 0 returns an unchanged clone.
		SnakeCapcel ans = (SnakeCapcel)capcel.clone();
		Snake snake = ans.getSnake();
		for (int l = 0; l < level; l++) {
			Point3d[] next = new Point3d[snake.size()];
			for (int i = 0; i < next.length; i++) {
				Snaxel s = snake.get(i);
				next[i] = new Point3d(s);
				// n counts the node itself, plus its parent when that counts, plus one for each
				// child, which the loop's update clause adds.
				int n = 1;
				if (s.parent != null && !s.parent.isDummy()) {
					next[i].add(s.parent);
					n++;
				}
				for (Iterator<Snaxel> it = s.children(); it.hasNext(); n++)
					next[i].add(it.next());
				next[i].scale(1.0 / n);
			}
			for (int i = 0; i < next.length; i++)
				if (!snake.get(i).isDummy())
					snake.get(i).set(next[i]);
		}
		return ans;
	}

	/** CSVまたはExcelから読み込んで表示する */
	public final void importData() {
		// A null result ends the import without touching the current state. Coordinates are scaled
		// with the metrics stored in the file, not the frame's, unless the file holds pixels. The
		// subclass conversion follows, and setSnakeCapcel makes the import one undo step.
		SnakeCapcelWithMetrics loaded = ExportFileOperator.getInstance().load(this);
		if (loaded == null) return;
		SnakeCapcel capcel = loaded.snakeCapcel;
		if (!loaded.isPixelImport())
			capcel.applyMetrics(loaded.metrics);
		modifySnakeCapcelForImport(capcel);
		setSnakeCapcel(capcel);
	}

	public final void saveImage() {
		zenrilix.saveImage(this, getData().getImage());
	}

	/** 頸部長を求め、実寸で3D表示する */
	public final void create3DView() {
		// Prepared the same way as for export, but without the smoothed copy.
		SnakeCapcel capcel = (SnakeCapcel)snakeCapcel.clone();
		modifySnakeCapcelForExport(capcel);
		capcel.applyMetricsInv(metrics);
		new NeckLengthCalculater().LengthCalc(capcel);
		zenrilix.create3DView(capcel, getData().getName());
	}

	/**
	 * Returns JOptionPane's YES_OPTION or NO_OPTION, or CLOSED_OPTION when the dialog is
	 * dismissed.
	 */
	public final int confirmationOverwriteDialog(Component parent) {
		return JOptionPane.showConfirmDialog(parent, "The file exists. Overwrite?",
				"Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
	}

	/** 閉じるボックスと同じく閉じる */
	public final void close() {
		// Sending WINDOW_CLOSING runs the same window listeners and default close operation as the
		// title-bar button.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
}
