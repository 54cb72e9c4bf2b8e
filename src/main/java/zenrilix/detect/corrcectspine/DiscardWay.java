/*
 * Each call may set correct_flag[i] or correct_flag[j] to mark that spine head for removal.
 */
package zenrilix.detect.corrcectspine;

import zenrilix.info.SpineHeadInfo;

/**
 * かぶってると判断したスパインのうち，どちらのスパインを捨てるかを制御させるためのクラスです．
 * 
 */
public interface DiscardWay {
	public void discard(boolean[] correct_flag, int j, int i, SpineHeadInfo sj, SpineHeadInfo si, double param);
}
