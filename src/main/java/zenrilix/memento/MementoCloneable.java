package zenrilix.memento;

/**
 * Mementoを適用するクラスが実装する必要のあるインターフェース.
 * @param <R> 臆しておくインスタンスのクラス
 */
public interface MementoCloneable<R> {
	/** 
	 * MementoManagerが情報を保存するために使用するメソッド.
	 * @return このオブジェクトのコピー 
	 */
	R mementoClone();
}
