/*
 * Static helpers that turn spine heads into raster images and back. Heads are drawn as filled
 * circles into binary images. Connected-component labels of those images group heads whose circles
 * touch, either within one slice or across slices, and each group is reduced to its largest-radius
 * head. addSpine seeds heads from positive regions of a distance image, and setSpineHeadInfoR
 * refines their radii from a radius image.
 */
package zenrilix.detect.spine;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import zenrilix.image.ImageOperator;
import zenrilix.info.Snake;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.setting.ColorSetting;
import zenrilix.utils.common.ArrayListArray;
import zenrilix.utils.common.GeometricCalc;
import zenrilix.utils.common.Java2DTool;
import zenrilix.utils.common.Utils;

public class SpineDetecttionUtil {
	public static final double MIN_D = 0.01;
	public static final double MAX_D = 2;
	public static final double DIS = 6;
	public static final int DSEC = 20;
	private static final double DIFF_RADIUS = 0.5;
	
	/**
	 * Computed once from MAX_D, MIN_D and DSEC; SpineDetectionStack runs one detection pass per
	 * value.
	 */
	protected static final double[] scales = Utils.createCommonScale(MAX_D,
			MIN_D, DSEC);

	public static final BufferedImage createBufferedImage(SpineHeadInfoList spList, int ny, int nx, Image image){
		BufferedImage dimage = new BufferedImage(nx,ny,BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D off = dimage.createGraphics();
		off.drawImage(image, null, null);
		off.setColor(ColorSetting.SNAXEL_COLOR);
		//新しくスパインを描きなおす。
		drawSpines(spList, off);		
		return dimage;		
	}

	public static void setSpineHeadInfoR(SpineHeadInfoList list, int ny, int nx,
			int[] radiusImage) {
		Iterator<SpineHeadInfo> it = list.iterator();
		while(it.hasNext()){
			SpineHeadInfo head = it.next();
			// Coordinates are truncated to the pixel; heads from addSpine sit at pixel centres, so
			// the cast recovers their pixel. The current radius is the search size, and paxis_len
			// stays twice the new radius.
			head.radius = getRadius(ny, nx, (int)head.y, (int)head.x, radiusImage,head.radius);
			head.paxis_len = head.radius *2;
		}
	}
	public static void copyRadiusAndPaxisLen(SpineHeadInfoList source, SpineHeadInfoList dest){
		// The copy is positional in iteration order; if the sizes differ nothing changes.
		if(source.size()!=dest.size()){
			return;
		}
		Iterator<SpineHeadInfo> its = source.iterator();
		Iterator<SpineHeadInfo> itr = dest.iterator();
		while(its.hasNext()){
			SpineHeadInfo s = its.next();
			SpineHeadInfo d = itr.next();
			d.paxis_len = s.paxis_len;
			d.radius = s.radius;
		}
	}
	private static double getRadius(int ny, int nx, int y, int x, int[] radius, double size) {
		// max starts at size. Pixels inside the circle of radius size around (y, x) are scanned
		// for larger values, and count tracks later values within 0.01 below the current maximum,
		// resetting on each new maximum.
		double max = size;
		int count = 0;
		for(int i=(int)(y-size),ymax=(int)(y+size);i<ymax;i++){
			for(int j=(int)(x-size),xmax=(int)(x+size);j<xmax;j++){
				// 解析範囲の外なら、計算をしない。
				if (!ImageOperator.inRange(ny, nx, i, j)) {
					continue;
				}
				if (!GeometricCalc.inCircle(i, j, y, x, size)) {
					continue;
				}
				double val = radius[ImageOperator.p(i, j, nx)];
				double diff = val - max;
				if(diff>0){//より、値が大きい場合、値を置き換え
					max = val;
					count = 0;
				}else if(diff>-0.01){
					count++;					
				}
			}
		}
		// A maximum met at least twice more is kept, e.g. size 3 with a peak of 5 plus two more
		// values near 5 returns 5, but a lone 5 returns 4.5.
		if(count>=2){
			return max;
		}
		// max never drops below its start, so this means nothing larger was found and size comes
		// back unchanged.
		if(max<=size){
			return max;
		}
		return max - DIFF_RADIUS;
	}
	public static void addSpine(SpineHeadInfoList list, int ny, int nx,
			int[] distImage, int posz,final int discardDotSize) {
		boolean[] checkPos = new boolean[distImage.length];
		int[] start = new int[3];
		for (int y = 0; y < ny; y++) {
			for (int x = 0; x < nx; x++) {
				int pos = ImageOperator.p(y, x, nx);
				// すでに探索済である、または、0で書いてあるなら、次へ。
				if (!checkPos[pos] && distImage[pos] > 0) {
					start[0] = y;
					start[1] = x;
					start[2] = distImage[pos];
					// start goes in holding the seed row, column and value, and is read back as
					// the head's row, column and radius.
					ImageOperator.getMaxValuePositionInContiunousRegion(y, x,
							ny, nx, start, checkPos, distImage);
					// サイズが小さすぎるときは、SpineHeadInfoを登録しない。
					if(start[2]>discardDotSize){
						double rad = start[2];
						// Adding 0.5 places the head at the pixel centre.
						list.add(new SpineHeadInfo(0, start[1] + 0.5,
								start[0] + 0.5, posz, rad, rad * 2));
					}
				}
				// Marked even when zero so no pixel is revisited.
				checkPos[pos] = true;
			}
		}
	}
	/**
	 * Draws all slices into one image, so heads from different slices that overlap in x and y
	 * share a region; null slices are skipped.
	 */
	private static final int[] createOverlapImage(SpineHeadInfoList[] array, int ny, int nx) {
		BufferedImage dimage = new BufferedImage(nx,ny,BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D off = dimage.createGraphics();
		off.setColor(Color.WHITE);
		for(int i=0;i<array.length;i++){
			if(array[i]!=null){
				drawSpines(array[i], off);
			}
		}
		// One sample per pixel in row-major order, nonzero wherever a circle covers it.
		return dimage.getRaster().getPixels(0, 0, nx, ny, new int[ny*nx]);
	}
	public static final int[] createOverlapImage(SpineHeadInfoList list,	int ny, int nx) {
		BufferedImage dimage = new BufferedImage(nx,ny,BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D off = dimage.createGraphics();
		off.setColor(Color.WHITE);
		//スパインヘッド画像を取得する。
		drawSpines(list, off);
		return dimage.getRaster().getPixels(0, 0, nx, ny, new int[ny*nx]);
	}
	/**
	 * スネークのマスク画像を生成する。
	 * @param snake
	 * @param ny
	 * @param nx
	 * @param offset 解析範囲の大きさ。
	 * @return マスク画像
	 */
	public static int[] createSnakeMask(Snake snake,int ny, int nx,double offset) {
		BufferedImage dimage = new BufferedImage(nx,ny,BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D off = dimage.createGraphics();
		off.setColor(Color.WHITE);
		Iterator<Snaxel> it  = snake.iterator();
		while(it.hasNext()){
			Snaxel snaxel = it.next();
			// Dummy snaxels add no disk; the others are widened by offset.
			if(snaxel.isDummy()){
				continue;
			}
			Java2DTool.fillCircle(off, snaxel.x, snaxel.y, snaxel.radius + offset);
		}
		return dimage.getRaster().getPixels(0, 0, nx, ny, new int[ny*nx]);
	}

	private static void drawSpines(SpineHeadInfoList list,
			Graphics2D off) {
		Iterator<SpineHeadInfo> it = list.iterator();
		while(it.hasNext()){
			SpineHeadInfo info = it.next();
			Java2DTool.fillCircle(off, info.x, info.y, info.radius);
		}
	}
	public static final ArrayListArray<SpineHeadInfo> createSpineGroups(SpineHeadInfoList splist, int ny, int nx){
		int num = splist.size();
		ArrayListArray<SpineHeadInfo> ans = new ArrayListArray<SpineHeadInfo>(num);
		int[] image = createOverlapImage(splist, ny, nx);
		addSpineGroupsFromLabelinImage(splist, nx, ans, ImageOperator.labeling(ny, nx, image, num));
		return ans;
	}
	private static void addSpineGroupsFromLabelinImage(
			SpineHeadInfoList splist, int nx, ArrayListArray<SpineHeadInfo> ans,
			int[] label) {
		Iterator<SpineHeadInfo> it = splist.iterator();
		while(it.hasNext()){
			SpineHeadInfo data = it.next();
			// Each head joins the group of the label at its truncated centre pixel.
			ans.add(label[ImageOperator.p((int)data.y, (int)data.x, nx)], data);
		}
	}
	public static final ArrayList<HashSet<SpineHeadInfo>> groupSpinesDirectionZ(SpineHeadInfoList[] array,int ny, int nx,int num){
		ArrayListArray<SpineHeadInfo> listArray = new ArrayListArray<SpineHeadInfo>(num);
		int[] label = ImageOperator.labeling(ny, nx, createOverlapImage(array, ny, nx), num);
		// Lists are filled slice by slice, so z never decreases along a label's list, which the
		// run splitting below relies on.
		for(int i=0;i<array.length;i++){
			addSpineGroupsFromLabelinImage(array[i], nx, listArray, label);
		}
		return groupSpinesDirectionZ(array.length,num,listArray);
	}
	private static ArrayList<HashSet<SpineHeadInfo>> groupSpinesDirectionZ(
			int depth, int num,
			ArrayListArray<SpineHeadInfo> spineArray) {
		ArrayList<HashSet<SpineHeadInfo>> ans = new ArrayList<HashSet<SpineHeadInfo>>(depth);
		for(int i=0;i<num;i++){
			ArrayList<SpineHeadInfo> subList = spineArray.getList(i);
			// A label with at most one head yields no set, so an isolated single head never
			// reaches the result.
			if(subList.size()<=1){
				continue;
			}
			HashSet<SpineHeadInfo> spineSet = new HashSet<SpineHeadInfo>();
			//z方向に順序通りに検索し、連続していれば同じ集合にまとめる。
			int cur = (int)subList.get(0).z;
			Iterator<SpineHeadInfo> it = subList.iterator();
			while(it.hasNext()){
				SpineHeadInfo info = it.next();
				int z = (int)info.z;
				if(cur==z){
					//同じところ
					spineSet.add(info);
					continue;
				}
				if(cur==z-1){
					//次だったら
					cur=z;
					spineSet.add(info);
					continue;
				}
				// With z values 0, 2, 3, the gap closes {0} and drops it, then {2, 3} is kept at
				// the end; with 0, 1, 3 both {0, 1} and the trailing {3} are kept, since the final
				// set needs only one head.
				if(cur<z-1){
					//飛びすぎているので、今までのスパイン集合を調べる。
					if(spineSet.size()>1){
						ans.add(spineSet);
					}
					spineSet = new HashSet<SpineHeadInfo>();
					spineSet.add(info);
					cur = z;
				}
			}
			if(spineSet.size()>0){
				ans.add(spineSet);
			}
		}
		return ans;
	}
	//最大半径のヘッドのみを採用する。
	public static final SpineHeadInfoList createSpineHeadInfoList(int height,
			int width, SpineHeadInfoList[] array,int maxSize) {
		SpineHeadInfoList splist = new SpineHeadInfoList();
		// maxSize is the total head count, passed as the label capacity; with no heads there is
		// nothing to group.
		if(maxSize<=0){
			return splist;
		}
		Iterator<HashSet<SpineHeadInfo>> it = groupSpinesDirectionZ(array, height, width, maxSize).iterator();
		while(it.hasNext()){
			double max=0;
			double x=0;
			double y=0;
			double z=0;
			HashSet<SpineHeadInfo> subset = it.next();
			Iterator<SpineHeadInfo> it2 =subset.iterator();
			//半径最大のみを残す
			while(it2.hasNext()){
				SpineHeadInfo info = it2.next();
				// The strict comparison keeps the first largest head met in HashSet order on ties;
				// if no radius exceeds 0, the result is a zero-radius head at the origin.
				if(max<info.radius){
					max = info.radius;
					x=info.x;
					y=info.y;
					z=info.z;
				}
			}
			splist.add(new SpineHeadInfo(0, x, y, z, max, max*2));
		}
		return splist;
	}

	public static final void updateOverlappedSpines(int ny,int nx,SpineHeadInfoList spList,int z){
		// Groups are built before clearing because they hold the heads themselves; the list is
		// then refilled with the largest head of each overlap group, placed at slice z.
		ArrayListArray<SpineHeadInfo> groups = createSpineGroups(spList, ny, nx);
		spList.clear();
		int groupCount = groups.size();
		for(int i=0;i<groupCount;i++){
			ArrayList<SpineHeadInfo> spineGroup = groups.getList(i);
			if(spineGroup.size()>0){
				//代表値を選ぶ
				double x = 0;
				double y = 0;
				double maxR = 0;
				Iterator<SpineHeadInfo> it = spineGroup.iterator();
				while(it.hasNext()){
					SpineHeadInfo info = it.next();
					if(info.radius>maxR){
						maxR = info.radius;
						x = info.x;
						y = info.y;
					}
				}
				spList.add(new SpineHeadInfo(0, x, y, z, maxR, 2*maxR));
			}
		}

	}

}
