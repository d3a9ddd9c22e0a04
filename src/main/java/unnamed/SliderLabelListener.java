package unnamed;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows a slider's value in a label beside it, as a percentage when asked. */
final class SliderLabelListener implements ChangeListener {
	private final JLabel label;
	private final boolean percentage;

	SliderLabelListener(JLabel label) {
		this(label, false);
	}

	SliderLabelListener(JLabel label, boolean percentage) {
		this.label = label;
		this.percentage = percentage;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		int value = ((JSlider) e.getSource()).getValue();
		label.setText(percentage ? value + "%" : String.valueOf(value));
	}
}
