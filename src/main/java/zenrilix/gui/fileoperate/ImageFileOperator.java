/*
 * Opens and saves image files through a chooser filtered to suffixes that ImageIO readers report,
 * with an ImagePreview accessory fed by the chooser's property events. open records the chosen
 * file's absolute path in ./inifiles/directory.ini, which the inherited constructor reads back as
 * the starting directory next time. save hands writing to ImageStack.save and shows a dialog on
 * failure.
 */
package zenrilix.gui.fileoperate;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import zenrilix.gui.main.ZenrilixOptionPane;
import zenrilix.image.ImageStack;
import zenrilix.utils.common.Utils;

public class ImageFileOperator extends JFileOperator{

	/**
	 * fc belongs to the superclass and is already constructed when this initializer runs.
	 */
	private final ImagePreview preview = new ImagePreview(fc);

	public ImageFileOperator(){
		fc.addPropertyChangeListener(preview);
		fc.setAccessory(preview);
	}

	/**
	 * 画像読み込み用のダイアログを作成、開きます。<br>
	 * また、画像を読み込み時にそのパスを./inifiles/directory.iniに書き込みます。<br>
	 * 次回起動時に、前回画像を読み込んだディレクトリにこのダイアログが表示されるようにします。<br>
	 * @param component ダイアログを開くクラス
	 * @return ロードしようとする画像ファイル
	 */
	public File open(final Component component){
		if (fc.showOpenDialog(component) == JFileChooser.APPROVE_OPTION) {

			final File f = fc.getSelectedFile();
			fc.setCurrentDirectory(f);

			final String path = f.getAbsolutePath();
			BufferedWriter writer = null;

			try {
				// FileWriter without append replaces the file, so each successful open leaves only
				// the latest path; the path names a file, and JFileChooser falls back to its
				// parent when given it later.
				writer = new BufferedWriter(new FileWriter("./inifiles/directory.ini"));
				writer.write(path,0,path.length());
			} catch (final IOException e) {
				// A failed write is only logged, and the selected file is still returned.
				System.out.println(e + " ini file error");
			}finally{
				try {
					if(writer!=null){
						writer.flush();
						writer.close();
					}
				} catch (final Exception e) {}
			}
			return f;
		}
		return null;
	}

	public void save(final Component component,final ImageStack im) {
		if(fc.showSaveDialog(component) == JFileChooser.APPROVE_OPTION){

			final File f = fc.getSelectedFile();
			fc.setCurrentDirectory(f);

			// The file is passed on exactly as chosen, with no extension added.
			if(!im.save(f)) ZenrilixOptionPane.errorDialog(component, "The file wasn\'t saved.");
		}
	}

	public static class ImageFileFilter extends FileFilter{
		private final ArrayList<String> suffixes = new ArrayList<>();

		public ImageFileFilter(){
			// Collects the suffixes of the first reader for each format name; formats that share a
			// reader add the same suffixes again, which contains() tolerates.
			final String[] formats = ImageIO.getReaderFormatNames();
			for(int i=0;i<formats.length;i++){
				final Iterator<ImageReader> it = ImageIO.getImageReadersByFormatName(formats[i]);
				if(it.hasNext()){
					final ImageReaderSpi irs = it.next().getOriginatingProvider();
					final String[] tmpSuffs = irs.getFileSuffixes();
					for(int j=0;j<tmpSuffs.length;j++){
						suffixes.add(tmpSuffs[j]);
					}
				}
			}
		}
		@Override
		public boolean accept(final File f) {
			// Directories are accepted so the user can navigate; the file's extension is
			// lowercased before lookup, while stored suffixes are kept as the providers report
			// them.
			if(f.isDirectory() || suffixes.contains(Utils.getExtension(f).toLowerCase())){
				return true;
			}
			return false;
		}

		@Override
		public String getDescription(){
			return "Image files";
		}
	}
	@Override
	protected Collection<FileFilter> createFileFilters(){
		final Collection<FileFilter> filters = new Vector<>();
		filters.add(new ImageFileFilter());
		return filters;
	}
}
