/*
 * Builds a paint frame holding a two-node dendrite and one spine. Its export goes through
 * SwingDriver.choose into a fresh temporary folder, and the written CSV or Excel file is checked
 * by reading it back with CSVIO, with a second frame's importData, or with POI. CSV values read
 * through CSVIO are the pixel figures times 0.043, while the Excel import is expected to give
 * pixels back. Failing reads and writes are checked through the dialog that SwingDriver.open
 * returns, and each one is dismissed with OK before the next attempt starts.
 */
package zenrilix.gui.editframe.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import zenrilix.gui.SwingDriver;
import zenrilix.gui.editframe.maintab.MetricsChangeDialog;
import zenrilix.gui.editframe.panel.CursorPositionPanel;
import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.utils.Document;
import zenrilix.io.CSVIO;
import zenrilix.utils.swing.JTextFieldWithLabel;

/**
 * 編集結果をFileタブのExportで保存し、CSVIOまたはImportで読み戻す。
 */
public class ExportImportTest {

	/** 横に延びるデンドライトと、その中点から10ピクセル離れたスパイン1つ */
	static ZenrilixFrame2DPaint frameWithResult(final double lightVolume) throws Exception {
		// The snake and spine are built inside onEdt, so the frame's model is replaced on the
		// Swing thread.
		final ZenrilixFrame2DPaint frame = EditFrameTest.openEditFrame();
		SwingDriver.onEdt(new Runnable() {
			public void run() {
				Snake snake = new Snake();
				// The second node sits at pixel x 30 on y 15, and the import tests expect exactly
				// these values and radius 2 back for the last node.
				snake.addChild(new Snaxel(10, 15, 1, 2));
				snake.addChild(new Snaxel(30, 15, 1, 2));
				SnakeCapcel capcel = new SnakeCapcel(snake);
				// These arguments come back as getNum 4, x 20 and y 5. The spine is 10 pixels from
				// the dendrite's midpoint (20, 15), which gives the neck length 10 * 0.043 checked
				// below.
				SpineHeadInfo spine = new SpineHeadInfo(4, 20, 5, 1, 1, 0);
				spine.setLightForStack(lightVolume);
				capcel.getSpineHeadInfoList().add(spine);
				frame.setSnakeCapcel(capcel);
			}
		});
		return frame;
	}

	/** 保存ダイアログに入っている名前のまま、新しいフォルダに拡張子extで保存する */
	private static File export(final ZenrilixFrame2DPaint frame, String ext) throws Exception {
		// Each call gets its own new folder, so an export never meets a stack file left by an
		// earlier call.
		File dir = Files.createTempDirectory("export").toFile();
		SwingDriver.choose(new Runnable() {
			public void run() {
				frame.exportData();
			}
		}, dir, null, ext);
		// Callers rely on the offered name ending up as stack plus ext.
		return new File(dir, "stack." + ext);
	}

	@Test
	public void offeredNameIsSavedAsCsv() throws Exception {
		ZenrilixFrame2DPaint frame = frameWithResult(0);
		frame.getData().put(Document.NAME, "stack");	// 拡張子のない名前
		assertTrue(export(frame, "csv").exists());
		// The second export also goes to a new folder, so the first stack.csv cannot satisfy this
		// check.
		frame.getData().put(Document.NAME, "stack.tif");
		File f = export(frame, "csv");
		assertTrue(f.exists());
		Snake back = CSVIO.getInstance().importSnake(f).snakeCapcel.getSnake();
		// The last node at pixel 30 reads back in real units: 30 * 0.043 = 1.29.
		assertEquals(30 * 0.043, back.get(back.size() - 1).x, 1e-9);
	}

	@Test
	public void exportWritesTheNeckLengthInRealUnits() throws Exception {
		List<String> lines = Files.readAllLines(export(frameWithResult(0), "csv").toPath());
		// The spine's row is two lines below the SpineHead marker, and its column 15 must hold 10
		// pixels times 0.043 = 0.43.
		String spine = lines.get(lines.indexOf("SpineHead") + 2);
		assertEquals(10 * 0.043, Double.parseDouble(spine.split(",")[15]), 1e-3);
	}

	@Test
	public void importedLightVolumeSurvivesTheExport() throws Exception {
		File f = export(frameWithResult(17312), "csv");
		// The light volume is written unscaled, so 17312 must come back exactly.
		assertEquals(17312, CSVIO.getInstance().importSnake(f).snakeCapcel.getSpineHeadInfoList().get(0).getLightVolume(), 1e-9);
	}

