/*
 * Reads and writes a dendrite center line and its spine heads as an Excel .xls workbook through
 * Apache POI, through one shared instance of SnakeIO. exportSnake fills three sheets and writes
 * the workbook to the file. The real sheet comes from the capsules as passed. The pixel sheet is
 * written after applyMetrics has run on both capsules. The summary sheet holds counts, density,
 * tuning values and size histograms. importSnake reads only the first sheet, walking rows in the
 * order produceContent writes them: node rows up to the SpineHead title, spine rows up to the
 * length title, then the metrics row and the pixel flag; node parents are stored as row numbers
 * and relinked once every node row is read.
 */
package zenrilix.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.filechooser.FileFilter;
import javax.vecmath.Vector3d;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import zenrilix.gui.fileoperate.FileFilterCreator;
import zenrilix.gui.main.ZenrilixOptionPane;
import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.SnakeCapcelWithMetrics;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.info.utils.Metrics;
import zenrilix.setting.InitSetting;
import zenrilix.utils.common.Utils;

public class ExcelIO extends SnakeIO {

	/**
	 * The only instance; the class keeps no per-call state, so one object serves all callers.
	 */
	private static final ExcelIO singleton = new ExcelIO();  
	public static final String EXT = "xls"; 

	public static ExcelIO getInstance(){

		return singleton; 

	}

	/**
	 * Private so that getInstance is the only way to obtain an ExcelIO.
	 */
	private ExcelIO(){

	}

	public void exportSnake(int mode, File f, SnakeCapcel snakeCapcel, SnakeCapcel snakeCapcel_smoothed, Metrics metrics, double scale, double distance,
			double sensitivity) {

		// Sheet order matters: importSnake reads sheet 0, so the real sheet must stay first.
		HSSFWorkbook workbook = new HSSFWorkbook(); 
		HSSFSheet sheetReal = workbook.createSheet(REAL); 
		HSSFSheet sheetPixel = workbook.createSheet(PIXEL);
		HSSFSheet sheetSummary = workbook.createSheet("summary");
		CellValueSetter cells = new CellValueSetter(); 
		// Written from the capsules as passed in, and flagged false in its Is Pixel row.
		produceContent(sheetReal, cells,snakeCapcel,  snakeCapcel_smoothed, metrics,REAL,workbook);

		// Both capsules are changed in place by applyMetrics here and passed through
		// applyMetricsInv right after the pixel sheet, so only that sheet is built between the
		// paired calls.
		snakeCapcel.applyMetrics(metrics);
		snakeCapcel_smoothed.applyMetrics(metrics);
		produceContent(sheetPixel, cells, snakeCapcel, snakeCapcel_smoothed, metrics,PIXEL,workbook);
		snakeCapcel.applyMetricsInv(metrics);
		snakeCapcel_smoothed.applyMetricsInv(metrics);
		// The summary uses only the smoothed capsule.
		produceSummaryTuning(sheetSummary, cells, snakeCapcel_smoothed, workbook,scale,distance,sensitivity);		

		FileOutputStream out = null;
		// A write failure is reported by a console message and a dialog and is not rethrown, so
		// the caller gets no signal about whether the file was saved.
		try{
			out = new FileOutputStream(f);
			workbook.write(out);
		}catch(IOException e){
			System.out.println(e.toString());
			ZenrilixOptionPane.errorDialog(null, "The file wasn\'t saved.");
		}finally{
			// Closing is attempted whether or not the write succeeded; a close failure is only
			// printed.
			try{
				if(out != null){
					out.close();
					out = null;
				}

			}catch(IOException e){
				System.out.println(e.toString());
			}
		}

	}

