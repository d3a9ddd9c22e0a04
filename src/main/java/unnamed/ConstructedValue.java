/*
 * Base for values that can become a new object in the target VM. newInstance resolves the class
 * named after the value's type and looks up a method whose signature starts with the subclass's
 * suffix. It calls that method with the value's own mirror as the sole argument and wraps the
 * result as an ObjectValue. Message and member-name texts come from a table that the static
 * initializer fills once.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.List;

abstract class ConstructedValue extends TypedValue {

	final EvaluationContext context;

	public abstract String getSuffix();

	ConstructedValue(EvaluationContext context, Type type) {
		super(type);
		this.context = context;
	}

	public ObjectValue newInstance() throws EvaluationFailure, ExecException {
		// The context maps the type to its type name, then maps that name to a class name.
		String className = context.toClassName(context.typeNameOf(getType()));
		ReferenceType rt = context.findClass(className, null, true);
		// An unresolved class becomes an EvaluationFailure that carries a throwable built by the
		// context, with a message naming the class.
		if (rt == null) {
			throw new EvaluationFailure(context, context.newThrowable(texts[3], texts[4]
					+ className + texts[0]));
		}
		List<Value> args = new ArrayList<Value>();
		args.add(asValue());
		// The signature is getSuffix() followed by a fixed tail, so each subclass picks the
		// overload that matches its own value.
		Method constructor = context.findMethod((ClassType) rt, texts[2],
				"" + getSuffix() + texts[1]);
		// The result is cast to ObjectReference, so a call that returns a non-object value fails
		// at the cast.
		Value instanceValue = context.invokeMethod(constructor, args, null, false);
		return new ObjectValue(context,
				(ObjectReference) instanceValue, rt);
	}

	private static final String texts[];

	static {
		// The first part's length is set in code, and each later part is preceded by one char
		// whose code gives that part's length. pos++ steps from -1 to 0 at the start and over each
		// length char after that. With partLength 11, chars 0 to 10 form the first part and char
		// 11 holds the next length.
		String decoded[] = new String[5];
		int index = 0;
		String packed = "";
		int length = packed.length();
		char partLength = 11;
		int pos = -1;
		while (true) {
			pos++;
			decoded[index++] = decode(24, toChars(packed.substring(pos, pos + partLength)));
			if ((pos += partLength) >= length) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		// the remaining constants are packed separately with another key
		packed = "";
		length = packed.length();
		partLength = 23;
		pos = -1;
		while (true) {
			pos++;
			decoded[index++] = decode(29, toChars(packed.substring(pos, pos + partLength)));
			if ((pos += partLength) >= length) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		// The field is assigned only after both loops have filled the array.
		texts = decoded;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x6a;
		}
		return chars;
	}

	// Decodes an obfuscated string constant.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 125;
				break;
			case 1:
				mask = 30;
				break;
			case 2:
				mask = 122;
				break;
			case 3:
				mask = 123;
				break;
			case 4:
				mask = 8;
				break;
			case 5:
				mask = 109;
				break;
			default:
				mask = 106;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
