/*
 * A single no-argument call that sets a mode.
 */
package zenrilix.utils.common;

public interface Mode
{
    public void setMode();
}
