package unnamed;

import java.awt.GraphicsEnvironment;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The definition of an option of the settings dialogs: its label, the kind of value (which
 * decides its editor), its default value, and the attribute it is stored under in a scheme file.
 */
class SettingDef {
	/** Kinds of values: free text, on/off, a length in inches, a font family name. */
	static final int TEXT = 0, BOOLEAN = 1, LENGTH = 2, FONT = 4;

	final String key;
	final String label;
	final int kind;
	final Object defaultValue;

	SettingDef(String key, String label, int kind, Object defaultValue) {
		this.key = key;
		this.label = label;
		this.kind = kind;
		this.defaultValue = defaultValue;
	}

	/** A new editor for a value of this kind. */
	FontNameSource createEditor() {
		switch (kind) {
		case BOOLEAN:
			return new CheckBoxEditor("");
		case LENGTH:
			return new ValueField(6);
		case FONT:
			TextComboEditor fonts = new TextComboEditor(label);
			for (String family : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
				fonts.addItem(family);
			}
			return fonts;
		default:
			TextComboEditor text = new TextComboEditor(label);
			text.setEditableRaw(true);
			return text;
		}
	}

	/** The value stored in the element, or null when it holds none. */
	Object read(Element root) throws ParseException3 {
		String text = XmlUtil.getString(root, key, false, null);
		if (text == null) {
			return null;
		}
		switch (kind) {
		case BOOLEAN:
			return new BooleanValue2(XmlUtil.getBoolean(root, key, true, false));
		case LENGTH:
			try {
				return Double.valueOf(text.trim());
			} catch (NumberFormatException e) {
				throw new ParseException3("Attribute " + key + " in <" + root.getTagName() + "> is not a number: " + text);
			}
		default:
			return text;
		}
	}

	/** Stores the value in the element; null stores nothing. */
	void write(Document doc, Element root, Object value) {
		if (value instanceof BooleanValue2) {
			XmlUtil.setAttribute(doc, root, key, ((BooleanValue2) value).getValue());
		} else if (value != null) {
			XmlUtil.setAttribute(doc, root, key, value.toString());
		}
	}
}
