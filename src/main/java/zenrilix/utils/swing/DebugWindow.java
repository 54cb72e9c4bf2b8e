/*
 * Frame with a read-only, always-scrollable text area that output can be redirected into.
 * createPrintStream wraps the area in a JTextAreaOutputStream, and closing the window only hides
 * it.
 */
package zenrilix.utils.swing;

import java.awt.event.WindowEvent;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * 標準出力等をカスタマイズすることが案外難しいので。
 * 強制的なデバッグウインドウを出すための。<br>
 */
public class DebugWindow extends JFrameWithListener {

	private final JTextArea jTextArea;

	/**
	 * デバッグウインドウの作成
	 */
	public DebugWindow(final String title) {
		super(title);
		jTextArea = new JTextArea(15, 50);
		
		JScrollPane scrollPane = new JScrollPane(
				jTextArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		jTextArea.setEditable(false);
		getContentPane().add(scrollPane);
		// The default close is disabled so that windowClosing below just hides the frame; the text
		// area and any stream writing to it stay in place for when the frame is shown again.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		pack();
	}
	
	
	/**
	 * @return Systemクラスの標準出力を結び付けるためのPrintStream
	 */
	public PrintStream createPrintStream(){
		// Each call makes a new stream over the same text area.
		return new PrintStream(new JTextAreaOutputStream(jTextArea));	
	}
	
	@Override
	public void windowClosing(WindowEvent arg0) {
		setVisible(false);
	}
	
}
