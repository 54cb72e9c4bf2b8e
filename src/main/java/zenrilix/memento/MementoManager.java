package zenrilix.memento;

/**
 * {@link Memento}を管理するクラス.
 * データの保存のタイミングは利用者が決定できる.
 */
public interface MementoManager {
	/**
	 * 保存データを追加する.
	 */
	void addMemento();
	
	/**
	 * 直前の状態に戻す.
	 */
	void restoreMemento();
	
	/**
	 * 取り消しデータを元に戻す.
	 */
	void redoMemento();
}
