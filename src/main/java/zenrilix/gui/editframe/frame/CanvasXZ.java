/*
 * Panel painting an XZ projection image with a circular cursor; set ratio_xz and s_all before
 * setCursorPoint, because scaling happens when the point is set.
 */
package zenrilix.gui.editframe.frame;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import zenrilix.setting.ColorSetting;
import zenrilix.utils.common.Java2DTool;

public class CanvasXZ extends JPanel{

	private static final long serialVersionUID = 1L;
	
	private BufferedImage imageProjection_XZ;
	/**
	 * Negative start value hides the cursor until setCursorPoint places it at non-negative
	 * coordinates.
	 */
	private double cursor_x = Integer.MIN_VALUE;
	private double cursor_z = Integer.MIN_VALUE;
	private final double CURSOR_RADIUS = 10;
	
	private double ratio_xz;
	private double s_all;

	public CanvasXZ(BufferedImage imageProjection_XZ){
		initialize();
		this.imageProjection_XZ = imageProjection_XZ;
	}

	private final void initialize() {
	}
	
	//断面図上でのカーソルの位置を指定
	public void setCursorPoint(int x, int z){
		cursor_x = x*s_all;
		// z is stretched by ratio_xz then scaled by s_all: z=4, ratio 2.5, s_all 2 gives 20.
		cursor_z = z*ratio_xz*s_all;
	}
	
	public void setRatioXZ(double ratio_xz){
		this.ratio_xz = ratio_xz;
	}
	
	public void setS_all(double s_all){
		this.s_all = s_all;
	}

	protected void paintComponent(Graphics go){
		super.paintComponent(go);
		Graphics2D g2 = (Graphics2D)go;
		if(imageProjection_XZ!=null)g2.drawImage(imageProjection_XZ, -5, -5, this);
		
		go.setColor(ColorSetting.SPINE_COLOR[2]);
		// Cursor z is shifted by -5 like the image; x is not shifted.
		if(cursor_x>=0&&cursor_z>=0)Java2DTool.fillCircle(g2, cursor_x, cursor_z-5,CURSOR_RADIUS);
	}
}
