/*
 * Checks three ImageStack behaviours: taking a whole list of images into an empty stack, returning
 * false from a failed save without leaving a file descriptor open, and copying a colour image so
 * that every band's samples match the source.
 */
package zenrilix.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;

public class ImageStackTest {

	@Test
	public void anEmptyStackTakesAllImages() {
		ArrayList<BufferedImage> images = new ArrayList<>();
		images.add(new BufferedImage(4, 3, BufferedImage.TYPE_BYTE_GRAY));
		images.add(new BufferedImage(4, 3, BufferedImage.TYPE_BYTE_GRAY));
		ImageStack stack = new ImageStack();
		stack.addAll(images);
		assertEquals(2, stack.getD());
	}

	@Test
	public void aSaveThatFailsClosesItsFile() throws Exception {
		File full = new File(Files.createTempDirectory("image").toFile(), "full.tif");
		Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"));	// 書くと「空きがない」
		ImageStack stack = new ImageStack();
		stack.add(new BufferedImage(4, 3, BufferedImage.TYPE_BYTE_GRAY));
		// Each entry under /proc/self/fd is an open descriptor of this process, so equal counts
		// before and after the save show that the failed write closed the file it opened; this
		// only works on Linux.
		int open = new File("/proc/self/fd").list().length;
		assertFalse(ImageStack.save(full, stack));
		assertEquals(open, new File("/proc/self/fd").list().length);
	}

	@Test
	public void aColourImageIsCopiedWithAllBands() {
		BufferedImage colour = new BufferedImage(4, 3, BufferedImage.TYPE_3BYTE_BGR);
		// One non-zero pixel keeps the comparison from passing on two blank images; getPixels
		// returns three samples per pixel here, so 4 x 3 x 3 = 36 values are compared.
		colour.setRGB(3, 2, 0x102030);
		assertArrayEquals(colour.getRaster().getPixels(0, 0, 4, 3, (int[])null),
				ImageStack.copy(colour).getRaster().getPixels(0, 0, 4, 3, (int[])null));
	}
}
