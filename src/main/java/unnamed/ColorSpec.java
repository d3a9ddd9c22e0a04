/*
 * Turns a type-parameter signature into a list of Edge2 pairs, each a variable name with its
 * bounds as Java source. parse walks the variables, and appendType writes each bound signature
 * recursively. Both share one position held in a one-element array. Malformed text yields null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameters of a generic signature, such as {@code <T:Ljava/lang/Object;>}: each
 * variable with its bound written as Java source.
 */
public class ColorSpec
{
	private final List<Edge2> edges;

	private ColorSpec(List<Edge2> edges)
	{
		this.edges = edges;
	}

	public List<Edge2> getEdges()
	{
		return edges;
	}

	/** Reads a type-parameter list; null if the text is not one. */
	public static ColorSpec parse(String text)
	{
		if (!text.startsWith("<") || !text.endsWith(">")) {
			return null;
		}
		List<Edge2> edges = new ArrayList<>();
		// Scanning starts after '<' and stops before the closing '>'.
		int[] pos = {1};
		int end = text.length() - 1;
		try {
			while (pos[0] < end) {
				int colon = text.indexOf(':', pos[0]);
				// A colon at pos[0] means an empty name, and -1 means there is no colon; both are
				// rejected.
				if (colon <= pos[0]) {
					return null;
				}
				String name = text.substring(pos[0], colon);
				pos[0] = colon;
				StringBuilder bound = new StringBuilder();
				// Each ':' starts a bound. In "<T::Ljava/lang/Comparable;>" the class bound is
				// empty, so the text is "java.lang.Comparable".
				while (pos[0] < end && text.charAt(pos[0]) == ':') {
					pos[0]++;
					if (text.charAt(pos[0]) == ':') {
						continue; // no class bound, interface bounds follow
					}
					if (bound.length() > 0) {
						bound.append(" & ");
					}
					appendType(text, pos, bound);
				}
				edges.add(new Edge2(name, bound.length() == 0 ? "java.lang.Object" : bound.toString()));
			}
		} catch (IndexOutOfBoundsException | IllegalArgumentException e) {
			return null;
		}
		return new ColorSpec(edges);
	}

	/** Appends the type signature at pos[0] as Java source and moves pos[0] past it. */
	private static void appendType(String s, int[] pos, StringBuilder out)
	{
		char c = s.charAt(pos[0]++);
		switch (c) {
			case 'Z': out.append("boolean"); break;
			case 'B': out.append("byte"); break;
			case 'C': out.append("char"); break;
			case 'S': out.append("short"); break;
			case 'I': out.append("int"); break;
			case 'J': out.append("long"); break;
			case 'F': out.append("float"); break;
			case 'D': out.append("double"); break;
			case 'V': out.append("void"); break;
			case '*': out.append('?'); break;
			case '+': out.append("? extends "); appendType(s, pos, out); break;
			case '-': out.append("? super "); appendType(s, pos, out); break;
			// The element type is written first, so "[[I" gives "int[][]".
			case '[': appendType(s, pos, out); out.append("[]"); break;
			case 'T': {
				// For a type variable, "TE;" gives "E".
				int semi = s.indexOf(';', pos[0]);
				out.append(s, pos[0], semi);
				pos[0] = semi + 1;
				break;
			}
			case 'L': {
				while (true) {
					char ch = s.charAt(pos[0]++);
					if (ch == ';') {
						break;
					} else if (ch == '/' || ch == '$') {
						out.append('.');
					} else if (ch == '<') {
						out.append('<');
						boolean first = true;
						// Type arguments are written until '>', so "Ljava/util/List<TE;>;" gives
						// "java.util.List<E>".
						while (s.charAt(pos[0]) != '>') {
							if (!first) {
								out.append(", ");
							}
							appendType(s, pos, out);
							first = false;
						}
						pos[0]++;
						out.append('>');
					} else {
						out.append(ch);
					}
				}
				break;
			}
			default:
				throw new IllegalArgumentException("not a type signature at " + (pos[0] - 1));
		}
	}
}
