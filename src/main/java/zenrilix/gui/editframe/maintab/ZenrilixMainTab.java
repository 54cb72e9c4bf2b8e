/*
 * Builds the six-tab parameter panel of the edit frame and gives out the values typed into it. The
 * constructor calls createGUI, which builds each tab in turn through the create...Tab methods.
 * Those methods also store the text fields and labels in fields, so each getter and setter below
 * works only after its tab has been built. Every command button on the tabs gets the parent frame.
 * The ParameterGenerator getters parse their text field on each call and turn text that cannot be
 * parsed into NaN or a fallback value. Metrics and image size are pushed in from outside through
 * setMetrics and setImageInfo and shown in labels.
 */
package zenrilix.gui.editframe.maintab;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import zenrilix.detect.corrcectdendrite.CenterLineZManager;
import zenrilix.detect.spine.SpineAlgorithmManager;
import zenrilix.gui.editframe.commandbut.AutoCenterButton;
import zenrilix.gui.editframe.commandbut.AutoSpineButton;
import zenrilix.gui.editframe.commandbut.ChangeDiameterButton;
import zenrilix.gui.editframe.commandbut.ChangeMetricsButton;
import zenrilix.gui.editframe.commandbut.ChangeWidthButton;
import zenrilix.gui.editframe.commandbut.ChangeWidthByRangeButton;
import zenrilix.gui.editframe.commandbut.ClassifyButton;
import zenrilix.gui.editframe.commandbut.CloseButton;
import zenrilix.gui.editframe.commandbut.ExportButton;
import zenrilix.gui.editframe.commandbut.Image3DButton;
import zenrilix.gui.editframe.commandbut.ImageAdjustButton;
import zenrilix.gui.editframe.commandbut.ImageSaveButton;
import zenrilix.gui.editframe.commandbut.ImportButton;
import zenrilix.gui.editframe.commandbut.LightHistogramButton;
import zenrilix.gui.editframe.commandbut.LightNoiseButton;
import zenrilix.gui.editframe.commandbut.RedoButton;
import zenrilix.gui.editframe.commandbut.RemoveByRadiusButton;
import zenrilix.gui.editframe.commandbut.SwitchBackGroundButton;
import zenrilix.gui.editframe.commandbut.SwitchDendriteButton;
import zenrilix.gui.editframe.commandbut.SwitchHeadButton;
import zenrilix.gui.editframe.commandbut.UndoButton;
import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;
import zenrilix.gui.editframe.infotab.InfoPanel;
import zenrilix.gui.editframe.utils.ParameterGenerator;
import zenrilix.gui.main.SwingUtils;
import zenrilix.image.ImageStack;
import zenrilix.info.utils.Metrics;
import zenrilix.setting.InitSetting;
import zenrilix.utils.swing.LockableTextFiled;

/**
 * パラメータを設定するタブ。
 */
@SuppressWarnings("serial")
public class ZenrilixMainTab extends JTabbedPane implements ParameterGenerator {
	/** 樹状突起検出のスケールを入力するフィールド。 */
	private LockableTextFiled scaleField;
	/** スパイク検出の感度の閾値を入力するフィールド。 */
	private LockableTextFiled threshField;
	/** 検出するスパイクの実際の距離を入力するフィールド。 */
	private LockableTextFiled distField;
	/** 平滑化する度合を入力するフィールド。 */
	private LockableTextFiled smlevelField;
	/** 自動検出する際のパラメータを入力するフィールド。 */
	private LockableTextFiled paramField;
	/** 編集時のスケールを入力するフィールド。 */
	private LockableTextFiled editscaleField;
	/** 画像情報の単位 */
	Metrics metrics = InitSetting.metrics;
	/** タイトルの枠 */
	private final Border titleBorder = new BevelBorder(BevelBorder.RAISED,
			getBackground(), Color.GRAY);

	/** 編集モード選択パネルの最大の高さ */
	private static final int MAX_MODEPANEL_HEIGHT = 15;

