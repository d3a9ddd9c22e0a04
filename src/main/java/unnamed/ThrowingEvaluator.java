/*
 * Evaluator that rejects every node: evaluate always throws an EvalException whose message is a
 * fixed prefix followed by the name given at construction, formatted by the context against the
 * node.
 */
package unnamed;

class ThrowingEvaluator implements ValueEvaluator {

	final EvaluationContext context;

	ThrowingEvaluator(EvaluationContext evaluationContext, String name) {
		context = evaluationContext;
		this.name = name;
	}

	@Override
	public EvalResult evaluate(ExpressionNode<?> node, EvaluationContext c)
			throws EvalException {
		// The message is formatted with the context captured at construction, not the c argument,
		// and the false flag goes straight to formatError.
		throw new EvalException(context.formatError(messagePrefix + name,
				node, false));
	}

	private String name;

	private static final String messagePrefix = decode(75, toChars(""));

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0xd;
		}
		return chars;
	}

	// Decodes an obfuscated string constant.
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 76;
				break;
			case 1:
				mask = 36;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 122;
				break;
			case 4:
				mask = 98;
				break;
			case 5:
				mask = 20;
				break;
			default:
				mask = 13;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
