/*
 * Opens a NeuroLucida .asc file through a single-filter chooser and returns the selected file, or
 * null on cancel.
 */
package zenrilix.gui.fileoperate;

import java.awt.Component;
import java.io.File;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class ImportNLFileOperator extends JFileOperator{

	public File open(final Component component){
		if (fc.showOpenDialog(component) == JFileChooser.APPROVE_OPTION) {
			final File f = fc.getSelectedFile();
			// Remembers the selected file's folder for this operator's next dialog only; unlike
			// the image opener, nothing is written to the ini file.
			fc.setCurrentDirectory(f);
			return f;
		}
		return null;
	}

	@Override
	protected Collection<FileFilter> createFileFilters(){
		final Collection<FileFilter> filters = new Vector<>();
		filters.add(FileFilterCreator.createFileFilter("asc", "NeuroLucida files (*.asc)"));
		return filters;
	}
}
