/*
 * Base class for the edit window's command buttons: each instance keeps the frame it acts on and
 * listens to its own clicks, so a click runs the subclass's execute on the event thread.
 */
package zenrilix.gui.editframe.commandbut;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import zenrilix.gui.editframe.frame.ZenrilixFrame2DPaint;

/**
 * 編集ウィンドウのボタン。押されるとexecuteを実行する。
 */
@SuppressWarnings("serial")
public abstract class EditFrameButton extends JButton implements ActionListener {

	protected ZenrilixFrame2DPaint parentFrame;

	public EditFrameButton(ZenrilixFrame2DPaint frame) {
		parentFrame = frame;
		addActionListener(this);
	}

	public EditFrameButton(ZenrilixFrame2DPaint frame, String text, String tooltip) {
		this(frame);
		setText(text);
		setToolTipText(tooltip);
	}

	public abstract void execute() throws InterruptedException;

	public void actionPerformed(ActionEvent e) {
		try {
			execute();
		} catch (InterruptedException ex) {
			// actionPerformed cannot throw a checked exception, so the interrupt flag is set again
			// for later code to see.
			Thread.currentThread().interrupt();
		}
	}
}