	/** タブ内パネルの幅 */
	private final static int PANELX = 240;

	/** 樹状突起検出の際に中心線をいじるパネル */
	private CenterLineZManager centerLineZManager;
	/** スパイク検出のアルゴリズムを決めるパネル */
	private SpineAlgorithmManager algorithmManager;

	/**
	 * Created by createChangeMetricsTab; setMetrics writes the current X, Y and Z metrics into
	 * them.
	 */
	private JLabel xlabel, ylabel, zlabel;

	/**
	 * Created by createImageInfoTab and written by setImageInfo.
	 */
	private JLabel labelWidth, labelHeight, labelDepth;
	/**
	 * Created with no text by createFilterTab; they show text only after setSpineDiameterValue or
	 * setDendriteWidthValue is called.
	 */
	private JLabel spine_lower_label, spine_upper_label;
	private JLabel dendrite_lower_label, dendrite_upper_label;

	/**
	 * インスタンスを生成する。
	 * 
	 * @param frame
	 *            親Frame
	 */
	public ZenrilixMainTab(final ZenrilixFrame2DPaint frame) {
		// Places the tabs on top and wraps them into extra rows instead of scrolling when they do
		// not fit.
		super(TOP, WRAP_TAB_LAYOUT);

		// Every tab is built here, during construction, so a subclass override of a create method
		// runs before the subclass's own field initializers. A field assigned in such an override
		// must therefore have no initializer, or that initializer would overwrite it.
		createGUI(frame);
	}

	/**
	 * The order of the addTab calls fixes the tab indices 0 to 5 that setToolTipTextAt uses below.
	 * Inserting or moving a tab shifts those indices, and the tooltips would then land on the
	 * wrong tabs.
	 */
	protected void createGUI(final ZenrilixFrame2DPaint frame) {
		addTab("Detect", createDetectTab(frame));
		addTab("Edit", createEditTab(frame));
		addTab("Filter", createFilterTab(frame));
		addTab("File", createFileTab(frame));
		addTab("Metrics", createChangeMetricsTab(frame));
		addTab("Image", createImageInfoTab());
		setToolTipTextAt(0, "自動検出関係");
		setToolTipTextAt(1, "スパインやデンドライトを手動編集");
		setToolTipTextAt(2, "デンドライトやスパインのサイズを指定された範囲内に修正");
		setToolTipTextAt(3, "ファイル処理関係");
		setToolTipTextAt(4, "画像と実際のスケールの値の関係の編集・表示");
		setToolTipTextAt(5, "画像のサイズ");
	}

	/**
	 * 変数の値をパネルに適用させる。
	 */
	public void update() {
		// Both managers are created in createDetectTab, so this call only works after createGUI
		// has built the Detect tab.
		centerLineZManager.update();
		algorithmManager.update();
	}

	/**
	 * <code>Detect</code>タブを生成する。
	 * 
	 * @return <code>Detect</code>タブ
	 */
	protected final JPanel createDetectTab(final ZenrilixFrame2DPaint frame) {

		// GridLayout(0, 1) gives a single column with as many rows as components are added.
		JPanel dendritePanel = new JPanel(new GridLayout(0, 1));
		dendritePanel.setBorder(SwingUtils.createBorder("Dendrite Detection"));

		// The assignments inside add keep references for update and the getters. The default text
		// is what the getters return until the user edits it; for example, getCenterlineScaleValue
		// gives 2.41.
		dendritePanel.add(centerLineZManager = new CenterLineZManager(frame));
		dendritePanel.add(scaleField = new LockableTextFiled(
				"Scale(\u03bcm)", "2.41"));
		dendritePanel.add(new AutoCenterButton(frame));
		// Asks for 240 by 60 pixels; PANELX is the width shared with the spine panel and the
		// edit-mode selector.
		dendritePanel.setPreferredSize(new Dimension(PANELX, 60));

		JPanel spinePanel = new JPanel();
		spinePanel.setBorder(SwingUtils.createBorder("Spine Detection"));
		spinePanel.setLayout(new GridLayout(0, 1));
		spinePanel.add(algorithmManager = new SpineAlgorithmManager(frame));
		spinePanel.add(threshField = new LockableTextFiled("Sensitivity",
				"1.53"));
		spinePanel.add(distField = new LockableTextFiled("Distance(\u03bcm)",
				"6.0"));
		spinePanel.add(paramField = new LockableTextFiled("Parameter", "1.0"));
		spinePanel.add(new AutoSpineButton(frame));

		spinePanel.setPreferredSize(new Dimension(PANELX, 100));

		// BoxLayout Y_AXIS stacks the dendrite and spine sections vertically.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.add(dendritePanel);
		panel.add(spinePanel);
		return panel;
	}

