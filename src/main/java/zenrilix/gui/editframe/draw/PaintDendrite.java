/*
 * Draws each snake node that has a parent as a colored circle, plus lines joining nodes to parents
 * that are not roots.
 */
package zenrilix.gui.editframe.draw;

import java.awt.Graphics2D;
import java.util.Iterator;

import zenrilix.info.Snake;
import zenrilix.info.Snaxel;
import zenrilix.setting.ColorSetting;
import zenrilix.utils.common.Java2DTool;

/**
 * デンドライトを表示する戦略
 *
 */
public class PaintDendrite implements WayofPaintDendrite {

	@Override
	public void paint(Graphics2D g,Snake snake) {
		Iterator<Snaxel> it = snake.iterator();
		while(it.hasNext()){
			Snaxel cursor = it.next();
			Snaxel parent = cursor.parent;
			int childrenNum;
			if(parent!=null){
				childrenNum = cursor.numChildren();
				
				if(snake.isActive(cursor)){
					g.setColor(ColorSetting.ACTIVE_SNAXEL_COLOR);
				}else if(parent.parent==null && childrenNum<=1 || childrenNum<=0){
					g.setColor(ColorSetting.SNAXEL_EDGE_COLOR);
				}else{
					g.setColor(ColorSetting.SNAXEL_COLOR);
				}
				Java2DTool.fillCircle(g,cursor.x,cursor.y,cursor.radius);
			}
			// No line is drawn to a parentless root, which also gets no circle.
			if(parent!=null && parent.parent!=null){
				g.setColor(ColorSetting.SNAXEL_COLOR);
				g.drawLine((int)cursor.x,(int)cursor.y,(int)parent.x,(int)parent.y);
			}
		}
	}

}
