/*
 * Runs the full BasicTuning detection, then sets a light amount for each detected spine from the
 * max-XY image and the full image stack, using a range of 1.0.
 */
package zenrilix.detect.spine;

import zenrilix.detect.test.DetectLightAmountSimple;
import zenrilix.info.SpineHeadInfoList;

/**
 * BasicTuning followed by setting the light amount of each detected spine
 *
 */
public class SpineDetectionBasicTuningPlus extends SpineDetectionBasicTuning{

    @Override
    protected SpineHeadInfoList spineDetection() {

        // The list is used as returned, already pruned and with radii and Z set.
        SpineHeadInfoList splist = super.spineDetection();
        final double range = 1.0;
        DetectLightAmountSimple.getInstance().setLightAmount(splist,Height,Width,doc.getMaxXYImageArray(),
                doc.getImageArray(),range);
        return splist;
    }

    @Override
    public String toString(){
        return "BasicTuningPlus"; //$NON-NLS-1$
    }
}
