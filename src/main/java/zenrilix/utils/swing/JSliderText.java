/*
 * Panel pairing an integer JSlider with a label that shows the slider position converted to a real
 * number. A subclass supplies getScale to map an int position to a double. On every slider change,
 * stateChanged reformats the label with the DecimalFormat pattern plus endlabel and then calls the
 * overridable stateChangedOther hook. getValue returns the same scaled number.
 */
package zenrilix.utils.swing;

import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 実数値を使えるようにしたJSlider<br>
 */
public abstract class JSliderText extends JPanel implements
		ChangeListener,ValueGenerator {

	/**
	 * Min and Max hold the real-valued range and min and max the slider's int range; this class
	 * only stores them for subclasses, such as in getScale.
	 */
	protected final double Min;
	protected final double Max;
	protected final double min;
	protected final double max;
	
	private final DecimalFormat df;
	private final JLabel label;
	private final String endlabel;
	private final JSlider slider; 
	/**
	 * Null until setObserver is called; this class only stores it, so subclasses decide when to
	 * notify it.
	 */
	protected Observer observer;
	
	public JSliderText(final double Min, final double Max,final int min, final int max, final int init, final String format, final String endlabel){
		observer = null;
		this.Min = Min;
		this.Max = Max;
		this.min = min;
		this.max = max;
		df = new DecimalFormat(format);
		// getScale runs here inside the constructor, so a subclass's override sees only Min, Max,
		// min and max, which are already set, and not the subclass's own fields.
		label = new JLabel(df.format(getScale(init)) + endlabel);
		slider = new JSlider(min, max, init);
		this.endlabel = endlabel;
		slider.addChangeListener(this);
		// GridLayout(1, 1) with two children adds a second column, so the slider and label sit
		// side by side.
		setLayout(new GridLayout(1, 1));
		add(slider);
		add(label);
	}
	
	public final void stateChanged(ChangeEvent e){
		label.setText(df.format(getScale(slider.getValue())) + endlabel);
		stateChangedOther(e);
	}
	
	protected void stateChangedOther(ChangeEvent e) {
	}
	protected abstract double getScale(int val);
	
	

	public final double getValue() {
		return getScale(slider.getValue());
	}
	
	public void setObserver(Observer obs){
		observer = obs;
	}

}
