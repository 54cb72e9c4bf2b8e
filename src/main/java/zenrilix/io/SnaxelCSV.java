package zenrilix.io;

import zenrilix.info.Snaxel;

/**
 * CSVに保存するスネーク座標とその親のスネーク座標番号.
 */
public class SnaxelCSV {
	/**
	 * 保存時のスネークの親座標がない場合の座標番号.
	 */
	public static int NONUM = -1;

	/**
	 * データ.
	 */
	private int num = NONUM, parent = NONUM;

	/**
	 * スネーク座標.
	 */
	private final Snaxel snaxel;

	/**
	 * コンストラクタ.
	 * @param s スネーク座標
	 */
	public SnaxelCSV(final Snaxel s) {
		// num and parent stay NONUM (-1) until set.
		snaxel = s;
	}

	/**
	 * コンストラクタ.
	 * @param n スネーク座標の座標番号
	 * @param s スネーク座標
	 */
	public SnaxelCSV(final int n, final Snaxel s) {
		num = n;
		snaxel = s;
	}

	/**
	 * 保存時のスネーク座標の座標番号を設定する.
	 * @param n 保存時のスネーク座標の座標番号
	 */
	public void setNum(final int n) {
		num = n;
	}

	/**
	 * 保存時のスネーク座標の親の座標番号を設定する.
	 * @param p 保存時のスネーク座標の親の座標番号
	 */
	public void setParent(final int p) {
		parent = p;
	}

	/**
	 * 保存時のスネーク座標の座標番号を取得する.
	 * @return 保存時のスネーク座標の座標番号
	 */
	public int getNum() {
		return num;
	}

	/**
	 * 保存時のスネーク座標の親の座標番号を取得する.
	 * @return 保存時のスネーク座標の親の座標番号
	 */
	public int getParent() {
		return parent;
	}

	/**
	 * スネーク座標を取得する.
	 * @return スネーク座標
	 */
	public Snaxel getSnaxel() {
		return snaxel;
	}

	@Override
	public String toString() {
		// Writes "num,parent,snaxel". For example, num 3 with no parent gives "3,-1," followed by
		// the snaxel text.
		return new StringBuilder(String.valueOf(num))
				.append(",").append(parent)
				.append(",").append(snaxel.toString()).toString();
	}
}
