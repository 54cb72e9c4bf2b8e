/*
 * Builds anonymous FileFilter objects for a file chooser that keep directories visible for
 * navigation and accept files whose extension matches ext ignoring case, so "PNG" and "png" both
 * pass.
 */
package zenrilix.gui.fileoperate;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import zenrilix.utils.common.Utils;

public class FileFilterCreator {

	/**
	 * ディレクトリと拡張子extのファイルを受け付けるFileFilterを作成します。<br>
	 * toString()は拡張子を返します。
	 */
	public static FileFilter createFileFilter(final String ext, final String description){
		return new FileFilter(){
			@Override
			public boolean accept(final File f) {
				return f.isDirectory() || Utils.getExtension(f).equalsIgnoreCase(ext);
			}

			@Override
			public String getDescription(){
				return description;
			}

			@Override
			public String toString(){
				return ext;
			}
		};
	}
}
