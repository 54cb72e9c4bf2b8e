/*
 * Builds 3D scenes from a one-page temporary TIFF and from no image at all. It checks that the
 * mouse-driven transform group carries a box whose front face has a texture only when an image
 * path is given.
 */
package zenrilix.gui.demo3d;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Texture;
import javax.media.j3d.TransformGroup;

import org.junit.Test;

import com.sun.j3d.utils.geometry.Box;

public class ZenrilixDemo3DFrameTest {

	/** マウスで動くTransformGroupの下の直方体の、正面の画像 */
	private static Texture boxTexture(BranchGroup scene) {
		// The scene's first child must be the transform group that the mouse rotates, and the
		// mouse behaviour needs its transform to be writable.
		TransformGroup mouse = (TransformGroup)scene.getChild(0);
		assertTrue(mouse.getCapability(TransformGroup.ALLOW_TRANSFORM_WRITE));
		Box box = null;
		// The last transform-group child wins, and its first child must be the Box. If none is
		// found, box stays null and the next line fails.
		for (int i = 0; i < mouse.numChildren(); i++)
			if (mouse.getChild(i) instanceof TransformGroup)
				box = (Box)((TransformGroup)mouse.getChild(i)).getChild(0);
		return box.getAppearance(Box.FRONT).getTexture();
	}

	@Test
	public void cuboidTheMouseMovesCarriesTheImageOfThePath() throws Exception {
		File image = File.createTempFile("stack", ".tif");
		image.deleteOnExit();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_BYTE_GRAY), "tif", image);
		assertNotNull(boxTexture(ZenrilixDemo3DFrame.createScene(image.getPath(), null)));
		assertNull(boxTexture(ZenrilixDemo3DFrame.createScene(null, null)));
	}
}
