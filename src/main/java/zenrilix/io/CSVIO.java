/*
 * Reads and writes a dendrite trace as CSV in fixed sections: center-line nodes, spine heads, an
 * attribute line, metrics and a pixel-or-real flag, each opened by a marker constant from SnakeIO.
 * Export writes the sections in that order and import walks the file in the same order, so the two
 * must change together. A single shared instance is handed out through getInstance.
 */
package zenrilix.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;
import javax.vecmath.Vector3d;

import zenrilix.gui.fileoperate.FileFilterCreator;
import zenrilix.gui.main.ZenrilixOptionPane;
import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.SnakeCapcelWithMetrics;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.info.TemplateNode;
import zenrilix.info.utils.Metrics;
import zenrilix.setting.InitSetting;

public class CSVIO extends SnakeIO {
	
	private static final CSVIO singleton = new CSVIO();
	
	public static CSVIO getInstance(){
		return singleton;
	}
	
	private CSVIO() {
	}

	public static final String EXT = "csv";
	public static final String ATTRIBUTE = "Dendrite Length,Number of SpineHead";

	@Override
	public SnakeCapcelWithMetrics importSnake(final File f) {
		final List<SnaxelCSV> dendriteNodes = new ArrayList<SnaxelCSV>();

		final Map<Integer, SnaxelCSV> table = new HashMap<Integer, SnaxelCSV>();

		final SpineHeadInfoList spineHeads = new SpineHeadInfoList();
		Snake snake = null;
		BufferedReader br = null;

		Metrics in_metrics = InitSetting.metrics;
		boolean isPixelImport = false;
		try {
			br = new BufferedReader(new FileReader(f));

			// The two skipped lines are the CENTER_LINE marker and the column header that
			// writeDendrite writes first.
			br.readLine();
			br.readLine();
			String line;
			// Node rows are collected up to the spine-head marker, and parents are linked only
			// afterwards, so a row may name a parent that appears later in the file.
			while (br.ready()) {
				if ((line = br.readLine()).contains(SPINE_HEAD)) {
					break;
				}
				try {
					dendriteNodes.add(createDendriteNode(line, table));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
					// a malformed line ends the center line section
					break;
				}
			}

			snake = createSnake(dendriteNodes, table);

			// Skips the spine-head column header row.
			br.readLine();
			while (br.ready()) {
				if ((line = br.readLine()).contains(ATTRIBUTE)) {
					break;
				}
				spineHeads.add(createSpineHeadInfo(line));
			}

			// The attribute value line is skipped here, not parsed.
			while (br.ready()) {
				if ((line = br.readLine()).contains(METRICS)) {
					break;
				}
			}
			// Each line before the pixel-or-real marker is parsed as metrics, so the last valid
			// line wins; if none parse, the default from InitSetting stays.
			while (br.ready()) {
				if ((line = br.readLine()).contains(PIXEL_OR_REAL)) {
					break;
				}
				try {
					in_metrics = createMetrics(line);
				} catch (final NumberFormatException e) {
					e.printStackTrace();
					// a malformed line ends the metrics section
					break;
				}
			}
			// Each line overwrites the flag, so only the last remaining line decides it; a file
			// that ends at the marker leaves it false.
			while (br.ready()) {
				if ((line = br.readLine()).contains(TRUE)) {
					isPixelImport = true;
				} else {
					isPixelImport = false;
				}
			}
		} catch (final FileNotFoundException e) {
			// Any read failure shows an error dialog and returns null, so callers must check for
			// null.
			e.printStackTrace();
			ZenrilixOptionPane.errorDialog(null, "The file wasn\'t loaded.");
			return null;
		} catch (final IOException e) {
			e.printStackTrace();
			ZenrilixOptionPane.errorDialog(null, "The file wasn\'t loaded.");
			return null;
		} finally {
			try {
				if (br != null) {
					br.close();
					br = null;
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		final SnakeCapcel snakeCapcel = new SnakeCapcel(snake);

		snakeCapcel.setSpineList(spineHeads);
		return new SnakeCapcelWithMetrics(snakeCapcel, in_metrics, isPixelImport);
	}

	@Override
	public void exportSnake(final int mode, final File f, final SnakeCapcel snakeCapcel, final SnakeCapcel snakeCapcel_smoothed, final Metrics metrics,
			final double scale, final double distance, final double sensitivity) {
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(f, false));

			final Snake snake = snakeCapcel.getSnake();
			final Snake snake_smoothed = snakeCapcel_smoothed.getSnake();

			final SpineHeadInfoList spineList = snakeCapcel.getSpineHeadInfoList();

			writeDendrite(snake, snake_smoothed, bw);
			writeSpine(spineList, bw);

			bw.write(ATTRIBUTE);
			bw.newLine();
			// The recorded length comes from the smoothed snake, while the count is the spine list
			// size.
			bw.write(snake_smoothed.getLength() + "," + spineList.size());
			bw.newLine();
			bw.write(METRICS);
			bw.newLine();
			bw.write(metrics.getX() + "," + metrics.getY() + "," + metrics.getZ());
			bw.newLine();
			bw.write(PIXEL_OR_REAL);
			bw.newLine();
			// Mode 2 writes TRUE, which import reads back as isPixelImport; every other mode
			// writes FALSE.
			if (mode == 2) {
				bw.write(TRUE);
			} else {
				bw.write(FALSE);
			}
			bw.flush();
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
			ZenrilixOptionPane.errorDialog(null, "The file wasn\'t saved.");
		} catch (final IOException e) {
			e.printStackTrace();
			ZenrilixOptionPane.errorDialog(null, "The file wasn\'t saved.");
		} finally {
			try {
				if (bw != null) {
					bw.close();
					bw = null;
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Links each node to its parent through the table filled during parsing, then adds the nodes
	 * to the snake in file order. A parent number missing from the table makes table.get return
	 * null and the call on it throw.
	 */
	private static Snake createSnake(final List<SnaxelCSV> dendriteNodes, final Map<Integer, SnaxelCSV> table) {
		final Snake snake = new Snake();
		final Iterator<SnaxelCSV> it = dendriteNodes.iterator();
		while (it.hasNext()) {
			final SnaxelCSV data = it.next();

			final Snaxel ss = data.getSnaxel();
			final int parentnum = data.getParent();
			if (parentnum != SnaxelCSV.NONUM) {
				final Snaxel parent = table.get(parentnum).getSnaxel();
				parent.addChild(ss);
				ss.parent = parent;
			}
			snake.add(ss);
		}
		return snake;
	}

	/**
	 * Parses the first six fields as number, parent number, x, y, z and radius, registers the
	 * wrapper under its number and ignores the smoothed columns after them. A duplicate number
	 * replaces the earlier table entry.
	 */
	protected static SnaxelCSV createDendriteNode(final String line, final Map<Integer, SnaxelCSV> table) throws NumberFormatException {

		final StringTokenizer st = new StringTokenizer(line, ",");
		final Snaxel tmp = new Snaxel();
		final SnaxelCSV csv = new SnaxelCSV(tmp);

		String contents;

		contents = st.nextToken();
		final int num = Integer.parseInt(contents);
		csv.setNum(num);

		contents = st.nextToken();
		csv.setParent(Integer.parseInt(contents));

		contents = st.nextToken();
		tmp.x = Double.parseDouble(contents);

		contents = st.nextToken();
		tmp.y = Double.parseDouble(contents);

		contents = st.nextToken();
		tmp.z = Double.parseDouble(contents);

		contents = st.nextToken();
		tmp.radius = Double.parseDouble(contents);

		table.put(num, csv);
		return csv;
	}

	/**
	 * Writes one row per node, pairing it with the smoothed node at the same position and stopping
	 * at the end of the shorter snake. Row numbers are the iteration index while parent numbers
	 * come from the createDict map, so import can relink nodes only if both numberings agree.
	 */
	protected static void writeDendrite(final Snake list, final Snake list_smoothed, final BufferedWriter bw) throws IOException {
		bw.write(CENTER_LINE);
		bw.newLine();

		bw.write("number,parent_number,x,y,z,radius,smoothed_x,smoothed_y,smoothed_z");
		bw.newLine();

		final Map<Snaxel, Integer> dict = createDict(list);

		Iterator<Snaxel> it = list.iterator();
		Iterator<Snaxel> it2 = list_smoothed.iterator();
		int num = 0;
		while (it.hasNext() && it2.hasNext()) {
			final Snaxel data = it.next();
			final Snaxel data2 = it2.next();

			int pnum = SnaxelCSV.NONUM;
			final Snaxel parent = data.parent;
			if (parent != null) {
				pnum = dict.get(parent);
			}
			bw.write(num + "," + pnum + "," + data.toCSV() + "," + data2.toCSV_exceptRadius());
			bw.newLine();
			num++;
		}
	}

	/**
	 * Reads fifteen fields in header order, but setDataZ takes peak, top and bottom in that order;
	 * the diameter column is halved into a radius and the neck length column is not read.
	 */
	protected static SpineHeadInfo createSpineHeadInfo(final String line) throws NumberFormatException {
		final StringTokenizer st = new StringTokenizer(line, ",");
		final int num = Integer.parseInt(st.nextToken());
		final double x = Double.parseDouble(st.nextToken());
		final double y = Double.parseDouble(st.nextToken());
		final double z = Double.parseDouble(st.nextToken());
		final double r = Double.parseDouble(st.nextToken()) / 2;
		final double plen = Double.parseDouble(st.nextToken());
		final double px = Double.parseDouble(st.nextToken());
		final double py = Double.parseDouble(st.nextToken());
		final double pz = Double.parseDouble(st.nextToken());
		final String type = st.nextToken();
		final double light = Double.parseDouble(st.nextToken());
		final double lightv = Double.parseDouble(st.nextToken());
		final double topz = Double.parseDouble(st.nextToken());
		final double peakz = Double.parseDouble(st.nextToken());
		final double bottomz = Double.parseDouble(st.nextToken());
		final SpineHeadInfo tmp = new SpineHeadInfo(num, x, y, z, r, plen, new Vector3d(px, py, pz));
		tmp.setType(type);
		tmp.setLightForMaxXY(light);
		tmp.setLightForStack(lightv);
		tmp.setDataZ(peakz, topz, bottomz);

		return tmp;
	}

	/**
	 * The header lists the columns each spine row is expected to hold; the rows themselves come
	 * from each node's toCSV.
	 */
	private static void writeSpine(final SpineHeadInfoList list, final BufferedWriter bw) throws IOException {
		bw.write(SPINE_HEAD);
		bw.newLine();
		bw.write("number,x,y,z,diameter,paxis_length,paxis_x,paxis_y,paxis_z,type,light,light_volume,topz,peakz,bottomz,neck_length");
		bw.newLine();

		for (final TemplateNode data : list) {
			bw.write(data.toCSV());
			bw.newLine();
		}
	}

	private static Metrics createMetrics(final String line) {
		// Spaces and newlines also act as separators, so "0.1, 0.1, 0.5" parses the same as
		// "0.1,0.1,0.5".
		final StringTokenizer st = new StringTokenizer(line, ", \n");
		final double x = Double.parseDouble(st.nextToken());
		final double y = Double.parseDouble(st.nextToken());
		final double z = Double.parseDouble(st.nextToken());
		return new Metrics(x, y, z);
	}

	@Override
	public FileFilter createFileFilter() {
		return FileFilterCreator.createFileFilter(EXT, EXT + " files (*." + EXT + ")");
	}

}
