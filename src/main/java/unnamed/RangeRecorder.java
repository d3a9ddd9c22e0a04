package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what a tokenizer passes over when it scans for the code-profile mode
 * ({@link ErrorHandler#CPG}): line breaks, comment ranges, and token ranges with their types.
 */
final class RangeRecorder
{
	static final List<Integer> lineBreaks = new ArrayList<>();
	/** Pairs of first and last position. */
	static final List<int[]> comments = new ArrayList<>();
	/** Triples of first position, last position and token type. */
	static final List<int[]> tokens = new ArrayList<>();

	private RangeRecorder()
	{
	}

	static void markLineBreak(int position)
	{
		lineBreaks.add(position);
	}

	static void markComment(int start, int end)
	{
		comments.add(new int[] {start, end});
	}

	static void markToken(int start, int end, short type)
	{
		tokens.add(new int[] {start, end, type});
	}
}
