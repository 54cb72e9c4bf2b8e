/*
 * Implemented by types that can render themselves as a CSV string.
 */
package zenrilix.utils.common;

public interface CSVExpression
{
    public String toCSV();
}