	/**
	 * Returns null only when the file cannot be opened or parsed as a workbook; on success the
	 * metrics come from the file, and InitSetting.metrics is just the starting value that is then
	 * overwritten.
	 */
	public SnakeCapcelWithMetrics importSnake(File f) {

		// dendriteNodes keeps row order, while table maps each node's number column to its node so
		// parents can be resolved after all rows are read.
		List<SnaxelCSV> dendriteNodes= new ArrayList<SnaxelCSV>(); 
		Map<Integer, SnaxelCSV> table = new HashMap<Integer, SnaxelCSV>(); 
		Snake snake = null; 
		SpineHeadInfoList spineHeads= new SpineHeadInfoList(); 

		Metrics in_metrics = InitSetting.metrics; 

		FileInputStream in = null;
		HSSFWorkbook workbook = null;
		try{
			in = new FileInputStream(f);
			POIFSFileSystem fs =new POIFSFileSystem(in);
			workbook = new HSSFWorkbook(fs);
		}catch(IOException e){
			System.out.println(e.toString());
			ZenrilixOptionPane.errorDialog(null, "The file wasn\'t loaded.");
			return null;
		}finally{
			try{
				if(in != null){
					in.close();
					in = null;
				}
			}catch(IOException e){
				System.out.println(e.toString());
			}

		}

		// Only the first sheet is read; in files from exportSnake that is the real sheet, so such
		// a file imports with isPixelImport false.
		HSSFSheet sheet = workbook.getSheetAt(0);
		HSSFRow row; 
		// Rows 0 and 1 are the CenterLine title and the column headers, so node data starts at row
		// 2.
		int num = 2; 
		row = sheet.getRow(num);

		// A row whose first cell is a string ends the section; after the node rows that is the
		// SpineHead title.
		for(; isStringRow(row, 0) == false; num++, row = sheet.getRow(num)){
			try{
				dendriteNodes.add(createDendriteNode(row,table));
			}catch(NumberFormatException e){
				e.printStackTrace();
				break; 
			}
		}

		// Built only after every node row is in table, so a node may name a parent that appears on
		// a later row.
		snake = createSnake(dendriteNodes, table); 

		// Steps over the SpineHead title and the spine header row to reach the first spine row.
		num++;
		num++;
		row = sheet.getRow(num);

		// Stops at the Dendrite Length title row.
		for(; isStringRow(row, 0) == false; num++, row = sheet.getRow(num)){
			try{
				spineHeads.add(createSpineHeadInfo(row));
			}catch(NumberFormatException e){
				e.printStackTrace();
				break;
			}
		}

		// Three steps pass the length and count row and the Metrics title to reach the metrics
		// values row.
		num++;
		num++;
		num++;
		row = sheet.getRow(num);

		// Columns 0 to 2 hold the values written from metrics.getX, getY and getZ.
		in_metrics = new Metrics(
				getCellValue(row, 0),
				getCellValue(row, 1),
				getCellValue(row, 2)); 
		// Two steps pass the Is Pixel title to reach its value row.
		num++;
		num++;
		row = sheet.getRow(num);

		boolean isPixelImport = false; 
		// Only the pixel sheet writes true, so any cell text containing true marks the data as
		// pixel data.
		if(getCellString(row, 0).contains(TRUE)){
			isPixelImport = true; 
		}

		//格納
		SnakeCapcel snakeCapcel = new SnakeCapcel(snake);
		snakeCapcel.setSpineList(spineHeads);

		return new SnakeCapcelWithMetrics(snakeCapcel, in_metrics, isPixelImport); 
	}