	@Test
	public void excelExportIsImportedBackInPixels() throws Exception {
		final File f = export(frameWithResult(500), "xls");
		final ZenrilixFrame2DPaint other = EditFrameTest.openEditFrame();
		// A second frame does the import, so nothing left in the exporting frame can satisfy the
		// checks.
		SwingDriver.choose(new Runnable() {
			public void run() {
				other.importData();
			}
		}, f.getParentFile(), f.getName(), "xls");
		SnakeCapcel back = other.getSnakeCapcel();
		Snaxel last = back.getSnake().get(back.getSnake().size() - 1);
		// Unlike the CSV read above, this route gives pixels back: x is 30, not 1.29.
		assertEquals(30, last.x, 1e-6);
		assertEquals(15, last.y, 1e-6);
		assertEquals(2, last.radius, 1e-2);
		// The last node must point to the node before it as its parent, so the tree shape survives
		// the round trip.
		assertSame(back.getSnake().get(back.getSnake().size() - 2), last.parent);
		SpineHeadInfo spine = back.getSpineHeadInfoList().get(0);
		assertEquals(20, spine.x, 1e-6);
		assertEquals(5, spine.y, 1e-6);
		assertEquals(500, spine.getLightVolume(), 1e-9);
		assertEquals(4, spine.getNum());
	}

	@Test
	public void neckLengthLabelsFollowTheLocale() throws Exception {
		ZenrilixFrame2DPaint frame = frameWithResult(0);
		// The default locale is restored in finally, so later tests keep their own number format.
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try (FileInputStream in = new FileInputStream(export(frame, "xls"))) {
			HSSFWorkbook book = new HSSFWorkbook(in);
			// German formatting uses a comma as the decimal separator, which the label in cell A11
			// of the summary sheet must follow.
			assertEquals("0,2-0,4", book.getSheet("summary").getRow(10).getCell(0).getStringCellValue());
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test(timeout = 20000)
	public void importThatCannotReadSaysSo() throws Exception {
		final ZenrilixFrame2DPaint frame = frameWithResult(0);
		File dir = Files.createTempDirectory("import").toFile();
		Files.write(new File(dir, "junk.xls").toPath(), "junk".getBytes());
		for (String name : new String[] { "missing.csv", "junk.xls" }) {
			// The extension passed to choose is the text after the first dot. One file does not
			// exist and the other holds junk bytes.
			SwingDriver.choose(frame::importData, dir, name, name.substring(name.indexOf('.') + 1));
			JDialog error = SwingDriver.open(() -> {});
			assertEquals("Error", error.getTitle());
			SwingDriver.answer(error, null, "OK");
		}
		// After both failed imports the one spine from frameWithResult is still there.
		assertEquals(1, frame.getSnakeCapcel().getSpineHeadInfoList().size());
	}

	@Test
	public void changedMetricsReachTheCursorPanelAndTheExport() throws Exception {
		final ZenrilixFrame2DPaint frame = frameWithResult(0);
		SwingDriver.onEdt(new Runnable() {
			public void run() {
				MetricsChangeDialog d = frame.getMetricsDialog();
				for (int i = 0; i < 3; i++)
					((JTextFieldWithLabel)d.getContentPane().getComponent(i)).setText(i < 2 ? "0.1" : "1.0");
				SwingDriver.button(d, "Apply").doClick();
				PaintCanvas c = frame.pcanvas;
				// A move to pixel (20, 15) must show 20 * 0.1 = 2.000 on the cursor panel.
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, 20, 15, 0, false));
				CursorPositionPanel panel = SwingDriver.find(frame, CursorPositionPanel.class);
				assertEquals("X : 2.000", SwingDriver.find(panel, JLabel.class).getText());
			}
		});
		File f = export(frame, "csv");
		List<String> lines = Files.readAllLines(f.toPath());
		assertEquals("0.1,0.1,1.0", lines.get(lines.indexOf("Metrics") + 1));
		Snake back = CSVIO.getInstance().importSnake(f).snakeCapcel.getSnake();
		// The last node at pixel 30 exports as 30 * 0.1 = 3.0, so the new metrics reach the export
		// as well as the panel.
		assertEquals(3.0, back.get(back.size() - 1).x, 1e-9);
	}

	@Test(timeout = 20000)
	public void exportThatCannotWriteSaysSo() throws Exception {
		final ZenrilixFrame2DPaint frame = frameWithResult(0);
		File dir = Files.createTempDirectory("export").toFile();
		new File(dir, "plain").createNewFile();	// フォルダではないので、中には書けない
		for (String ext : new String[] { "csv", "xls" }) {
			// plain is a regular file, so a path beneath it cannot be written in either format.
			SwingDriver.choose(frame::exportData, dir, "plain/out." + ext, ext);
			JDialog error = SwingDriver.open(() -> {});
			assertEquals("Error", error.getTitle());
			SwingDriver.answer(error, null, "OK");
		}
		Files.createSymbolicLink(new File(dir, "full.csv").toPath(), Paths.get("/dev/full"));	// 書くと「空きがない」
		SwingDriver.choose(frame::exportData, dir, "full.csv", "csv");
		SwingDriver.answer(SwingDriver.open(() -> {}), null, "Yes");	// 上書きする
		// The write only happens after the overwrite prompt is accepted, so the Error dialog comes
		// second.
		JDialog error = SwingDriver.open(() -> {});
		assertEquals("Error", error.getTitle());
		SwingDriver.answer(error, null, "OK");
	}
}
