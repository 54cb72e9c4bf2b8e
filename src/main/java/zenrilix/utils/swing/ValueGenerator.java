package zenrilix.utils.swing;

/**
 * A component that can generate a value of type <code>double</code>.
 */
public interface ValueGenerator {

	double getValue();
	
	/**
	 * Observer resolves within this package, since no such type is imported.
	 */
	void setObserver(Observer o);	
}
