/*
 * An abstract frame that registers itself as its own window listener with empty handlers, so
 * subclasses override only the events they need.
 */
package zenrilix.utils.swing;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

/**
 * 自身をWindowListenerとして登録するJFrame。<br>
 * 閉じる処理はwindowClosingに任せる。
 */
@SuppressWarnings("serial")
public abstract class JFrameWithListener extends JFrame implements WindowListener {

	public JFrameWithListener() {
		super();
		init();
	}

	public JFrameWithListener(final String title) {
		super(title);
		init();
	}

	private void init() {
		// The window does not close on its own; a subclass must hide or dispose it in
		// windowClosing, or the close button does nothing.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
	}

	public void windowOpened(WindowEvent e) {}
	public void windowClosing(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
}
