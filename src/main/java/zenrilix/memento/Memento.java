package zenrilix.memento;

/**
 * メメントオブジェクトのクラス.
 * @param <R> 臆しておくインスタンスのクラス
 */
public final class Memento<R extends MementoCloneable<R>> {
	/**
	 * 臆しておくデータ.
	 */
	private final R data;

	/**
	 * コンストラクタ.
	 * @param object 臆しておくインスタンス
	 */
	public Memento(final R object) {
		// mementoClone is called both when storing and when reading. The caller never holds the
		// kept instance, provided mementoClone returns a new object.
		data = object.mementoClone();
	}

	/**
	 * 臆しておいたデータを取得する.
	 * @return 臆しておいたデータ
	 */
	public final R getObject() {
    	return data.mementoClone();
    }
}
