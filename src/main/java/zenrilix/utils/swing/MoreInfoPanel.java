/*
 * Panel showing a main component in the centre and, on the east side, a small triangle widget
 * beside a secondary component. Clicking the triangle toggles whether the secondary component is
 * visible. The inner SpinWidget holds the open flag, and every change to it calls the outer
 * panel's resetRightVisibility, which shows the right component only while open and revalidates
 * the layout.
 */
package zenrilix.utils.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class MoreInfoPanel  extends JPanel
{
    private final Component leftComponent;
    private final Component rightComponent;
    private final SpinWidget spinWidget;

    public class SpinWidget extends JPanel{
        public static final int SPIN_WIDGET_HEIGHT = 10;
        /**
         * Used as both the minimum and the preferred size, so the widget stays a 10x10 square.
         */
        private Dimension mySize = new Dimension(SPIN_WIDGET_HEIGHT, SPIN_WIDGET_HEIGHT);
        private final int HALF_HEIGHT = SPIN_WIDGET_HEIGHT/2;
        private int[] openXPoints = {1, HALF_HEIGHT, SPIN_WIDGET_HEIGHT-1};
        private int[] openYPoints = {HALF_HEIGHT, SPIN_WIDGET_HEIGHT-1, HALF_HEIGHT};
        private int[] closedXPoints = {1, 1, HALF_HEIGHT};
        private int[] closedYPoints = {1, SPIN_WIDGET_HEIGHT-1, HALF_HEIGHT};

        /**
         * closeTriangle is built from the open points and is painted while open: a downward
         * triangle with vertices (1,5), (5,9), (9,5). openTriangle is the right-pointing (1,1),
         * (1,9), (5,5), painted while closed.
         */
        private Polygon closeTriangle = new Polygon(openXPoints, openYPoints, 3);
        private Polygon openTriangle = new Polygon(closedXPoints, closedYPoints, 3);
        private boolean open;

        public SpinWidget(){
            // Runs during MoreInfoPanel's constructor, before rightComponent and spinWidget are
            // assigned, so resetRightVisibility hits its null guard here.
            setOpen(true);
            addMouseListener(new MouseAdapter()
                             {
                                 public void mouseClicked(MouseEvent e){
                                     handleClick();
                                 }
                             });
        }

        public void handleClick(){
            setOpen(!isOpen());
        }

        public boolean isOpen(){
            return open;
        }

        public void setOpen(boolean o){
            open = o;
            resetRightVisibility();
        }

        public Dimension getMinimumSize(){
            return mySize;
        }

        public Dimension getPreferredSize(){
            return mySize;
        }

        public void paint(Graphics g){
            if (isOpen() ){
                g.fillPolygon(closeTriangle);
            }else{
                g.fillPolygon(openTriangle);
            }
        }
    }

    public MoreInfoPanel(Component left, Component subRight)
    {
        leftComponent = left;
        spinWidget = new SpinWidget();
        rightComponent = subRight;

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(spinWidget);
        panel.add(rightComponent);

        setLayout(new BorderLayout());
        add(leftComponent, BorderLayout.CENTER);
        add(panel, BorderLayout.EAST);

        // Applies the initial open state now that both fields are set, since the call from the
        // SpinWidget constructor returned early.
        resetRightVisibility();
    }

    protected void resetRightVisibility(){
        if (rightComponent == null || spinWidget == null ){
            return;
        }
        rightComponent.setVisible(spinWidget.isOpen());
        // Revalidating lets the BoxLayout and BorderLayout give the hidden component's space back,
        // or reclaim it when it is shown again.
        revalidate();
    }
}
