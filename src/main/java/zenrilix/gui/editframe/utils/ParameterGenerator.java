/*
 * Contract for supplying spine sensitivity, centerline scale and spine distance values as doubles.
 */
package zenrilix.gui.editframe.utils;

public interface ParameterGenerator {
	public abstract double getSpineSensitivityValue();
	public abstract double getCenterlineScaleValue();
	public abstract double getSpineDistanceValue();
}
