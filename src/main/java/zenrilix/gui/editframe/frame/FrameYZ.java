/*
 * Window that shows a CanvasYZ inside a scroll pane at the given size plus padding, and becomes
 * visible as soon as it is built.
 */
package zenrilix.gui.editframe.frame;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import zenrilix.gui.main.SwingUtils;
import zenrilix.utils.swing.JFrameWithListener;

public class FrameYZ extends JFrameWithListener{

	private static final long serialVersionUID = 1L;
	
	private CanvasYZ canvasYZ;
	
	public FrameYZ(String title, BufferedImage imageProjection_YZ, int w, int h){
		super(title);
		
		// Must be created before createScrollPane, which reads it back through getCanvas.
		canvasYZ = new CanvasYZ(imageProjection_YZ);
		
		getContentPane().add(createScrollPane(), BorderLayout.CENTER);
		// Requested size pads width by 5 and height by 25: w=300, h=200 gives 305x225.
		SwingUtils.setComponentSizeFixed(this,w+5,h+5+20);
		
		pack();
		
		this.setVisible(true);
	}
	
	protected final JScrollPane createScrollPane(){
		JPanel jp = new JPanel();
		jp.setLayout(new BorderLayout());
		jp.add(BorderLayout.CENTER, getCanvas());
	    return new JScrollPane(jp);
	}
	
	protected JPanel getCanvas(){
		return canvasYZ;
	}

	@Override
	public void windowClosing(WindowEvent ev) {
		// Closing disposes only this window, not the rest of the program.
		super.dispose();
	}
}
