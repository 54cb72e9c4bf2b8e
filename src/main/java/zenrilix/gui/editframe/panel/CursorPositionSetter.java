/*
 * Contract for receiving a cursor's x and y position and a separate stack position.
 */
package zenrilix.gui.editframe.panel;

public interface CursorPositionSetter {
	public abstract void setCursorPosition(double x,double y);
	public abstract void setStackPosition(double s);
}
