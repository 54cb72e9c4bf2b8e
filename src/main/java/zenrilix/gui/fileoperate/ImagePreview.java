/*
 * Thumbnail component for a file chooser: on each selected-file change it reads the file with
 * ImageIO, scales the longer side to 150 pixels keeping the aspect ratio, and repaints; a file
 * ImageIO cannot read leaves it blank.
 */
package zenrilix.gui.fileoperate;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * ファイル選択ダイアログで選択中の画像のサムネイル
 */
@SuppressWarnings("serial")
public class ImagePreview extends JComponent implements PropertyChangeListener {
	private static final int SIZE = 150;

	private Image thumbnail = null;

	public ImagePreview(final JFileChooser fc){
		setPreferredSize(new Dimension(SIZE, SIZE));
	}

	@Override
	public void propertyChange(final PropertyChangeEvent e) {
		if(!JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) return;

		// Cleared first so a failed read or a directory leaves the preview empty instead of
		// showing the previous file.
		thumbnail = null;
		final File f = (File)e.getNewValue();
		if(f != null && f.isFile()){
			try {
				final BufferedImage image = ImageIO.read(f);
				if(image != null){
					// A -1 dimension keeps the aspect ratio: a 600x300 image becomes 150x75 and a
					// 300x600 image 75x150.
					thumbnail = (image.getWidth() > image.getHeight())
						? image.getScaledInstance(SIZE, -1, Image.SCALE_FAST)
						: image.getScaledInstance(-1, SIZE, Image.SCALE_FAST);
				}
			} catch (final IOException ex) {}
		}
		repaint();
	}

	@Override
	protected void paintComponent(final Graphics g) {
		if(thumbnail != null){
			g.drawImage(thumbnail, 0, 0, this);
		}
	}
}
