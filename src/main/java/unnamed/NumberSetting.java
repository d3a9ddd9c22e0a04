package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;

/** An option whose value is a whole number in a range, edited with a slider. */
class NumberSetting extends SettingDef {
	static final int NUMBER = 5;

	final int min;
	final int max;
	/** The default value, shown next to the slider until it moves. */
	final int initialValue;

	NumberSetting(String key, String label, int min, int max, int initialValue) {
		super(key, label, NUMBER, initialValue);
		this.min = min;
		this.max = max;
		this.initialValue = initialValue;
	}

	@Override
	FontNameSource createEditor() {
		return new Slider(min, max, initialValue);
	}

	@Override
	Object read(Element root) throws ParseException3 {
		Object text = super.read(root);
		if (text == null) {
			return null;
		}
		try {
			return Integer.valueOf(text.toString().trim());
		} catch (NumberFormatException e) {
			throw new ParseException3("Attribute " + key + " in <" + root.getTagName() + "> is not a number: " + text);
		}
	}

	/**
	 * The slider editor: its value is an Integer. It holds its JSlider (whose int getValue() cannot
	 * be the editor's Object getValue()) and passes change listeners on to it.
	 */
	static final class Slider extends JPanel implements FontNameSource {
		private final JSlider slider;

		Slider(int min, int max, int value) {
			super(new BorderLayout());
			slider = new JSlider(min, max, value);
			add(slider);
		}

		void addChangeListener(ChangeListener listener) {
			slider.addChangeListener(listener);
		}

		@Override
		public Object getValue() {
			return slider.getValue();
		}

		@Override
		public void setValue(Object value) {
			slider.setValue(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim()));
		}

		@Override
		public void setEditable(boolean editable) {
			slider.setEnabled(editable);
		}
	}
}