	/**
	 * Lays out one sheet: title and header rows, one row per center-line node with its smoothed
	 * counterpart, a spine head block, the length and spine count, the metrics, and the pixel
	 * flag. importSnake depends on this exact row order, and a string in column 0 is what ends
	 * each numeric block, so title rows must stay text and data rows numeric.
	 */
	private static void produceContent(HSSFSheet sheet,
			CellValueSetter cells,			
			SnakeCapcel snakeCapcel,
			SnakeCapcel snakeCapcel_smoothed,
			Metrics metrics,
			String real_or_pixel, 
			HSSFWorkbook workbook
	){

		HSSFCellStyle center = workbook.createCellStyle(); 
		center.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		cells.reset(sheet.createRow(0)); 
		cells.setCellValueAndStyle(CENTER_LINE, center);
		// Five blank cells push the smoothed value title over the smoothed x, y and z in columns 6
		// to 8.
		cells.setCellValueAndStyle("", center); 
		cells.setCellValueAndStyle("", center); 
		cells.setCellValueAndStyle("", center);
		cells.setCellValueAndStyle("", center);
		cells.setCellValueAndStyle("", center); 

		cells.setCellValueAndStyle("smoothed value", center);


		cells.reset(sheet.createRow(1)); 
		cells.setCellValueAndStyle("number", center); 
		cells.setCellValueAndStyle("parent_numeber", center);  
		cells.setCellValueAndStyle("x", center);  
		cells.setCellValueAndStyle("y", center);  
		cells.setCellValueAndStyle("z", center); 
		cells.setCellValueAndStyle("diameter", center); 

		cells.setCellValueAndStyle("x", center);
		cells.setCellValueAndStyle("y", center); 
		cells.setCellValueAndStyle("z", center); 

		// data
		Snake snake = snakeCapcel.getSnake(); 
		// createDict numbers nodes in the same iteration order as the rows below, so a parent's
		// number equals its row index minus 2.
		Map<Snaxel, Integer> dict = createDict(snake);
		Snake snake_smoothed = snakeCapcel_smoothed.getSnake(); 
		int num = 2; 

		Iterator<Snaxel> it_snake = snake.iterator(); 
		Iterator<Snaxel> it_snake2 = snake_smoothed.iterator(); 

		// The two snakes are walked in step and writing stops at the shorter one; row n pairs the
		// nth node of each.
		for(;
				it_snake.hasNext() && it_snake2.hasNext();
				){

			Snaxel data = it_snake.next();
			// Root nodes get SnaxelCSV.NONUM, which createSnake treats as having no parent.
			int pnum = SnaxelCSV.NONUM;
			Snaxel parent = data.parent; 
			if(parent != null){
				pnum = dict.get(parent); 
			}

			Snaxel data2 = it_snake2.next();

			cells.reset(sheet.createRow(num)); 
			// Example: the third data row is sheet row 4 and gets number 2.
			cells.setCellValue(num-2);
			cells.setCellValue(pnum);
			cells.setCellValue(Utils.decimalFormatDouble(data.x));
			cells.setCellValue(Utils.decimalFormatDouble(data.y));
			cells.setCellValue(Utils.decimalFormatDouble(data.z));
			// Diameter column; createDendriteNode halves it back to a radius, so a radius of 0.4
			// is written as 0.8.
			cells.setCellValue(Utils.decimalFormatDouble(data.radius * 2));

			cells.setCellValue(Utils.decimalFormatDouble(data2.x));
			cells.setCellValue(Utils.decimalFormatDouble(data2.y));
			cells.setCellValue(Utils.decimalFormatDouble(data2.z));

			num++;

		}

		cells.reset(sheet.createRow(num)); 
		cells.setCellValueAndStyle(SPINE_HEAD, center);
		num++; 

		// This column order matches the indices createSpineHeadInfo reads: 0 for number, 4 for
		// diameter, 9 for type, and 12 to 14 for topz, peakz and bottomz; neck_length in column 15
		// is not read back.
		cells.reset(sheet.createRow(num)); 
		cells.setCellValueAndStyle("number", center);
		cells.setCellValueAndStyle("x", center); 
		cells.setCellValueAndStyle("y", center); 
		cells.setCellValueAndStyle("z", center); 
		cells.setCellValueAndStyle("diameter", center); 
		
		cells.setCellValueAndStyle("paxis_length", center);
		cells.setCellValueAndStyle("paxis_x", center);
		cells.setCellValueAndStyle("paxis_y", center);
		cells.setCellValueAndStyle("paxis_z", center);
				
		cells.setCellValueAndStyle("type", center);
		cells.setCellValueAndStyle("light", center);  
		cells.setCellValueAndStyle("light_volume", center);  
		cells.setCellValueAndStyle("topz", center);  
		cells.setCellValueAndStyle("peakz", center);  
		cells.setCellValueAndStyle("bottomz", center);
		cells.setCellValueAndStyle("neck_length", center); 

		num++; 

		SpineHeadInfoList spineList = snakeCapcel_smoothed.getSpineHeadInfoList();

		Iterator<SpineHeadInfo> it = spineList.iterator(); 
		for(;it.hasNext();){
			SpineHeadInfo data = it.next(); 

			cells.reset(sheet.createRow(num)); 

			cells.setCellValue(data.getNum());
			cells.setCellValue(Utils.decimalFormatDouble(data.x));
			cells.setCellValue(Utils.decimalFormatDouble(data.y)); 
			cells.setCellValue(Utils.decimalFormatDouble(data.z)); 
			cells.setCellValue(Utils.decimalFormatDouble(data.radius * 2)); 
			
			cells.setCellValue(Utils.decimalFormatDouble(data.paxis_len));
			
			// If any axis component is NaN, all three columns get 0.0, so the row stays numeric
			// and the vector read back is (0, 0, 0).
			if(!(Double.isNaN(data.paxis.x)) && !(Double.isNaN(data.paxis.y)) && !(Double.isNaN(data.paxis.z))){
			
				cells.setCellValue(Utils.decimalFormatDouble(data.paxis.x)); 
				cells.setCellValue(Utils.decimalFormatDouble(data.paxis.y));
				cells.setCellValue(Utils.decimalFormatDouble(data.paxis.z)); 
			
			}else{
				cells.setCellValue(0.0); 
				cells.setCellValue(0.0);
				cells.setCellValue(0.0);				
			}
			
			// The only text cell in a spine row; it sits in column 9, so isStringRow on column 0
			// still sees a data row.
			cells.setCellValue(data.getStringType()); 
			cells.setCellValue(Utils.decimalFormatDouble(data.getLight())); 
			cells.setCellValue(Utils.decimalFormatDouble(data.getLightVolume()));
			cells.setCellValue(Utils.decimalFormatDouble(data.getTopZ())); 			
			cells.setCellValue(Utils.decimalFormatDouble(data.getPeakZ())); 			
			cells.setCellValue(Utils.decimalFormatDouble(data.getBottomZ())); 
			cells.setCellValue(Utils.decimalFormatDouble(data.getNeckLong()));
			
			num++; 
		}



		// This string title row is what ends the spine loop in importSnake.
		cells.reset(sheet.createRow(num)); 
		cells.setCellValueAndStyle(DENDLITE_LENGTH, center);  
		cells.setCellValueAndStyle(NUMBER_OF_SPINEHEAD, center);  
		num++; 

		cells.reset(sheet.createRow(num));
		// Length and count come from the smoothed capsule on both sheets.
		cells.setCellValue(snake_smoothed.getLength()); 
		cells.setCellValue(spineList.size()); 

		num++; 
		cells.reset(sheet.createRow(num)); 
		cells.setCellValueAndStyle(METRICS, center);

		num++; 
		cells.reset(sheet.createRow(num));
		cells.setCellValue(metrics.getX()); 
		cells.setCellValue(metrics.getY()); 
		cells.setCellValue(metrics.getZ()); 

		num++; 
		cells.reset(sheet.createRow(num)); 
		cells.setCellValueAndStyle(PIXEL_OR_REAL, center);
		num++; 
		cells.reset(sheet.createRow(num)); 

		// Any other label leaves the value row empty.
		if(real_or_pixel.equals(REAL)){
			cells.setCellValue(FALSE); 
		}else if(real_or_pixel.equals(PIXEL)){
			cells.setCellValue(TRUE); 
		}
	}

