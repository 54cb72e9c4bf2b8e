/*
 * Static Swing helpers for the GUI: one pins a component to one exact size, and the other builds a
 * titled grey line border that uses the shared bold label font.
 */
package zenrilix.gui.main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class SwingUtils
{
    /**
     * 与えられたcomponentに、x(幅)・y(高さ)で固定される厳密なサイズを与える
     * @param c
     * @param x
     * @param y
     */
    public static final void setComponentSizeFixed(Component c, int x, int y)
    {
        // One Dimension serves as the preferred, maximum and minimum size, so layout managers that
        // respect those bounds can neither stretch nor shrink the component.
        Dimension d = new Dimension(x, y);
        c.setPreferredSize(d);
        c.setMaximumSize(d);
        c.setMinimumSize(d);
    }
    
    public static final Font FONT_LABEL = new Font( "Dialog", Font.BOLD, 12 );

    /**
     * パネルの境界を描いてboxの区切りとタイトルを付加するメソッド
     * @param title
     */
    public static final TitledBorder createBorder(String title)
    {
        return new TitledBorder(new LineBorder(Color.GRAY,2),title,TitledBorder.LEFT,TitledBorder.TOP, FONT_LABEL);
    }
    
}
