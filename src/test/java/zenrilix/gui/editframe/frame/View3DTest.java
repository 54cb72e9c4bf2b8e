/*
 * Checks the 3D windows: the edit result shown by the 3D View button, a tree read from an NL file
 * through importNL, and shapes that Util3D builds. shown3D returns the snake capcel of the last
 * visible ZenrilixFrame3D in Frame.getFrames, so a 3D window must already be open when it is
 * called.
 */
package zenrilix.gui.editframe.frame;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import org.junit.Test;

import zenrilix.gui.SwingDriver;
import zenrilix.gui.frame.ZenrilixFrame3D;
import zenrilix.gui.main.Zenrilix;
import zenrilix.info.SnakeCapcel;
import zenrilix.model3d.Util3D;

/**
 * 編集結果の3D View と、File > Open NL File の3D表示。
 */
public class View3DTest {

	private static SnakeCapcel shown3D() {
		ZenrilixFrame3D ans = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof ZenrilixFrame3D && f.isVisible())
				ans = (ZenrilixFrame3D)f;
		return ans.getData().getSnakeCapcel();
	}

	@Test
	public void view3DShowsTheResultInRealUnitsWithNeckLengths() throws Exception {
		final ZenrilixFrame2DPaint frame = ExportImportTest.frameWithResult(0);
		SwingDriver.onEdt(() -> {
			SwingDriver.button(frame, "3D View").doClick();
			SnakeCapcel shown = shown3D();
			// frameWithResult adds two nodes but three are shown, and index 2 is the node at pixel
			// 30, given in real units.
			assertEquals(3, shown.getSnake().size());
			assertEquals(30 * 0.043, shown.getSnake().get(2).x, 1e-9);
			assertEquals(1, shown.getSpineHeadInfoList().size());
			// The neck length of 10 pixels shows as 10 * 0.043 = 0.43.
			assertEquals(10 * 0.043, shown.getSpineHeadInfoList().get(0).getNeckLong(), 1e-9);
		});
	}

	@Test
	public void openNLFileShowsTheTree() throws Exception {
		final File dir = Files.createTempDirectory("nl").toFile();
		// The file holds one Dendrite block of three points, each written as four numbers.
		Files.write(new File(dir, "tree.asc").toPath(), String.join("\n",
				"; header", "", "((Dendrite)", "  (0 0 0 2)", "  (10 0 0 2)", "  (20 5 1 4)", ")  ;  End of tree").getBytes());
		final Zenrilix[] main = new Zenrilix[1];
		SwingDriver.onEdt(() -> main[0] = new Zenrilix());
		SwingDriver.choose(main[0]::importNL, dir, "tree.asc", null);
		SwingDriver.onEdt(() -> {
			SnakeCapcel shown = shown3D();
			assertEquals(4, shown.getSnake().size());	// 根 + 3ノード
			// The last point keeps x 20 exactly, with no scaling.
			assertEquals(20.0, shown.getSnake().get(3).x, 0.0);
		});
	}

	@Test
	public void aSphereAfterASpineIsRoundAndLinesHaveTheirColour() {
		// The ellipsoid is built and then discarded, and the sphere built after it must equal a
		// pure translation to (1, 2, 3) with no leftover squash or tilt.
		Util3D.createEllipsoidTg(Util3D.GRAY, 0, 0, 0, 1, 0.5, new Vector3d(1, 0, 0));	// 平たく傾いた楕円体
		Transform3D t = new Transform3D();
		Util3D.createSphereTg(Util3D.GRAY, 1, 2, 3, 1).getTransform(t);
		Transform3D moved = new Transform3D();
		moved.setTranslation(new Vector3d(1, 2, 3));
		assertEquals(moved, t);
		Color3f c = new Color3f();
		// The line's coloring attributes must carry the colour passed to createLine.
		Util3D.createLine(1, 0, 0, Util3D.GRAY, 1).getAppearance().getColoringAttributes().getColor(c);
		assertEquals(Util3D.GRAY, c);
	}
}
