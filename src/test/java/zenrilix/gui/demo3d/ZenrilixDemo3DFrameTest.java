package zenrilix.gui.demo3d;

import static org.junit.Assert.assertTrue;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.TransformGroup;

import org.junit.Test;

import com.sun.j3d.utils.geometry.Box;

public class ZenrilixDemo3DFrameTest {

	@Test
	public void sceneHoldsACuboidTheMouseMoves() {
		BranchGroup scene = ZenrilixDemo3DFrame.createScene();
		TransformGroup mouse = (TransformGroup)scene.getChild(0);
		assertTrue(mouse.getCapability(TransformGroup.ALLOW_TRANSFORM_WRITE));
		boolean box = false;
		for (int i = 0; i < mouse.numChildren(); i++)
			if (mouse.getChild(i) instanceof TransformGroup)
				box |= ((TransformGroup)mouse.getChild(i)).getChild(0) instanceof Box;
		assertTrue(box);
	}
}