	/**
	 * Builds the summary sheet from the smoothed capsule. Row 1 holds the spine count, dendrite
	 * length and density, with a ten-bin diameter histogram beside them. Row 4 holds scale,
	 * sensitivity and distance. From row 9 down runs a 31-row neck length histogram.
	 */
	private static void produceSummaryTuning(HSSFSheet sheet,
			CellValueSetter cells,			
			SnakeCapcel snakeCapcel, 
			HSSFWorkbook workbook,
			double scale, double distance, double sensitivity
	){


		final Snake snake = snakeCapcel.getSnake();
		final SpineHeadInfoList spineList = snakeCapcel.getSpineHeadInfoList();
		// Bin 0 holds diameters below 0.2, bins 1 to 8 cover 0.1-wide ranges starting at 0.2, and
		// bin 9 holds 1.0 and above.
		int[] distribution = new int[10]; 
		final int NECK_DIST_NUM = 31; 
		int[] neck_dist = new int[NECK_DIST_NUM];

		Iterator<SpineHeadInfo> it = spineList.iterator(); 		
		for(;it.hasNext();){

			SpineHeadInfo data = it.next(); 

			final double dia = data.radius*2; 
			final double neck = data.getNeckLong(); 
			if(dia < 0.2){
				distribution[0]++;
			}else if(1.0 <= dia){
				distribution[9]++;
			}else{
				// Example: a diameter of 0.35 gives 3.5 - 1 = 2.5, truncated to bin 2, the 0.3-0.4
				// column; a diameter of 0.2 gives bin 1.
				distribution[(int)(dia*10-1)]++;
			}

			// Neck bins are 0.2 wide: values below 0.2 go to bin 0 and values of 6.0 or more go to
			// bin 30.
			if(neck < 0.2){
				neck_dist[0]++; 
			}else if(6.0 <= neck){
				neck_dist[NECK_DIST_NUM-1]++; 
			}else{
				// Example: a neck of 0.5 gives 2.5, truncated to bin 2, labelled 0.4-0.6; a neck
				// of 5.9 gives bin 29.
				neck_dist[(int)(neck*10/2)]++; 
			}

		}

		// POI column widths are in 1/256 of a character, so the first three columns are about 15
		// characters wide.
		final short width = 256*15; 

		for(short column = 0 ;column < 3; column++){
			sheet.setColumnWidth(column, width);
		}

		HSSFCellStyle top = workbook.createCellStyle();
		top.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		top.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
		top.setBorderBottom(HSSFCellStyle.BORDER_THIN);

		HSSFCellStyle topLeft= workbook.createCellStyle();
		topLeft.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		topLeft.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
		topLeft.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		topLeft.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);

