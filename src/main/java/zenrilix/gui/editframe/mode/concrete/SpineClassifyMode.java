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
		SpineHeadInfo tmp = (SpineHeadInfo)splist.getNodeBy(p);
		if(tmp!=null){
			if(e.getButton()==MouseEvent.BUTTON1){
				tmp.setType(1);
			}else if(e.getButton()==MouseEvent.BUTTON2){
				tmp.setType(0);
			}else if(e.getButton()==MouseEvent.BUTTON3){
				tmp.setType(2);
			}
			mementoManager.addMemento();
		}
		return start;
	}

	@Override
	public String toString() {
		return "SpineClassify";
	}
	
}
