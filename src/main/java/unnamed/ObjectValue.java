/*
 * Wraps a target-VM object reference together with its type, and renders it as text. describe gets
 * a string's contents through context.stringValue and any other object's text through
 * context.objectToString. It substitutes fixed texts for a null reference and for a null toString
 * result. toString catches the evaluation failures and returns them as a message.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

class ObjectValue extends TypedValue {

	final EvaluationContext context;

	ObjectValue(EvaluationContext context, ObjectReference ref,
			Type type) {
		super(type);
		this.context = context;
		this.ref = ref;
	}

	@Override
	public Value asValue() {
		return ref;
	}

	@Override
	public String describe() throws EvaluationFailure, ExecException {
		// String references go to context.stringValue rather than through objectToString.
		if (ref instanceof StringReference)
			return context.stringValue((StringReference) ref);

		// A null ref fails the instanceof test above, so null reaches this check instead of
		// objectToString.
		if (ref == null)
			return texts[2];

		String asString = context.objectToString(ref);

		if (asString == null)
			return texts[0];

		return asString;
	}

	@Override
	public String toString() {
		try {
			return describe();
		} catch (EvaluationFailure | ExecException ex) {
			// Turning the checked failures into text lets toString be used where they cannot
			// propagate, such as string concatenation.
			return texts[1] + ExceptionMessages.messageOf(ex) + "";
		}
	}

	private static final String texts[];

	private ObjectReference ref;

	static ObjectReference getRef(ObjectValue instance) {
		return instance.ref;
	}

	static {
		// Fills the three-slot texts array with the same length-prefixed layout ConstructedValue
		// uses, with a first part of 4 chars.
		String decoded[] = new String[3];
		int index = 0;
		String packed = "";
		int length = packed.length();
		char partLength = 4;
		int pos = -1;
		while (true) {
			pos++;
			decoded[index++] = decode(113, toChars(packed.substring(pos, pos + partLength)));
			if ((pos += partLength) >= length) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		texts = decoded;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x69;
		}
		return chars;
	}

	// Decodes an obfuscated string constant.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 121;
				break;
			case 1:
				mask = 100;
				break;
			case 2:
				mask = 62;
				break;
			case 3:
				mask = 51;
				break;
			case 4:
				mask = 82;
				break;
			case 5:
				mask = 65;
				break;
			default:
				mask = 105;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
