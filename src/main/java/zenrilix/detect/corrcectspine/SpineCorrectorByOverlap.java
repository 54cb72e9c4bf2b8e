/*
 * Shared pairwise pass for overlap removal. discardBody lets a DiscardWay mark spine heads, then
 * rebuilds the list from the unmarked heads in their original order.
 */
package zenrilix.detect.corrcectspine;

import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;

/**
 * スパインがかぶって検出された場合に，どれを捨てるかのアルゴリズム自体は本質的ではないため，
 * それを{@link DiscardWay}のサブクラスを実装することでアルゴリズムを制御します．
 */
public abstract class SpineCorrectorByOverlap implements SpineCorrector {

	protected final void discardBody(
			DiscardWay way, SpineHeadInfoList splist, double param) {
		/** スパインかぶり判別フラグ . */
		final int size = splist.size();
		boolean[] correct_flag = new boolean[size];

		final SpineHeadInfo[] array = splist.toArray(new SpineHeadInfo[0]);
		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				// Only j is skipped once marked; a marked i still takes part in later comparisons.
				if (correct_flag[j])
					continue;
				way.discard(correct_flag, j, i, array[j], array[i], param);
			}
		}

		// フラグの立っていないスパインだけを残す
		splist.clear();
		for (int i = 0; i < size; i++) {
			if (!correct_flag[i]) {
				splist.add(array[i]);
			}
		}
	}

}
