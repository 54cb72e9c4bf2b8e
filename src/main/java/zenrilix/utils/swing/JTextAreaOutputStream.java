/*
 * Buffers written bytes and appends them to the text area on a newline, an array write or an
 * explicit flush, then clears the buffer.
 */
package zenrilix.utils.swing;

import java.io.ByteArrayOutputStream;

import javax.swing.JTextArea;

/**
 * 書き込まれた文字列をJTextAreaに追加するOutputStream
 */
public class JTextAreaOutputStream extends ByteArrayOutputStream {

	private final JTextArea area;

	public JTextAreaOutputStream(final JTextArea area) {
		this.area = area;
	}

	@Override
	public synchronized void flush() {
		// toString decodes the bytes with the platform default charset.
		area.append(toString());
		reset();
	}

	@Override
	public synchronized void write(int b) {
		super.write(b);
		if (b == '\n')
			flush();
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) {
		super.write(b, off, len);
		flush();
	}
}
