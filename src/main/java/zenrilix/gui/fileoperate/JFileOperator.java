/*
 * Base for the file operators: each instance owns a JFileChooser whose starting folder is read
 * from the first line of ./inifiles/directory.ini and whose filters come from the subclass's
 * createFileFilters.
 */
package zenrilix.gui.fileoperate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public abstract class JFileOperator {
	protected final JFileChooser fc = new JFileChooser();

	public JFileOperator(){
		// ./inifiles/directory.iniファイルの読み込みを試みる
		// 前回画像を読み込んだ際のパスが書き込まれている
		BufferedReader inireader = null;
		String dir = null;

		try{
			inireader = new BufferedReader(new FileReader("./inifiles/directory.ini"));
			dir = inireader.readLine();
		}catch(IOException e){
			// 実行ファイルと同じ場所にフォルダ、ファイルが存在していなければ新規作成
			try{
				File newfile = new File("./inifiles");
				newfile.mkdirs();
				newfile = new File("./inifiles/directory.ini");
				newfile.createNewFile();
			}catch(final IOException e2){
				System.out.println("error");
			}
		}finally{
			try{
				if(inireader!=null){
					inireader.close();
				}
			}catch(final Exception e){}
		}

		// Also covers an empty ini file, where readLine returns null.
		if(dir == null) dir = "C:";
		fc.setCurrentDirectory(new File(dir));

		// Called from the constructor, so overrides run before the subclass's own fields are
		// initialized.
		final Iterator<FileFilter> it = createFileFilters().iterator();
		while(it.hasNext()){
			fc.addChoosableFileFilter(it.next());
		}
	}

	protected abstract Collection<FileFilter> createFileFilters();
}