	/**
	 * <code>File</code>タブを生成する。
	 * 
	 * @return <code>File</code>タブ
	 */
	protected final JPanel createFileTab(final ZenrilixFrame2DPaint frame) {
		// Three rows by two columns fit the six buttons exactly.
		JPanel buttunPanel = new JPanel(new GridLayout(3, 2));
		buttunPanel.add(new ExportButton(frame));
		buttunPanel.add(new ImportButton(frame));
		buttunPanel.add(new ImageSaveButton(frame));
		buttunPanel.add(new Image3DButton(frame));
		buttunPanel.add(new CloseButton(frame));
		buttunPanel.add(new LightHistogramButton(frame));

		JPanel textPanel = new JPanel(new GridLayout(1, 1));
		textPanel.setBorder(SwingUtils.createBorder("Smoothing Level"));
		// Defaults to 2; getSmoothingLevelValue parses this text as an integer.
		textPanel.add(smlevelField = new LockableTextFiled("Change Level", "2"));

		JPanel buttunPanel2 = new JPanel(new GridLayout(1, 2));
		buttunPanel2.add(new LightNoiseButton(frame));
		// Glue fills the second grid cell, so the noise button takes only half the row.
		buttunPanel2.add(Box.createGlue());
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(buttunPanel);
		panel.add(textPanel);
		panel.add(buttunPanel2);
		return panel;
	}

	/**
	 * 編集モードの<code>Edit</code>タブを生成する。
	 * 
	 * @return 編集モードの<code>Edit</code>タブ
	 */
	protected JPanel createEditTab(final ZenrilixFrame2DPaint dialog) {
		// The edit-mode selector belongs to the frame. Capping its height at 15 keeps BoxLayout
		// from stretching it vertically.
		JComponent smp = dialog.getEditModeManager();
		smp.setMaximumSize(new Dimension(PANELX, MAX_MODEPANEL_HEIGHT));
		// Four rows by two columns hold the seven buttons and leave the last cell empty.
		JPanel buttonPanel = new JPanel(new GridLayout(4, 2));
		buttonPanel.add(new UndoButton(dialog));
		buttonPanel.add(new RedoButton(dialog));
		buttonPanel.add(new ImageAdjustButton(dialog));
		buttonPanel.add(new SwitchBackGroundButton(dialog));
		buttonPanel.add(new SwitchHeadButton(dialog));
		buttonPanel.add(new SwitchDendriteButton(dialog));
		buttonPanel.add(new ClassifyButton(dialog));

		// With two rows and only one field, the second row stays blank and the field takes the top
		// half of the panel.
		JPanel textPanel = new JPanel(new GridLayout(2, 1));
		textPanel.add(editscaleField = new LockableTextFiled(
				"Edit Scale(\u03bcm)", "0.0215"));

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(smp);
		panel.add(buttonPanel);
		panel.add(textPanel);
		return panel;
	}

