/*
 * Receives progress reports: a current value with a text message, measured against a maximum set
 * separately.
 */
package zenrilix.progress;

public interface Progress
{
    public void setValue(double val, String str);
    public void setMaxValue(double max);
}
