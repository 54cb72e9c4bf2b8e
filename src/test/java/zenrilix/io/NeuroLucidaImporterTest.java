/*
 * Writes a small ASC tree with one fork, imports it, and checks that the file is closed afterwards
 * and that both branches hang from the fork node.
 */
package zenrilix.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import zenrilix.info.Snake;
import zenrilix.info.Snaxel;

public class NeuroLucidaImporterTest {

	@Test
	public void branchReturnsToMarkedNode() throws Exception {
		File f = File.createTempFile("tree", ".asc");
		f.deleteOnExit();
		// A bare "(" opens a list of branches and "|" separates them, so both branches start from
		// the node at (10 0 0).
		Files.write(f.toPath(), String.join("\n",
				"; header", "",
				"((Dendrite)", "  (0 0 0 2)", "  (10 0 0 2)",
				"  (", "    (20 5 1 4)", "  |", "    (20 -5 1 1)", "  )",
				")  ;  End of tree").getBytes());

		int open = new File("/proc/self/fd").list().length;
		Snake snake = NeuroLucidaImporter.getSnake(f.getPath());
		assertEquals(open, new File("/proc/self/fd").list().length);	// 読み終えたファイルは閉じている

		assertEquals(5, snake.size());	// dummy root + 4 nodes
		Snaxel fork = snake.get(2);
		assertEquals(10.0, fork.x, 0.0);
		assertEquals(2, fork.numChildren());
		assertEquals(fork, snake.get(3).parent);
		assertEquals(fork, snake.get(4).parent);
		// The file gives 4 for this node, so the expected radius of 2.0 is half of that.
		assertEquals(2.0, snake.get(3).radius, 0.0);
	}
}
