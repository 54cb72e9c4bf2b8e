/*
 * Accepts the Progress receiver that later progress reports should be sent to.
 */
package zenrilix.progress;

public interface SetProgress
{    
    public void setProgress(Progress p);
}
