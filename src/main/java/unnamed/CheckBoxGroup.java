/*
 * Shows one toggle button per text and stores their selection as a single int bitmask. When
 * exclusive is true the buttons are radio buttons that share one ButtonGroup; otherwise they are
 * independent check boxes. The last button holds bit 0 and each earlier button holds the next
 * higher bit.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

class CheckBoxGroup extends FormPanel implements FontNameSource {
	protected JToggleButton[] buttons;
	protected boolean exclusive;


	CheckBoxGroup(String[] texts, boolean exclusive) {
		super();

		this.exclusive = exclusive;
		this.buttons = new JToggleButton[texts.length];
		ButtonGroup exclusionGroup = null;
		if (this.exclusive) {
			exclusionGroup = new ButtonGroup();
		}
		for (int i = 0; i < texts.length; ++i) {
			if (exclusionGroup != null) {
				this.buttons[i] = new JRadioButton(texts[i]);
				exclusionGroup.add(this.buttons[i]);
			} else {
				this.buttons[i] = new JCheckBox(texts[i]);
			}
			this.buttons[i].setMargin(new Insets(0, 0, 0, 0));
			this.add(this.buttons[i], 1418);
		}
		this.finishLayout();
	}



	@Override
	public Object getValue() {
		int value = 0;
		int _bit = 1;
		// The loop walks from the last button to the first, doubling the bit each time. For
		// example, with three buttons where the first and third are selected, the result is 4 + 1
		// = 5.
		for (int i = this.buttons.length - 1; i >= 0; --i) {
			if (this.buttons[i].isSelected()) {
				value += _bit;
			}
			_bit <<= 1;
		}
		return value;
	}



	@Override
	public void setEditable(boolean editable) {
		for (int i = this.buttons.length - 1; i >= 0; --i) {
			this.buttons[i].setEnabled(editable);
		}
	}



	@Override
	public void setValue(Object value) {
		// The value must be an Integer: another type fails the cast, and null fails on unboxing.
		// Bits above the button count are ignored, and each button is set or cleared with the same
		// last-button-is-bit-0 order that getValue uses.
		int v = (Integer) value;
		int _bit = 1;
		for (int i = this.buttons.length - 1; i >= 0; --i) {
			this.buttons[i].setSelected((v & _bit) != 0);
			_bit <<= 1;
		}
	}



}
