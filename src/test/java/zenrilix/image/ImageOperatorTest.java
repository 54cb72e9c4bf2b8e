/*
 * Checks static image operations on small hand-built arrays laid out row by row.
 */
package zenrilix.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import zenrilix.info.utils.Metrics;

/**
 * スパイン検出が使う画像演算。
 */
public class ImageOperatorTest {

	@Test
	public void labelingJoinsEightConnectedPixelsIntoOneRegion() {
		int[] diagonal = {	// 右上へ斜めにだけつながる
				0, 0, 1,
				0, 1, 0,
				0, 0, 0 };
		int[] merged = {	// ラベル3が先に1と、後で2とつながる
				0, 0, 0, 0, 1,
				1, 0, 1, 1, 1,
				0, 1, 0, 0, 1 };
		// Each expected output equals its input, so both the diagonal pair and the merged shape
		// must come out as a single label 1.
		assertArrayEquals(diagonal, ImageOperator.labeling(3, 3, diagonal, 9));
		assertArrayEquals(merged, ImageOperator.labeling(3, 5, merged, 15));
	}

	@Test
	public void distanceToZeroLooksSidewaysAtTheBorder() {
		int[] image = {
				1, 0, 1,
				1, 1, 1,
				0, 1, 0 };
		int[] dist = ImageOperator.distNear4(3, 3, image);
		// Corners 0 and 2 sit on the top border next to the zero at index 1, which puts each at
		// distance 1.
		assertEquals(1, dist[0]);
		assertEquals(1, dist[2]);
		assertEquals(1, ImageOperator.getDist4Max(3, 3, image));
		int[] ans = new int[9];
		// The double overload writes into ans and must agree with the int result.
		ImageOperator.distNear4(3, 3, Arrays.stream(image).asDoubleStream().toArray(), ans);
		assertArrayEquals(dist, ans);
	}

	@Test
	public void aLargeRegionIsCountedOnce() {
		int[] image = new int[300 * 300];
		Arrays.fill(image, 1);
		assertEquals(1, ImageOperator.countNonZeroRegion(300, 300, image));
	}

	@Test
	public void discardFilteringKeepsEachPixelAgainstItsOwnWindow() {
		// With window 3, 40 and 10 become 0 while 100 and 30 stay.
		double[] ans = OperateFilter.discardFiltering(1, 4, new double[] { 100, 40, 30, 10 }, 3, 0.5);
		assertArrayEquals(new double[] { 100, 0, 30, 0 }, ans, 0.0);
	}

	@Test
	public void edgeSavedAveragingTakesTheWholeCentreSquare() {
		double[] image = new double[25];	// 外周は100、中央3x3は0で、中心の下と右下だけ1
		for (int i = 0; i < 25; i++)
			if (i / 5 % 4 == 0 || i % 5 % 4 == 0) image[i] = 100;
		image[17] = image[18] = 1;
		// The centre at index 12 averages its whole 3x3 square: the two 1s over nine pixels give
		// 2/9.
		assertEquals(2 / 9.0, OperateFilter.edgeSavedAverageingFilteringDouble(5, 5, image)[12], 1e-9);
	}

	@Test
	public void derivativeOfAOnePixelWideImageUsesTheImage() {
		double[] column = new double[11];
		Arrays.fill(column, 10);
		assertEquals(10, Differentiator.deriv(new Metrics(1, 1, 1), 11, 1, column, 2, 0, 0)[5], 1e-9);
	}

	@Test
	public void blurWithoutAnImageGivesAnEmptyDocument() {
		assertTrue(new GaussianBlur(1.0).execute().isEmpty());
	}

	@Test
	public void projectiveTransformDividesByW() {
		double[][] matrix = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 2 } };
		// (4, 6, 1) maps to (4, 6, 2), and dividing by w = 2 gives (2, 3).
		assertArrayEquals(new double[] { 2, 3 }, ImageTransform.projectiveTransform(matrix, new double[] { 4, 6 }), 0.0);
	}

	@Test
	public void splineFillsTheSlicesBetweenRealOnes() {
		int[][] source = new int[10][1];
		source[3][0] = source[6][0] = 95;
		ImageInterpolation.splineInterpolation(source, 4, new int[] { 0, 3, 6, 9 });
		int[] column = new int[10];
		for (int z = 0; z < 10; z++)
			column[z] = source[z][0];
		// Real slices 0, 3, 6 and 9 hold 0, 95, 95 and 0, and the rows between them come from the
		// spline.
		assertArrayEquals(new int[] { 0, 37, 70, 95, 107, 107, 95, 70, 37, 0 }, column);	// 自然スプライン
	}
}
