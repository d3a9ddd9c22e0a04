/*
 * Stands in for an object reference, answering ObjectReference with no-op or empty results while
 * taking its text and VM from VoidValue2. The one method call it serves is the one whose name and
 * signature equal the two entries in names, for which it returns a target-VM string mirror of its
 * own text. Every other call yields null.
 */
package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;

import java.util.Collections;
import java.util.List;
import java.util.Map;

class StubObjectReference extends VoidValue2 implements ObjectReference {
	final EvaluationContext context;

	StubObjectReference(EvaluationContext evaluationContext) {
		super(evaluationContext);
		this.context = evaluationContext;
	}

	/**
	 * Collection control does nothing, because the stub holds no object in the target VM.
	 */
	@Override
	public void disableCollection() {
	}

	@Override
	public void enableCollection() {
	}

	@Override
	public int entryCount() {
		return 0;
	}

	@Override
	public Value getValue(Field field) {
		// Field reads give null, and getValues gives an empty map whatever fields are asked for.
		return null;
	}

	@Override
	public Map<Field, Value> getValues(List<? extends Field> fields) {
		return Collections.emptyMap();
	}

	@Override
	public Value invokeMethod(ThreadReference thread, Method method,
			List<? extends Value> arguments, int options) {
		// Both name and signature must match; any other method, or a VM whose mirrorOf throws
		// UnsupportedOperationException, falls through to null.
		if (JdiSupport.componentName(method).equals(names[1]))
			if (JdiSupport.methodSignature(method).equals(names[0]))
				try {
					// Unless a subclass overrides toString, this is VoidValue2's description text.
					return context.vm.mirrorOf(toString());
				} catch (UnsupportedOperationException unsupportedOperationException) {
				}
		return null;
	}

	@Override
	public boolean isCollected() {
		return false;
	}

	@Override
	public ThreadReference owningThread() {
		return null;
	}

	@Override
	public ReferenceType referenceType() {
		// VoidValue2.type() returns null, so unless it is overridden this returns null; casting
		// null does not throw.
		return (ReferenceType) type();
	}

	@Override
	public List<ObjectReference> referringObjects(long maxReferrers) {
		return Collections.emptyList();
	}

	@Override
	public void setValue(Field field, Value value) {
	}

	@Override
	public long uniqueID() {
		// Every stub reports ID 0, and the equals it inherits from VoidValue2 makes it equal to
		// any VoidValue2.
		return 0;
	}

	@Override
	public List<ThreadReference> waitingThreads() {
		return Collections.emptyList();
	}

	private static final String names[];

	static {
		// Fills the two names with the length-prefixed layout, with a first part of 20 chars.
		String decoded[] = new String[2];
		int index = 0;
		String packed = "";
		int length = packed.length();
		char partLength = 20;
		int pos = -1;
		while (true) {
			pos++;
			decoded[index++] = decode(16, toChars(packed.substring(pos, pos + partLength)));
			if ((pos += partLength) >= length) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		names = decoded;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x1c;
		}
		return chars;
	}

	// Decodes an obfuscated string constant.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 37;
				break;
			case 1:
				mask = 71;
				break;
			case 2:
				mask = 126;
				break;
			case 3:
				mask = 41;
				break;
			case 4:
				mask = 112;
				break;
			case 5:
				mask = 91;
				break;
			default:
				mask = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
