package zenrilix.detect.template;

import zenrilix.info.Snake;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.info.utils.Document;

/**
 * This Interface provides 
 * a set Z-coordinates of snakel-cpixel and spine-head.
 *
 */
public interface ZDetector {
	/**
	 * Supplies the document whose image arrays the Z methods read.
	 */
	public void setData(Document doc);
	public void setCenterLineZ(Snake snake);
	public void setSpineZ(SpineHeadInfoList slist);
	public void dispose();
}
