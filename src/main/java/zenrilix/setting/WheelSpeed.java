/*
 * Holds one shared default speed value, 0.5.
 */
package zenrilix.setting;

public final class WheelSpeed {
    
    public static final double DEFAULT = 0.5;
    
}
