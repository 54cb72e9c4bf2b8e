/*
 * Exports and imports snake data through one shared file chooser, and picks the CSV or Excel
 * handler from extMap by the chosen file's extension. save proposes the image's base name,
 * resolves and checks the target file, then exports with a type code taken from the accessory
 * SelectPanel. Chooser property events keep that panel enabled only while the Excel filter is not
 * selected. load resolves the file the same way and passes it to the matching importer.
 */
package zenrilix.gui.fileoperate;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;
import zenrilix.gui.main.ZenrilixOptionPane;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.SnakeCapcelWithMetrics;
import zenrilix.info.utils.Metrics;
import zenrilix.io.CSVIO;
import zenrilix.io.ExcelIO;
import zenrilix.io.SnakeIO;
import zenrilix.utils.common.Utils;

public class ExportFileOperator extends JFileOperator implements PropertyChangeListener{
	private static final ExportFileOperator singleton;

	public static final ExportFileOperator getInstance(){
		return singleton;
	}

	private static final Map<String, SnakeIO> extMap = new HashMap<>();

	static{
		extMap.put(CSVIO.EXT, CSVIO.getInstance());
		extMap.put(ExcelIO.EXT, ExcelIO.getInstance());

		singleton = new ExportFileOperator();
	}

	private SelectPanel panel = new SelectPanel();


	private ExportFileOperator(){
		fc.setAccessory(panel);
		fc.addPropertyChangeListener(this);
		fc.setAcceptAllFileFilterUsed(false);
	}


	/**
	 * 現在のEditframeをファイルに保存します。<br>
	 */
	public final void save(
			final ZenrilixFrame2DPaint paintFrame,
			final SnakeCapcel snakeCapcel,
			final SnakeCapcel snakeCapcel_smoothed,
			final Metrics metrics,
			final String imageFileName,
			final double scale,
			final double distance,
			final double sensitivity
	){
		// Keeps the last token after splitting on backslash and slash, then cuts at the first dot;
		// for example "dir/cell01.tif" gives "cell01", and a name with no dot is kept whole.
		final StringTokenizer st1 = new StringTokenizer(imageFileName,"\\/");
		String imageFileName_target = "";
		while(st1.hasMoreTokens()){
			imageFileName_target = st1.nextToken();
		}

		int index;
		if((index = imageFileName_target.indexOf('.')) < 0) index = imageFileName_target.length();

		final String imageFileName_target2 = imageFileName_target.substring(0,index);
		//保存先ファイル名がある程度分かるようにデフォルト値を設定
		((BasicFileChooserUI)fc.getUI()).setFileName(imageFileName_target2);


		if(fc.showSaveDialog(paintFrame) == JFileChooser.APPROVE_OPTION){
			final File f = verifyFile(fc);
			if(f == null) return;

			// Only an explicit NO_OPTION from the overwrite prompt stops the export.
			if(f.exists() && paintFrame.confirmationOverwriteDialog(null)==JOptionPane.NO_OPTION) return;

			final SnakeIO io = extMap.get(Utils.getExtension(f));

			// 2: pixel, 1: real, 0: no type selection
			if(panel.isEnabled()){
				if(panel.isPixelMode()){
					// Only in pixel mode are both capsules passed through applyMetrics(metrics)
					// before export.
					snakeCapcel.applyMetrics(metrics);
					snakeCapcel_smoothed.applyMetrics(metrics);
					io.exportSnake(2, f, snakeCapcel, snakeCapcel_smoothed, metrics, scale, distance, sensitivity);
				}else{
					io.exportSnake(1, f, snakeCapcel, snakeCapcel_smoothed, metrics, scale, distance, sensitivity);
				}
			}else{
				io.exportSnake(0, f, snakeCapcel, snakeCapcel_smoothed, metrics, scale, distance, sensitivity);
			}
		}
	}

	/**
	 * 外部ファイルからSnakeCapcelをロードします。
	 */
	public final SnakeCapcelWithMetrics load(final Component component){
		// Returns null when the dialog is cancelled or verifyFile rejects the file.
		if(fc.showOpenDialog(component) == JFileChooser.APPROVE_OPTION){
			final File f = verifyFile(fc);
			if(f == null) return null;
			return extMap.get(Utils.getExtension(f)).importSnake(f);
		}

		return null;
	}

	private static File verifyFile(final JFileChooser fc){
		final File f = fc.getSelectedFile();
		//ファイル名に「.」が入っていた場合、この後期待どうりに動作しない可能性がある
		if(!new File(f.getParent()).exists()){
			ZenrilixOptionPane.errorDialog(null, "File name error! The file wasn\'t saved.");
			return null;
		}
		// Given a file, JFileChooser uses its parent, so the next dialog opens in the same folder.
		fc.setCurrentDirectory(f);

		String ext = Utils.getExtension(f);
		// An empty or unregistered extension gets a dot and the selected filter's toString()
		// appended; for example "cell01" becomes "cell01." followed by the filter string.
		if(ext.equals("") || !extMap.containsKey(ext)){
			ext = fc.getFileFilter().toString();
			return new File(f.getAbsolutePath()+"."+ext);
		}else{
			return f;
		}
	}

	@Override
	protected Collection<FileFilter> createFileFilters(){
		final Collection<FileFilter> filters = new Vector<>();
		filters.add(extMap.get(CSVIO.EXT).createFileFilter());
		filters.add(extMap.get(ExcelIO.EXT).createFileFilter());
		return filters;
	}
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// Re-evaluated on every chooser property change: the export-type fields are enabled unless
		// the selected filter's string equals ExcelIO.EXT.
		panel.setFieldEnabled(!fc.getFileFilter().toString().equals(ExcelIO.EXT));
	}

}