	/**
	 * <code>Metrics</code>タブを生成する。
	 * 
	 * @param frame
	 *            親Frame
	 * @return <code>Metrics</code>タブ
	 */
	protected final JPanel createChangeMetricsTab(final ZenrilixFrame2DPaint frame) {
		// Each value label gets its own lowered bevel, while the title labels share titleBorder.
		final Border labelBorder = new BevelBorder(BevelBorder.LOWERED);

		xlabel = InfoPanel.createJLabel(null, labelBorder);
		ylabel = InfoPanel.createJLabel(null, labelBorder);
		zlabel = InfoPanel.createJLabel(null, labelBorder);
		
		// With rows fixed at 6, GridLayout derives the column count as (10 + 5) / 6 = 2 for the
		// ten components added. They fill five rows and the sixth stays empty.
		JPanel panel = new JPanel(new GridLayout(6, 2));
		panel.add(InfoPanel.createJLabel("metrics X", titleBorder));
		panel.add(xlabel);
		panel.add(InfoPanel.createJLabel("metrics Y", titleBorder));
		panel.add(ylabel);
		panel.add(InfoPanel.createJLabel("metrics Z", titleBorder));
		panel.add(zlabel);
		panel.add(new ChangeMetricsButton(frame));
		panel.add(Box.createGlue());
		panel.add(Box.createGlue());
		panel.add(Box.createGlue());
		return panel;
	}

	/**
	 * Replaces the metrics that getEditScaleValue falls back on and shows their X, Y and Z values.
	 * This needs the labels created by createChangeMetricsTab.
	 */
	public final void setMetrics(Metrics metrics) {
		this.metrics = metrics;
		xlabel.setText(String.valueOf(metrics.getX()));
		ylabel.setText(String.valueOf(metrics.getY()));
		zlabel.setText(String.valueOf(metrics.getZ()));
	}

	/**
	 * Returns InitSetting.metrics until setMetrics is called.
	 */
	public final Metrics getMetrics() {
		return metrics;
	}

	/**
	 * <code>Image</code>タブを生成する。
	 * 
	 * @return <code>Image</code>タブ
	 */
	protected final JPanel createImageInfoTab() {
		final Border labelBorder = new BevelBorder(BevelBorder.LOWERED);

		labelWidth = InfoPanel.createJLabel(null, labelBorder);
		labelHeight = InfoPanel.createJLabel(null, labelBorder);
		labelDepth = InfoPanel.createJLabel(null, labelBorder);
		// Eight components in 6 rows give (8 + 5) / 6 = 2 columns, which fill four rows.
		JPanel panel = new JPanel(new GridLayout(6, 2));
		panel.add(InfoPanel.createJLabel("Width", titleBorder));
		panel.add(labelWidth);
		panel.add(InfoPanel.createJLabel("Height", titleBorder));
		panel.add(labelHeight);
		panel.add(InfoPanel.createJLabel("Depth", titleBorder));
		panel.add(labelDepth);
		panel.add(Box.createGlue());
		panel.add(Box.createGlue());
		return panel;
	}

	/**
	 * Shows the stack's width, height and depth as plain integers in the labels from
	 * createImageInfoTab.
	 */
	public void setImageInfo(ImageStack image) {
		labelDepth.setText(Integer.toString(image.getD()));
		labelHeight.setText(Integer.toString(image.getH()));
		labelWidth.setText(Integer.toString(image.getW()));
	}

