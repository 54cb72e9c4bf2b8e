package zenrilix.utils.swing;

/**
 * オブザーバパターンのためのリスナ<br>
 */
public interface Observer {

	/**
		 * オブザーバパターンのためのリスナ本体
	 */
	void update(ValueGenerator obs);
}
