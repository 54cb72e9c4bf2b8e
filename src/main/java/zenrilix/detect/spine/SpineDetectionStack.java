/*
 * Detects spine heads slice by slice through an image stack, then merges them across slices. For
 * each slice, detectAtScale runs once per scale and adds peak heads to that slice's list. The
 * slice's radius map then corrects head radii, and the heads go through snake refinement and
 * in-slice merging. Work buffers are allocated once and shared by every slice and scale, so each
 * call overwrites what the previous one left. Progress goes through updateValue, and getMaxValue
 * sums the same weights.
 */
package zenrilix.detect.spine;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;

import zenrilix.info.SpineHeadInfoList;

public class SpineDetectionStack extends SpineDetectionBasicTuning {
	/**
	 * Progress weights: STEP[0] is reported after every scale of every slice, and STEP[1] once
	 * after the final merge.
	 */
	private static final double[] STEP = {10,25,25};

	@Override
	protected SpineHeadInfoList spineDetection() {
		//刷新オブジェクト
		SpineHeadInfoList[] splistStack = createSpineHeadInfoListStack(Depth);
		double[][] data = doc.getImageArray();
		
		// Each row of data is one slice flattened to Height×Width, so len is the pixel count of a
		// slice.
		int len = data[0].length;
		double[] eigenX = new double[len];
		double[] eigenY = new double[len];
		double[] cand = new double[len];
		double[] faceness = new double[len];
		double[] gradX = new double[len];
		double[] gradY = new double[len];
		
		double[] hyy = new double[len];
		double[] hxy = new double[len];
		double[] hxx = new double[len];
		
		double[] cacheX = new double[Width]; // cache
		double[] cacheY = new double[Height]; // cache
		int[] distImage = new int[len];
		int[] mask = createSnakeMask(Height,Width);
		
		//スパインの探索
		int numSpines = 0;
		// Adding 0.5 before the int cast rounds a non-negative value, e.g. 2.6 becomes 3; addSpine
		// drops peaks whose distance value is at most this.
		final int discardDotSize = (int) (metrics.convertR(0.2) + 0.5);
		for (int stackNum = 0; stackNum < Depth; stackNum++) {
			double[] proj = data[stackNum];
			// A fresh radius map per slice, passed to every scale of that slice and read only
			// after the scale loop.
			double[] radius = new double[len];
			SpineHeadInfoList splist = splistStack[stackNum];
			for (int i = 0; i < SpineDetecttionUtil.scales.length; i++) {
				// 終了要求があるとスレッドの実行をやめる。
				if (isShutdownRequested()) {
					// Stopping mid-stack returns an empty list and discards every head found so
					// far.
					return new SpineHeadInfoList();
				}
				detectAtScale(eigenX, eigenY, cand, faceness, gradX, gradY, hyy, hxy,
						hxx, cacheX, cacheY, distImage, mask, discardDotSize,
						stackNum, proj, radius, splist, i);
			}
			// 横断面・縦断面でのスパイン候補を統合
			convertMAXFexceptZero(radius);
			//近傍法を用いて、背景領域に対してもデータを展開する。
			distNear4(Height, Width, radius, distImage);
			//半径を補正する。
			SpineDetecttionUtil.setSpineHeadInfoR(splist, Height, Width, distImage);
			//スネークを用いて補正する。
			correctBySnake(splist);
			// numSpines sums list sizes after in-slice merging and is later passed as the capacity
			// for cross-slice grouping.
			if (splist.size() > 0) {
				SpineDetecttionUtil.updateOverlappedSpines(Height,Width, splist, stackNum);
				numSpines += splist.size();
			}
		}
		MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
		MemoryUsage heapUsage = mbean.getHeapMemoryUsage();
		long ram = heapUsage.getUsed();
		System.out.println("Java Heap Memory Used MAX: " + ram / 1e6 + " MB");
		hyy = hxy = faceness = cand = eigenY = eigenX = null;
		distImage = mask = null;

		if (isShutdownRequested()) {
			return new SpineHeadInfoList();
		}
		// Groups heads that overlap in x and y across slices and keeps the largest one of each
		// group.
		SpineHeadInfoList splist = SpineDetecttionUtil.createSpineHeadInfoList(Height, Width, splistStack,numSpines);
		updateValue(STEP[1], "Classify completed.");
		return splist;
	}

	private static final SpineHeadInfoList[] createSpineHeadInfoListStack(
			int depth) {
		SpineHeadInfoList[] splistStack = new SpineHeadInfoList[depth];
		for (int i = 0; i < depth; i++) {
			splistStack[i] = new SpineHeadInfoList();
		}
		return splistStack;
	}

	private void detectAtScale(double[] eigenX, double[] eigenY, double[] cand,
			double[] faceness, double[] gradX, double[] gradY, double[] hyy,
			double[] hxy, double[] hxx, double[] cacheX, double[] cacheY,
			int[] distImage, int[] mask, final int discardDotSize, int stackNum,
			double[] proj,double[] radius,SpineHeadInfoList stackList,int i) {
			scale = SpineDetecttionUtil.scales[i];
			hxx(metrics, Height, Width, proj, scale, hxx, cacheX, cacheY);
			hyy(metrics, Height, Width, proj, scale, hyy, cacheX, cacheY);
			hxy(metrics, Height, Width, proj, scale, hxy, cacheX, cacheY);
			//固有ベクトルおよび、固有値画像を取得する
			getHillAndEigenImages(cand, Height, Width, eigenX, eigenY, hxx, hyy, hxy);
			// Gradients come after the eigen images because integratedDetection needs both; cacheX
			// and cacheY are scratch for every filter call.
			dx(metrics, Height, Width, proj, scale, gradX, cacheX, cacheY);
			dy(metrics, Height, Width, proj, scale, gradY, cacheX, cacheY);
			integratedDetection(faceness, proj, cand, eigenX, eigenY, i, radius, mask, gradX, gradY);
			//近傍法を用いて、背景領域に対してもデータを展開する。
			distNear4(Height, Width, faceness, distImage);
			//distImageの極大値に該当する点を取得して、SpineHeadInfoListへ登録する。
			SpineDetecttionUtil.addSpine(stackList,Height,Width,distImage,stackNum,discardDotSize);
			updateValue(STEP[0], "stack:" + DF.format(stackNum + 1) + "/" + Depth
					+ ":" + "scale:" + DF.format(i + 1) + "/"
					+ SpineDetecttionUtil.scales.length);
		}

	@Override
	protected double getMaxValue() {
		// Matches the updateValue calls: with 3 scales and Depth 2 the total is 10·3·2 + 25 = 85.
		return STEP[0] * SpineDetecttionUtil.scales.length * Depth + STEP[1];
	}

	@Override
	public String toString() {
		return "Stack Version";
	}

}
