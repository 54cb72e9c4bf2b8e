/*
 * A single no-argument action, run through execute.
 */
package zenrilix.utils.common;

public interface Command
{
    public void execute();
}
