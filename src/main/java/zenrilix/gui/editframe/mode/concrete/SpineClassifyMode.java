/*
 * Sets the type of the spine head under the pointer by mouse button: left gives THIN, middle
 * STUBBY and right MUSHROOM. A click that finds no head changes nothing and records nothing.
 */
package zenrilix.gui.editframe.mode.concrete;

import java.awt.Point;
import java.awt.event.MouseEvent;

import zenrilix.gui.editframe.frame.PaintCanvas;
import zenrilix.gui.editframe.mode.template.AbstractModeManager;
import zenrilix.gui.editframe.mode.template.ModeParent;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;

public class SpineClassifyMode extends ModeParent{

	public SpineClassifyMode(AbstractModeManager manager) {
		super(manager);
	}
	
	@Override
	public Snaxel mousePressed(MouseEvent e ,SnakeCapcel snakeCapcel, Snaxel start, PaintCanvas pcanvas) {
		Point p = pcanvas.convertPos(e.getPoint());
		SpineHeadInfoList splist = snakeCapcel.getSpineHeadInfoList();
		SpineHeadInfo tmp = splist.getNodeBy(p);
		if(tmp!=null){
			if(e.getButton()==MouseEvent.BUTTON1){
				tmp.setType(SpineHeadInfo.THIN);
			}else if(e.getButton()==MouseEvent.BUTTON2){
				tmp.setType(SpineHeadInfo.STUBBY);
			}else if(e.getButton()==MouseEvent.BUTTON3){
				tmp.setType(SpineHeadInfo.MUSHROOM);
			}
			// A memento is recorded whenever a head was hit, even when the button set no type.
			mementoManager.addMemento();
		}
		return start;
	}

	@Override
	public String toString() {
		return "SpineClassify";
	}
	
}
