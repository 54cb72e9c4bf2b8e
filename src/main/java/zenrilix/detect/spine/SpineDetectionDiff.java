/*
 * Abstract base for spine detectors, holding the dendrite snake, the sensitivity, distance and
 * parameter thresholds, and progress weights. initialize must run before detection, because the
 * mask and snake correction read dendrite and snakeCorrector's parameters. execute runs the
 * subclass's spineDetection, whose coordinates are in metric space, converts them back with
 * applyMetricsInv and wraps the list in a Document.
 */
package zenrilix.detect.spine;

import java.text.DecimalFormat;

import zenrilix.detect.corrcectspine.SpineCorrectorBySnake;
import zenrilix.detect.template.ZDetector;
import zenrilix.detect.test.DetectZbyRzncc;
import zenrilix.image.Differentiator;
import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.info.utils.Document;
import zenrilix.utils.common.Mode;

public abstract class SpineDetectionDiff extends Differentiator implements Mode,ZDetector{
    //const
    /**
     * sqrt(0.5)
     */
    protected static final double ROOT2_PER_2 = .5 * StrictMath.sqrt(2);

    /**
     * Progress weights: index 0 is added once per scale, index 1 after snake pruning, and index 2
     * at the end.
     */
    protected static final double[] STEP = {10,25,25}; // spine

    protected double sensitivity;
    protected double distance;
    protected double parameter;

    protected static final DecimalFormat DF = new DecimalFormat("00");
    private final SpineCorrectorBySnake snakeCorrector = new SpineCorrectorBySnake();

    protected Snake dendrite;

    /**
     * Sets up progress, stores the snake and configures the snake corrector from it, so a new
     * dendrite needs another call.
     */
    public final void initialize(Snake source){ //dendrite
        super.initializeProgress();
        dendrite = source;
        snakeCorrector.setParameter(dendrite);
    }

    public final void setSensitivityThreshold(double t){
        this.sensitivity = t;
    }

    public final void setDistanceThreshold(double t){
        this.distance = t;
    }

    public final void setParameterThreshold(double t){
        this.parameter = t;
    }

    /**
     * The corrector works outside metric space, so the list is converted out and back around it;
     * skipping the reapply would leave later steps on mixed coordinates.
     */
    protected final void correctBySnake(SpineHeadInfoList splist){
        splist.applyMetricsInv(metrics);
        snakeCorrector.correct(splist,parameter);
        splist.applyMetrics(metrics);
    }

    protected abstract SpineHeadInfoList spineDetection();

    @Override
    public final Document execute() {
        final SpineHeadInfoList splist = spineDetection();
        // spineDetection returns metric coordinates, so this conversion is what makes the Document
        // use image coordinates.
        splist.applyMetricsInv(metrics);
        return new Document(new SnakeCapcel(splist));
    }

    @Override
    public void dispose() {
        super.dispose();
        dendrite = null;
    }

    @Override
    public void setCenterLineZ(Snake snake) {
        DetectZbyRzncc.setCenterLineZ(Height,Width,Depth,doc.getMaxXYImageArray(),
                snake,doc.getImageArray());
    }

    @Override
    public void setSpineZ(SpineHeadInfoList splist) {
        DetectZbyRzncc.setSpineZ(Height,Width,Depth,doc.getMaxXYImageArray(),
                splist,doc.getImageArray());
    }

    //mode

    private SpineAlgorithmManager amm;

    public void setAlgoModeManager(SpineAlgorithmManager amm){
        this.amm=amm;
    }

    @Override
    public void setMode() {
        // setAlgoModeManager must be called first, since amm is only set there.
        amm.setMode(this);
    }
}