		HSSFCellStyle topRight= workbook.createCellStyle();
		topRight.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		topRight.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
		topRight.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		topRight.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);

		HSSFCellStyle bottom= workbook.createCellStyle();
		bottom.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);

		HSSFCellStyle bottomLeft= workbook.createCellStyle();
		bottomLeft.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
		bottomLeft.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);

		HSSFCellStyle bottomRight= workbook.createCellStyle();
		bottomRight.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
		bottomRight.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);

		cells.reset(sheet.createRow(0));
		cells.setCellValueAndStyle("Number of Spine", topLeft);
		cells.setCellValueAndStyle(DENDLITE_LENGTH, top);
		cells.setCellValueAndStyle("Density", topRight);

		cells.setCellValueAndStyle("-0.2", top);
		cells.setCellValueAndStyle("0.2-0.3", top);
		cells.setCellValueAndStyle("0.3-0.4", top);
		cells.setCellValueAndStyle("0.4-0.5", top);
		cells.setCellValueAndStyle("0.5-0.6", top);
		cells.setCellValueAndStyle("0.6-0.7", top);
		cells.setCellValueAndStyle("0.7-0.8", top);
		cells.setCellValueAndStyle("0.8-0.9", top);
		cells.setCellValueAndStyle("0.9-1.0", top);
		cells.setCellValueAndStyle("1.0-", topRight);

		cells.reset(sheet.createRow(1));
		cells.setCellValueAndStyle(spineList.size(), bottomLeft);
		cells.setCellValueAndStyle(snake.getLength(), bottom);
		// Spines per unit of length; with a length of zero the floating-point division yields
		// Infinity, or NaN when there are also no spines.
		cells.setCellValueAndStyle((double)spineList.size() / snake.getLength(), bottomRight);
		// Only the last histogram cell gets the right border.
		int validNum = distribution.length - 1; 
		for(int i = 0; i < distribution.length; i++){			
			if(i == validNum){
				cells.setCellValueAndStyle(distribution[i], bottomRight);
			}else{
				cells.setCellValueAndStyle(distribution[i], bottom);
			}			
		}

		cells.reset(sheet.createRow(3));
		cells.setCellValueAndStyle("Scale", topLeft);
		cells.setCellValueAndStyle("Sensitivity", top);
		cells.setCellValueAndStyle("Distance", topRight);
		cells.reset(sheet.createRow(4));
		cells.setCellValueAndStyle(scale, bottomLeft);
		cells.setCellValueAndStyle(sensitivity, bottom);
		cells.setCellValueAndStyle(distance, bottomRight);
		
		// make neck_distribution
		HSSFCellStyle center = workbook.createCellStyle();
		center.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		
		cells.reset(sheet.createRow(8));
		cells.setCellValueAndStyle("neck_length", topLeft);
		cells.setCellValueAndStyle("count",topRight); 
		DecimalFormat df = new DecimalFormat();
	    df.applyPattern("0.0");
		
		for(int i = 0; i < NECK_DIST_NUM; i++){
			
			cells.reset(sheet.createRow(9 +i)); 
			// Labels run from i*0.2 to i*0.2+0.2; row 30 reads 6.0-6.2, though its bin counts
			// every neck of 6.0 or more.
			cells.setCellValue(df.format(i*0.2) + "-" + df.format(i*0.2 + 0.2));
			cells.setCellValue(neck_dist[i]); 			
		}
				
	}

	/**
	 * Precondition: the row and the cell exist and the cell holds text.
	 */
	private static String getCellString(HSSFRow row, int cell_position){
		HSSFCell cell = row.getCell((short) cell_position);
		return cell.getStringCellValue(); 

	}

	/**
	 * Decides where each section of the import ends; the row and its cell must exist.
	 */
	private static boolean isStringRow(HSSFRow row, int cell_position){

		HSSFCell cell = row.getCell((short) cell_position); 

		if(cell.getCellType() == HSSFCell.CELL_TYPE_STRING){ 
			return true; 
		}

		return false;
	}

	private static double getCellValue(HSSFRow row, int cell_position){

		HSSFCell cell = row.getCell((short) cell_position); 
		return cell.getNumericCellValue(); 
	}


	/**
	 * Reads one node row with number, parent number, x, y, z and diameter in columns 0 to 5; the
	 * node is registered in table under its number, and a repeated number replaces the earlier
	 * entry.
	 */
	protected static  SnaxelCSV createDendriteNode(HSSFRow row,
			Map<Integer, SnaxelCSV> table)
	throws NumberFormatException{

		Snaxel tmp = new Snaxel(); 
		SnaxelCSV csv = new SnaxelCSV(tmp); 

		int num = (int)getCellValue(row, 0); 

		csv.setNum(num); 
		csv.setParent( (int)getCellValue(row, 1) ); 
		tmp.x = getCellValue(row, 2) ; 
		tmp.y = getCellValue(row, 3) ; 
		tmp.z = getCellValue(row, 4) ; 
		tmp.radius = getCellValue(row, 5) / 2.0; 

		table.put(num, csv);

		return csv; 
	}

	/**
	 * Links each node to its parent through table and adds the nodes to the snake in row order;
	 * every parent number other than NONUM must belong to some row in the section.
	 */
	private static Snake createSnake(List<SnaxelCSV> dendriteNodes,
			Map<Integer, SnaxelCSV> table) {

		Snake snake = new Snake(); 

		Iterator<SnaxelCSV> it = dendriteNodes.iterator(); 
		for(; it.hasNext();){
			SnaxelCSV data = it.next(); 
			Snaxel ss = data.getSnaxel(); 

			int parentnum = data.getParent(); 
			if(parentnum != SnaxelCSV.NONUM){
				Snaxel parent = table.get(parentnum).getSnaxel(); 
				parent.addChild(ss);
				ss.parent = parent; 
			}

			snake.add(ss);
		}

		return snake; 
	}

	/**
	 * Reads a spine row in the layout produceContent writes; neck_length in column 15 is not read.
	 */
	protected static SpineHeadInfo createSpineHeadInfo(HSSFRow row)
	throws NumberFormatException{

		final int num = (int)getCellValue(row, 0);
		final double x = getCellValue(row, 1) ; 
		final double y = getCellValue(row, 2) ; 
		final double z = getCellValue(row, 3) ; 
		final double r = getCellValue(row, 4) / 2.0 ; 
		final double plen = getCellValue(row, 5);
		final double px =  getCellValue(row, 6);
		final double py =  getCellValue(row, 7);
		final double pz =  getCellValue(row, 8);
		final double topz = getCellValue(row, 12);
		final double peakz = getCellValue(row, 13);
		final double bottomz = getCellValue(row, 14);

		SpineHeadInfo tmp = new SpineHeadInfo(num, x, y, z, r, plen, new Vector3d(px,py,pz));
		tmp.setType(getCellString(row, 9));
		tmp.setLightForMaxXY(getCellValue(row, 10)); 
		tmp.setLightForStack(getCellValue(row, 11)); 
		// Argument order is peak, top, bottom, unlike the column order top, peak, bottom.
		tmp.setDataZ(peakz, topz, bottomz);

		return tmp; 
	}

	/**
	 * Filter the Swing file chooser uses to offer files ending in .xls.
	 */
	public FileFilter createFileFilter(){

		return FileFilterCreator.createFileFilter(EXT, "Excel files (*.xls)");
	}

}
