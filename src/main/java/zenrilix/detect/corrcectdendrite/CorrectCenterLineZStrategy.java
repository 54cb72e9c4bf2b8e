/*
 * Strategy for adjusting snake node z positions, where validate readies and checks any parameters
 * that correct relies on.
 */
package zenrilix.detect.corrcectdendrite;

import zenrilix.info.Snake;
import zenrilix.info.utils.Metrics;
import zenrilix.utils.common.Mode;

public interface CorrectCenterLineZStrategy extends Mode {
    public void correct(Snake snake, Metrics metrics);
    public boolean validate();
}
