/*
 * Test helpers that let a test thread drive Swing windows. Work is handed to the event thread with
 * invokeAndWait. Components are found by depth-first search, and a test waits for a modal dialog
 * that an action opens. open starts the action, answer or choose fills in and approves the dialog,
 * and each then waits until the action has finished.
 */
package zenrilix.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * テストのスレッドから、イベントスレッドの画面を操作する。
 */
public final class SwingDriver {

	private SwingDriver() {
	}

	public static void onEdt(Runnable r) throws Exception {
		// invokeAndWait throws when it is called on the event thread, so these helpers must run on
		// a test thread.
		SwingUtilities.invokeAndWait(r);
	}

	/** コンテナの中から最初に見つかった型の部品 */
	public static <T> T find(Container c, Class<T> type) {
		// This is a pre-order, depth-first search. A match found at one level wins over anything
		// nested in later siblings, and the result is null when nothing matches.
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) return type.cast(k);
			T t = k instanceof Container ? find((Container)k, type) : null;
			if (t != null) return t;
		}
		return null;
	}

	/** コンテナの中の、textと書かれたボタン */
	public static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton)k).getText())) return (AbstractButton)k;
			AbstractButton b = k instanceof Container ? button((Container)k, text) : null;
			if (b != null) return b;
		}
		return null;
	}

	/** イベントスレッドでactionを始め、それが開くモーダルダイアログを待って返す */
	public static JDialog open(Runnable action) throws Exception {
		// invokeLater is used because the action blocks inside its modal dialog. Polling every 50
		// ms never ends if no modal dialog appears, so the tests that use it set timeouts.
		SwingUtilities.invokeLater(action);
		final JDialog[] d = new JDialog[1];
		while (d[0] == null) {
			Thread.sleep(50);
			onEdt(new Runnable() {
				public void run() {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing() && ((JDialog)w).isModal())
							d[0] = (JDialog)w;
				}
			});
		}
		return d[0];
	}

	/** ダイアログの入力欄にtextを入れ(nullなら入れず)、buttonと書かれたボタンを押して、ダイアログを開いた処理の終わりを待つ */
	public static void answer(final JDialog d, final String text, final String button) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				if (text != null) find(d, JTextField.class).setText(text);
				button(d, button).doClick();
			}
		});
		// This empty task runs only after the event in which the click finished. When the dialog
		// closes, that is also when the code that opened it has returned.
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * actionが開くファイル選択ダイアログで、拡張子extのフィルタ(nullならそのまま)とdirを選び、
	 * nameのファイル(nullなら入っている名前のまま)を承認して、actionの終わりを待つ
	 */
	public static void choose(Runnable action, final File dir, final String name, final String ext) throws Exception {
		final JFileChooser fc = find(open(action), JFileChooser.class);
		onEdt(new Runnable() {
			public void run() {
				for (FileFilter f : fc.getChoosableFileFilters())
					if (f.toString().equals(ext)) fc.setFileFilter(f);
				fc.setCurrentDirectory(dir);
				// Typing into the name field and then firing the approve action behaves like
				// pressing the approve button.
				if (name != null) ((BasicFileChooserUI)fc.getUI()).setFileName(new File(dir, name).getPath());	// 名前欄に打つ
				((BasicFileChooserUI)fc.getUI()).getApproveSelectionAction().actionPerformed(null);
			}
		});
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}
}
