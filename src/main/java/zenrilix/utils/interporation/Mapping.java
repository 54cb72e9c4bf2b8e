package zenrilix.utils.interporation;

/**
 * Maps an input value to an output value.
 */
public interface Mapping {
	
	/**
	 * @param in input value
	 * @return	output value
	 */
	abstract double map(final double in);
}
