/*
 * Panel painting a YZ projection image with a circular cursor; set ratio_yz and s_all before
 * setCursorPoint, because scaling happens when the point is set.
 */
package zenrilix.gui.editframe.frame;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import zenrilix.setting.ColorSetting;
import zenrilix.utils.common.Java2DTool;

public class CanvasYZ extends JPanel{

	private static final long serialVersionUID = 1L;
	
	private BufferedImage imageProjection_YZ;
	/**
	 * Negative start value hides the cursor until setCursorPoint places it at non-negative
	 * coordinates.
	 */
	private double cursor_y = Integer.MIN_VALUE;
	private double cursor_z = Integer.MIN_VALUE;
	private final double CURSOR_RADIUS = 10;
	
	
	
	private double ratio_yz;
	private double s_all;
	
	public CanvasYZ(BufferedImage imageProjection_YZ){
		initialize();
		
		this.imageProjection_YZ = imageProjection_YZ;
	}
	
	private final void initialize() {
	}
	
	//断面図上でのカーソルの位置を指定
	public void setCursorPoint(int y, int z){
		cursor_y = y*s_all;
		// z is stretched by ratio_yz then scaled by s_all: z=4, ratio 2.5, s_all 2 gives 20.
		cursor_z = z*ratio_yz*s_all;
	}
	
	public void setRatioYZ(double ratio_yz){
		this.ratio_yz = ratio_yz;
	}

	public void setS_all(double s_all){
		this.s_all = s_all;
	}
	
	protected void paintComponent(Graphics go){
		super.paintComponent(go);
		Graphics2D g2 = (Graphics2D)go;
		if(imageProjection_YZ!=null)g2.drawImage(imageProjection_YZ, -5, -5, this);
		
		go.setColor(ColorSetting.SPINE_COLOR[2]);
		// Here z is the horizontal coordinate and y the vertical, with only z shifted by -5.
		if(cursor_y>=0&&cursor_z>=0)Java2DTool.fillCircle(g2, cursor_z-5, cursor_y, CURSOR_RADIUS);
	}
}
