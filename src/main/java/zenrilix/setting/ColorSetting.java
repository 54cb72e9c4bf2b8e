/*
 * Holds fixed colours as shared constants in a class that cannot be instantiated. Most are
 * translucent AWT colours, and the spine colours also get Color3f copies built in a static block.
 */
package zenrilix.setting;

import java.awt.Color;

import javax.vecmath.Color3f;

public final class ColorSetting
{
    private ColorSetting(){}

    public static final Color SNAXEL_COLOR = new Color(255,100,100,130); 
    public static final Color SNAXEL_EDGE_COLOR = new Color(0,255,255,130); 
    public static final Color ACTIVE_SNAXEL_COLOR = new Color(200,200,255,200);
    public static final Color ACTIVE_HEAD_COLOR = new Color(100,255,255,130);
    public static final Color AXIS_COLOR = new Color(255, 0, 0, 120);
    public static final Color POINTER_COLOR = new Color(255, 100, 100, 150); 
    
    public static final Color[] SPINE_COLOR = new Color[3];
    public static final Color3f[] SPINE_COLOR3F = new Color3f[3];
    /**
     * Fills both arrays index by index, so each SPINE_COLOR3F entry matches the SPINE_COLOR entry
     * at the same index; Color3f keeps only red, green and blue, so the alpha of 120 is dropped.
     */
    static
    {
        SPINE_COLOR[0] = new Color(255, 153, 0, 120);
        SPINE_COLOR[1] = new Color(255, 255, 0, 120);
        SPINE_COLOR[2] = new Color(153, 255, 0, 120);
        for (int i=0; i<SPINE_COLOR.length; i++) SPINE_COLOR3F[i] = new Color3f(SPINE_COLOR[i]);
    }

    
    public static final Color3f DENDRITE_NODE = new Color3f(0.8f, 0.2f, 0.3f);   
}
