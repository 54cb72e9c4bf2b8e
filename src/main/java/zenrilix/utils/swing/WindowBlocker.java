package zenrilix.utils.swing;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Component intended to block user interaction with other components.
 * <p>
 * Usage: add this component to glass pane of your window. Show it as needed
 * by {@link #block()} and hide it by {@link #unBlock()}.
 */
public class WindowBlocker extends JComponent {

	/**
	 * block() stores the cursor that unBlock() restores, so calls are to be paired.
	 */
	private Cursor oldCursor;

	public WindowBlocker() {
		// Consumes mouse events so they do not reach the components below.
		MouseAdapter adapter = new MouseAdapter() {
		};
		addMouseListener(adapter);
		addMouseMotionListener(adapter);
		addMouseWheelListener(adapter);
	}

	public void block() {
		oldCursor = getCursor();
		Cursor cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		setCursor(cursor);
		setVisible(true);
	}

	public void unBlock() {
		setCursor(oldCursor);
		setVisible(false);
	}
}
