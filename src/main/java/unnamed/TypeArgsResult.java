package unnamed;

import java.util.List;

/** The end of a type-parameter list in a signature, and its variables (null if unreadable). */
record TypeArgsResult(int end, List<Edge2> bounds)
{
}
