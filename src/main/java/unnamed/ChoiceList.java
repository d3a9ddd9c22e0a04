/*
 * Popup menu built from one item array through the superclass and a second array added by
 * ActionButton.addItems, with both wired to the same listener. It also carries a list, an index,
 * four strings and a LabelPart, which are read and written only through static accessors that take
 * the instance as their first argument.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.List;

class ChoiceList extends PopupMenu<Object> {

	ChoiceList(Object aobj[], Object aobj1[],
				ActionListener actionlistener) {
		super(aobj, actionlistener);
		ActionButton.addItems(this, aobj1, actionlistener);
	}

	/**
	 * Each setter returns the value it stored, so a caller can assign and use it in a single
	 * expression.
	 */
	static List setItems(ChoiceList onequeryline, List list) {
		return onequeryline.items = list;
	}

	static int setIndex(ChoiceList onequeryline, int i) {
		return onequeryline.index = i;
	}

	static String setFirstText(ChoiceList onequeryline, String s) {
		return onequeryline.firstText = s;
	}

	static String setSecondText(ChoiceList onequeryline, String s) {
		return onequeryline.secondText = s;
	}

	static String setThirdText(ChoiceList onequeryline, String s) {
		return onequeryline.thirdText = s;
	}

	static String setFourthText(ChoiceList onequeryline, String s) {
		return onequeryline.fourthText = s;
	}

	static LabelPart setSelectedValue(ChoiceList onequeryline, LabelPart jchoicecombobox) {
		return onequeryline.selectedValue = jchoicecombobox;
	}

	static List getItems(ChoiceList onequeryline) {
		return onequeryline.items;
	}

	static int getIndex(ChoiceList onequeryline) {
		return onequeryline.index;
	}

	static String getFirstText(ChoiceList onequeryline) {
		return onequeryline.firstText;
	}

	static String getSecondText(ChoiceList onequeryline) {
		return onequeryline.secondText;
	}

	static LabelPart getSelectedValue(ChoiceList onequeryline) {
		return onequeryline.selectedValue;
	}

	static String getThirdText(ChoiceList onequeryline) {
		return onequeryline.thirdText;
	}

	static String getFourthText(ChoiceList onequeryline) {
		return onequeryline.fourthText;
	}

	/**
	 * Declared as a list of Integer, but the accessors use the raw List type, so they do not
	 * enforce the element type.
	 */
	private List<Integer> items;
	private int index;
	private String firstText;
	private String secondText;
	private String thirdText;
	private String fourthText;
	private LabelPart selectedValue;
}
