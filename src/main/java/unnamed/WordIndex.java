/*
 * At class load, reads a word file from the lib directory into one map per level, levels 5 to 8,
 * each mapping a token to a set of words. getWordsFor and containsWord search every level from the
 * lowest up to the one chosen by the given length, so larger lengths see more levels. getWordsFor
 * merges and deduplicates the matches, then orders them by rank and alphabetically. The
 * string-table block must run before the loader, which takes the file name from strings[4] and the
 * level marker from strings[12].
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WordIndex {
	private static final int minLevel = 5;
	private static final int maxLevel = 8;
	/**
	 * Four levels, so levelMaps indexes 0 to 3.
	 */
	private static final int levelCount = (maxLevel - minLevel) + 1;

	/** List of maps, index 0 is for minLevel. */
	private static List<Map<String, Set<String>>> levelMaps;

	/** Decoded string table; the first part is decoded with key 46, the second with key 110. */
	private static final String strings[];
	static {
		// The first chunk length is 8 for the key-46 pass and 9 for the key-110 pass; later
		// lengths come from the char after each chunk.
		String as[] = new String[16];
		int i = 0;
		String s = "";
		int j1 = "".length();
		int i1 = 8;
		int key = 46;
		int j = -1;
		char c;
		while (true) {
			j++;
			char ac[] = s.substring(j, j + i1).toCharArray();
			if (ac.length < 2)
				ac[0] = (char) (ac[0] ^ 0x4b);
			for (int l = 0; ac.length > l; l++) {
				char c1 = ac[l];
				switch (l % 7) {
					default:
						c = 'K';
						break;

					case 0:
						c = '=';
						break;

					case 1:
						c = 'j';
						break;

					case 2:
						c = 'j';
						break;

					case 3:
						c = ':';
						break;

					case 4:
						c = 'f';
						break;

					case 5:
						c = '8';
						break;
				}
				ac[l] = (char) (c1 ^ (c ^ key));
			}
			as[i++] = (new String(ac)).intern();
			if ((j += i1) < j1) {
				i1 = s.charAt(j);
				continue;
			}
			if (key == 110)
				break;
			s = "";
			j1 = "".length();
			i1 = 9;
			key = 110;
			j = -1;
		}

		strings = as;
	}

	static {

		levelMaps = new ArrayList<Map<String, Set<String>>>();
		CharSequenceBuffer contents = FileUtils.readFile(
			new File(ProjectPaths.getLibDir(), strings[4]), StandardCharsets.UTF_8
		);
		// If reading fails, no maps are added and levelMaps stays empty.
		if (contents.getError() == null) {
			int level = -1;
			String word = null;
			char[] buf = contents.getChars();
			int count = contents.getLength();

			int lineStart = 0;
			while (lineStart < count) {

				// find the end of the line
				int lineEnd = lineStart;
				// A line ends at '\n' or at count for a last line without one; empty lines are
				// skipped.
				while (lineEnd < count && buf[lineEnd] != '\n') {
					lineEnd++;
				}
				if (lineEnd > lineStart) { 
					String token = new String(buf, lineStart, lineEnd - lineStart);

					// Each marker line opens a new map, so maps take their index from their order
					// in the file.
					if (token.startsWith(strings[12])) {
						level++;
						if (level > levelCount) {
							throw new InternalError(strings[2]);							
						}
						levelMaps.add(
							new HashMap<String, Set<String>>()
						);
					} else
					if (token.startsWith("")) {
						if (level < 0) {
							throw new InternalError(strings[1]);
						} else {
							// The first character is dropped; the rest becomes the current word.
							word = token.substring(
								1
							);
						}
					} else {
						if (level < 0) {
							throw new InternalError(strings[3]);
						} else
						if (word == null) {
							throw new InternalError(strings[11]);
						} else {
							// Adds the current word to this token's set in the current level's
							// map, creating the set on first use.
							Map<String, Set<String>> levelMap = levelMaps.get(level);
							Set<String> levelSet = levelMap.get(token);
							if (levelSet == null) {
								levelSet = new HashSet<String>();
								levelMap.put(token, levelSet);
							}
							levelSet.add(word);
						}
					}
				}

				// go to the next line, which may not exist (end of file)
				lineStart = lineEnd + 1; 
			}
		}
	}

	public static List<String> getWordsFor(String word, int length) {

		// Examples: length 6 gives levelNumber 1, searching maps 0 and 1; length 12 is capped at
		// 3, searching all four; length 4 returns an empty list.
		if (length < minLevel) {
			return Collections.emptyList();
		} else {
			int levelNumber;
			if (length <= maxLevel) {
				levelNumber = length - minLevel;
			} else {
				levelNumber = levelCount - 1;
			}
			// A set, so a word found on several levels appears once.
			Set<String> levelWords = new HashSet<String>();
			for (int level = 0; level <= levelNumber; level++) {
				Set<String> levelSet = levelMaps.get(level).get(word);
				if (levelSet != null) {
					levelWords.addAll(levelSet);
				}
			}
			List<String> out = new ArrayList<String>(levelWords);
			// Ordered by rank first; equal ranks fall back to String.compareTo.
			out.sort((String s1, String s2) -> 
				rank(s1) == rank(s2) ?
					s1.compareTo(s2) :
					rank(s1) < rank(s2) ? -1 : 1
			);
			return out;
		}
	}
  
	/**
	 * Uses the same level choice as getWordsFor and returns true at the first level whose map has
	 * the token as a key.
	 */
	public static boolean containsWord(String word, int length) {

		if (length < minLevel) {
			return false;
		} else {
			int levelNumber;
			if (length <= maxLevel) {
				levelNumber = length - minLevel;
			} else {
				levelNumber = levelCount - 1;
			}
			for (int level = 0; level <= levelNumber; level++) {
				if (levelMaps.get(level).containsKey(word)) {
					return true;
				}
			}
			return false;
		}	
	}
	
	/**
	 * Sort rank of a word; lower ranks come first.
	 */
	private static int rank(String word) {	

		// Exact matches get ranks 0 to 3, prefix matches 4 to 9, all else 10; tests run in order,
		// so a word equal to strings[13] that also starts with strings[14] gets 3.
		if (word.equals(strings[10])) {
			return 0;
		} else
		if (word.equals(strings[7])) {
			return 1;
		} else
		if (word.equals(strings[8])) {
			return 2;
		} else
		if (word.equals(strings[13])) {
			return 3;
		} else
		if (word.startsWith(strings[14])) {
			return 4;
		} else
		if (word.startsWith(strings[15])) {
			return 5;
		} else
		if (word.startsWith(strings[0])) {
			return 6;
		} else
		if (word.startsWith(strings[5])) {
			return 7;
		} else
		if (word.startsWith(strings[6])) {
			return 8;
		} else
		if (word.startsWith(strings[9])) {
			return 9;
		} else {
			return 10;
		}
	}

}