	/**
	 * スパイク検出の感度の閾値を取得する。
	 * 
	 * @return スパイク検出の感度の閾値
	 */
	@Override
	public final double getSpineSensitivityValue() {
		// Parses the field text on each call. For example, "1.53" gives 1.53, while "abc" or an
		// empty field gives NaN, which callers must check for.
		try {
			return Double.parseDouble(threshField.getText());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/**
	 * 樹状突起検出のスケールを取得する。
	 * 
	 * @return 樹状突起検出のスケール
	 */
	@Override
	public final double getCenterlineScaleValue() {
		// Uses the same parsing rule: text that cannot be parsed gives NaN.
		try {
			return Double.parseDouble(scaleField.getText());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/**
	 * 検出するスパイクの実際の距離を取得する。
	 * 
	 * @return 検出するスパイクの実際の距離
	 */
	@Override
	public final double getSpineDistanceValue() {
		// Text that cannot be parsed gives NaN, as in the other double getters.
		try {
			return Double.parseDouble(distField.getText());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/**
	 * 平滑化する度合を取得する。
	 * 
	 * @return 平滑化する度合
	 */
	public final int getSmoothingLevelValue() {
		try {
			// Integer.parseInt rejects decimals, so "2.5" falls back to 0, as empty text does.
			return Integer.parseInt(smlevelField.getText());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 編集時のスケールを取得する。
	 * 
	 * @return 編集時のスケール
	 */
	public final double getEditScaleValue() {
		try {
			return Double.parseDouble(editscaleField.getText());
		} catch (Exception e) {
			// Text that cannot be parsed falls back to metrics.convertInvR(0.5), using the metrics
			// that setMetrics last set. Because the catch takes any Exception, a null
			// editscaleField also ends here; this is the case in the XZ/YZ subclass, whose Edit
			// tab never creates that field.
			return metrics.convertInvR(0.5);
		}
	}

	/**
	 * スパインの自動検出のパラメータを返す。
	 * 
	 * @return スパインの自動検出のパラメータ
	 */
	public final double getSpineParameterValue() {
		// Text that cannot be parsed gives NaN.
		try {
			return Double.parseDouble(paramField.getText());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/**
	 * The labels come from createFilterTab. String.valueOf prints the double in full; for example,
	 * lower = 0.5 shows "Lower = 0.5".
	 */
	public final void setSpineDiameterValue(final double lower, final double upper) {
		spine_lower_label.setText("Lower = " + String.valueOf(lower));
		spine_upper_label.setText("Upper = " + String.valueOf(upper));
	}

	/**
	 * Uses the same label format for the dendrite width range.
	 */
	public final void setDendriteWidthValue(final double lower, final double upper) {
		dendrite_lower_label.setText("Lower = " + String.valueOf(lower));
		dendrite_upper_label.setText("Upper = " + String.valueOf(upper));
	}

	/**
	 * <code>Filter</code>タブを生成する。
	 * 
	 * @param dialog
	 *            親Frame
	 * @return <code>Filter</code>タブ
	 */
	protected final JPanel createFilterTab(final ZenrilixFrame2DPaint dialog) {
		final Border labelBorder = new BevelBorder(BevelBorder.LOWERED);

		spine_lower_label = InfoPanel.createJLabel(null, labelBorder);
		spine_upper_label = InfoPanel.createJLabel(null, labelBorder);
		dendrite_lower_label = InfoPanel.createJLabel(null, labelBorder);
		dendrite_upper_label = InfoPanel.createJLabel(null, labelBorder);

		// In this two-by-two grid, the lower and upper labels fill the first row and the two
		// filter buttons sit under them.
		JPanel spinePanel = new JPanel(new GridLayout(2, 2));
		spinePanel.add(spine_lower_label);
		spinePanel.add(spine_upper_label);
		spinePanel.add(new ChangeDiameterButton(dialog));
		spinePanel.add(new RemoveByRadiusButton(dialog));
		spinePanel
		.setBorder(SwingUtils.createBorder("Spine Diameter Filter"));

		JPanel dendritePanel = new JPanel(new GridLayout(2, 2));
		dendritePanel.add(dendrite_lower_label);
		dendritePanel.add(dendrite_upper_label);
		dendritePanel.add(new ChangeWidthButton(dialog));
		dendritePanel.add(new ChangeWidthByRangeButton(dialog));
		dendritePanel
		.setBorder(SwingUtils.createBorder("Dendrite Width Filter"));

		JPanel panel = new JPanel();
		// A single column, so the spine and dendrite filters share the height equally.
		panel.setLayout(new GridLayout(0, 1));
		panel.add(spinePanel);
		panel.add(dendritePanel);

		return panel;
	}
}
