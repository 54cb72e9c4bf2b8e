/*
 * Draws every spine head in the list as a filled circle of its radius, colored active or by type,
 * with a small center dot.
 */
package zenrilix.gui.editframe.draw;

import java.awt.Graphics2D;
import java.util.Iterator;

import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.setting.ColorSetting;
import zenrilix.utils.common.Java2DTool;

public class PaintSpine implements WayofPaintSpine{

	public void paint(Graphics2D g, SpineHeadInfoList splist, int depth) {
		Iterator<SpineHeadInfo> it = splist.iterator();
		while(it.hasNext()){
			SpineHeadInfo data = it.next();
			
			if(splist.isActive(data)){
				g.setColor(ColorSetting.ACTIVE_HEAD_COLOR);
			}else{
				// getType is used as an index into SPINE_COLOR, so it must lie within that array.
				g.setColor(ColorSetting.SPINE_COLOR[data.getType()]);
			}
			
			Java2DTool.fillCircle(g,data.x,data.y,data.radius);
			
			//シードポイントを表す小さな円形を生成
			g.setColor(ColorSetting.AXIS_COLOR);
			Java2DTool.fillCircle(g,data.x,data.y,SIZE_OF_CENTER_POINT);
		}
	}

}
