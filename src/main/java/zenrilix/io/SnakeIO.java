/*
 * Base for snake file formats. It defines the section titles and flag strings that a writer and a
 * reader must share. It declares the import, export and file filter methods, and numbers snaxels
 * so parents can be referenced.
 */
package zenrilix.io;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.filechooser.FileFilter;

import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.SnakeCapcelWithMetrics;
import zenrilix.info.Snaxel;
import zenrilix.info.utils.Metrics;

public abstract class SnakeIO {
	public static final String SPINE_HEAD = "SpineHead";
	public static final String CENTER_LINE = "CenterLine";
	public static final String DENDLITE_LENGTH = "Dendrite Length";
	public static final String NUMBER_OF_SPINEHEAD = "Number of SpineHead"; 
	public static final String METRICS = "Metrics";
	public static final String PIXEL_OR_REAL = "Is Pixel";
	public static final String TRUE = "true"; 
	public static final String FALSE = "false";
	public static final String PIXEL = "pixel"; 
	public static final String REAL = "real"; 

	public abstract SnakeCapcelWithMetrics importSnake(File f); 
	public abstract void exportSnake(int mode, File f,
			SnakeCapcel snakeCapcel, SnakeCapcel snakeCapcel_smoothed, Metrics metrics, double scale, double distance, double sensitivity);

	public abstract FileFilter createFileFilter();

	/*
	 * Snakeの各スネクセルに通し番号を対応させたマップを作る
	 */
	public final static Map<Snaxel, Integer> createDict(Snake snake){

		// スネークのスネクセルをHashMapに入れる
		Map<Snaxel, Integer> dict = new IdentityHashMap<Snaxel, Integer>(); 
		// The map compares snaxels by identity, so distinct nodes with equal fields keep separate
		// numbers; numbers run from 0 in iteration order.
		Iterator<Snaxel> it = snake.iterator();
		int num = 0; 
		for(;it.hasNext();){
			dict.put(it.next(), num);
			num++;
		}

		return dict;
	}

}
