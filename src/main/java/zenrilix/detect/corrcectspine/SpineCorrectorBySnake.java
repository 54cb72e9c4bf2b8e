/*
 * Drops spine heads that overlap the dendrite. setParameter supplies the snake, and the parameter
 * overload rebuilds the list, keeping only heads that cross none of the trapeziums between a
 * snaxel and its parent.
 */
package zenrilix.detect.corrcectspine;

import java.util.Iterator;

import zenrilix.info.Snake;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.info.utils.RegionDetermination;

public class SpineCorrectorBySnake implements SpineCorrector {
	private Snake snake;

	public final void setParameter(Snake snake) {
		this.snake = snake;
	}

	public final void resetParameter() {
		this.snake = null;
	}

	@Override
	public void correct(final SpineHeadInfoList splist) {
		return; // Do Nothing
	}

	@Override
	public void correct(final SpineHeadInfoList splist, final double param) {
		// The copy is iterated while the original is cleared and refilled, so surviving heads keep
		// their order.
		SpineHeadInfoList tmp_list = splist.mementoClone();
		splist.clear();

		Iterator<SpineHeadInfo> spine_it = tmp_list.iterator();
		while(spine_it.hasNext()){ // sphere
			SpineHeadInfo spine = spine_it.next();
			
			Iterator<Snaxel> snake_it = snake.iterator();
			boolean flag = false;
			while(snake_it.hasNext()){ // trapezium
				final Snaxel p = snake_it.next();
				final Snaxel q = p.parent;
				// A segment is tested only when the parent itself has a parent.
				if(q != null && q.parent != null){
					if(RegionDetermination.isCrossoverTrapezium(p, q, spine)){
						flag = true;
						break;
					}
				}
			}
			if (!flag){
				splist.add(spine);
			}
		}
	}
}
