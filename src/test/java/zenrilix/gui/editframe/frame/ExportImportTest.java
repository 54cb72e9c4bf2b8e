package zenrilix.gui.editframe.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicFileChooserUI;

import org.junit.Test;

import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.io.CSVIO;

/**
 * 編集結果をFileタブのExportで保存し、CSVIOで読み戻す。
 */
public class ExportImportTest {

	/** 横に延びるデンドライトと、その中点から10ピクセル離れたスパイン1つ */
	private static ZenrilixFrame2DPaint frameWithResult(final double lightVolume) throws Exception {
		final ZenrilixFrame2DPaint frame = EditFrameTest.openEditFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Snake snake = new Snake();
				snake.addChild(new Snaxel(10, 15, 1, 2));
				snake.addChild(new Snaxel(30, 15, 1, 2));
				SnakeCapcel capcel = new SnakeCapcel(snake);
				SpineHeadInfo spine = new SpineHeadInfo(0, 20, 5, 1, 1, 0);
				spine.setLightForStack(lightVolume);
				capcel.getSpineHeadInfoList().add(spine);
				frame.setSnakeCapcel(capcel);
			}
		});
		return frame;
	}

	/** 保存・読込のダイアログが開くのを待ち、フォルダを選んで、入っている名前のまま承認する */
	static void approveIn(final File dir) throws Exception {
		final JFileChooser[] fc = new JFileChooser[1];
		while (fc[0] == null) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isVisible())
							fc[0] = EditFrameTest.find((JDialog)w, JFileChooser.class);
				}
			});
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fc[0].setCurrentDirectory(dir);
				((BasicFileChooserUI)fc[0].getUI()).getApproveSelectionAction().actionPerformed(null);
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private static File export(final ZenrilixFrame2DPaint frame) throws Exception {
		File dir = Files.createTempDirectory("export").toFile();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.exportData();
			}
		});
		approveIn(dir);
		return new File(dir, "stack.csv");
	}

	@Test
	public void offeredNameIsSavedAsCsv() throws Exception {
		File f = export(frameWithResult(0));
		assertTrue(f.exists());
		Snake back = CSVIO.getInstance().importSnake(f).snakeCapcel.getSnake();
		assertEquals(30 * 0.043, back.get(back.size() - 1).x, 1e-9);
	}

	@Test
	public void exportWritesTheNeckLengthInRealUnits() throws Exception {
		List<String> lines = Files.readAllLines(export(frameWithResult(0)).toPath());
		String spine = lines.get(lines.indexOf("SpineHead") + 2);
		assertEquals(10 * 0.043, Double.parseDouble(spine.split(",")[15]), 1e-3);
	}

	@Test
	public void importedLightVolumeSurvivesTheExport() throws Exception {
		File f = export(frameWithResult(17312));
		assertEquals(17312, CSVIO.getInstance().importSnake(f).snakeCapcel.getSpineHeadInfoList().get(0).getLightVolume(), 1e-9);
	}
}
