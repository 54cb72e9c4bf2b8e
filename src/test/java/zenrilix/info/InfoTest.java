/*
 * Checks deep copies of Snake and Document, the centre that getScale gives for a small tree, the
 * neck length of a spine near a long end segment, and how peak and bottom are picked from a light
 * profile.
 */
package zenrilix.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;

import org.junit.Test;

import zenrilix.info.utils.Document;
import zenrilix.info.utils.NeckLengthCalculater;

/**
 * 編集の取り消しや書き出しが使う、デンドライト・スパイン・ドキュメントの複製と計算。
 */
public class InfoTest {

	@Test
	public void aSnakeCloneKeepsItsTreeAfterARemovalAndWithNodesAtOnePlace() {
		Snake snake = new Snake();
		snake.addChild(new Snaxel(1, 1, 0, 1));
		snake.addChild(new Snaxel(5, 5, 0, 1));
		snake.addChild(new Snaxel(5, 5, 0, 1));	// 同じ座標のノード(読み込んだ木など)
		Snake copy = (Snake)snake.clone();
		// Indices 0 to 3 run from the root through the three added nodes, and assertSame checks
		// identity, so each copied node's parent must be the copy of the node before it, even for
		// the two nodes at (5,5,0).
		for (int i = 1; i < 4; i++)
			assertSame(copy.get(i - 1), copy.get(i).parent);
		snake.removeDendrite();
		// After removeDendrite the root has no children, and a clone taken then must keep that
		// empty tree.
		assertEquals(0, ((Snake)snake.clone()).getInit().numChildren());
	}

	@Test
	public void theCentreOfA3DModelLeavesOutTheRoot() {
		Snake snake = new Snake();
		snake.addChild(new Snaxel(2, 4, 0, 1));
		snake.addChild(new Snaxel(4, 8, 2, 1));
		// The two added nodes average to x = (2+4)/2 = 3 and y = (4+8)/2 = 6.
		assertEquals(3, snake.getScale().x, 1e-9);
		assertEquals(6, snake.getScale().y, 1e-9);
	}

	@Test
	public void neckOfASpineByAFarEndNodeReachesItsSegment() {
		Snake snake = new Snake();
		snake.addChild(new Snaxel(0, 0, 0, 1));
		snake.addChild(new Snaxel(2000, 0, 0, 1));	// 親から1024以上離れた、子のない端
		SnakeCapcel capcel = new SnakeCapcel(snake);
		SpineHeadInfo spine = new SpineHeadInfo(0, 1990, 5, 0, 1, 0);
		capcel.getSpineHeadInfoList().add(spine);
		new NeckLengthCalculater().LengthCalc(capcel);
		// The expected 3 shows that the calculation still measured the spine against the segment
		// whose end is 2000 away from its parent.
		assertEquals(3, spine.getNeckShort(), 1e-9);
	}

	@Test
	public void aDocumentCloneKeepsItsProjection() {
		Document d = new Document(new BufferedImage(4, 3, BufferedImage.TYPE_BYTE_GRAY));
		d.getMIP().getRaster().setSample(1, 1, 0, 7);
		assertEquals(7, ((Document)d.clone()).getMIP().getRaster().getSample(1, 1, 0));
	}

	@Test
	public void bottomIsTheSteepestRiseUpToThePeak() {
		SpineHeadInfo spine = new SpineHeadInfo(0, 0, 0, 0, 1, 0);
		spine.setLightArray(new double[] { 0, 10, 100, 50 });
		spine.setDataZ();
		assertEquals(2, spine.getPeakZ(), 0.0);
		// The steps in the profile are +10 from 0 to 1 and +90 from 1 to 2, so the peak is index 2
		// and the steepest rise up to it starts at index 1.
		assertEquals(1, spine.getBottomZ(), 0.0);
	}
}
