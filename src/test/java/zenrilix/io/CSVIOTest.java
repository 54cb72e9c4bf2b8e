/*
 * Exports a small two-branch tree with one spine and its metrics to CSV under a German default
 * locale, then imports the file and checks that the coordinates, parent links, leaf nodes, metrics
 * and spine position survive.
 */
package zenrilix.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.Locale;

import org.junit.Test;

import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.SnakeCapcelWithMetrics;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.utils.Metrics;

public class CSVIOTest {

	@Test
	public void exportedFileIsReadBackUnderAnyLocaleWithItsTree() throws Exception {
		Locale saved = Locale.getDefault();
		// German formatting writes decimals with a comma, so both export and import must give the
		// same numbers whatever the default locale is.
		Locale.setDefault(Locale.GERMANY);
		try {
			Snake snake = new Snake();
			snake.addChild(new Snaxel(1.25, 2.5, 0.45, 0.3));
			snake.addChild(new Snaxel(3.5, 2.5, 0.45, 0.3));
			snake.setActiveInit();
			snake.addChild(new Snaxel(1.25, 2.5, 0.45, 0.3));	// 別の枝の、同じ位置のノード
			SnakeCapcel capcel = new SnakeCapcel(snake);
			capcel.getSpineHeadInfoList().add(new SpineHeadInfo(0, 2.0, 1.5, 0.9, 0.25, 0.5));
			File f = File.createTempFile("snake", ".csv");
			f.deleteOnExit();

			CSVIO.getInstance().exportSnake(1, f, capcel, capcel, new Metrics(0.043, 0.043, 0.45), 2.41, 6.0, 1.53);
			SnakeCapcelWithMetrics loaded = CSVIO.getInstance().importSnake(f);

			Snake back = loaded.snakeCapcel.getSnake();
			assertEquals(5, back.size());	// 読み込み側の根 + ファイルの根 + 3ノード
			assertEquals(3.5, back.get(3).x, 1e-9);
			// Index 2 is the first added node and index 3 its child at x = 3.5; index 4 has the
			// same coordinates as index 2 but must come back as a separate leaf.
			assertSame(back.get(2), back.get(3).parent);
			assertEquals(0, back.get(4).numChildren());
			assertEquals(0.043, loaded.metrics.getX(), 1e-9);
			assertEquals(1.5, loaded.snakeCapcel.getSpineHeadInfoList().get(0).y, 1e-9);
		} finally {
			// Restoring the default in finally keeps later tests from running under the German
			// locale, even if an assertion fails.
			Locale.setDefault(saved);
		}
	}
}
