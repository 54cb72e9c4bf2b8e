package zenrilix.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;

import org.junit.Test;

import zenrilix.info.utils.Document;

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
		for (int i = 1; i < 4; i++)
			assertSame(copy.get(i - 1), copy.get(i).parent);
		snake.removeDendrite();
		assertEquals(0, ((Snake)snake.clone()).getInit().numChildren());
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
		assertEquals(1, spine.getBottomZ(), 0.0);
	}
}
