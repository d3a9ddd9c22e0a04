package unnamed;

import java.util.Locale;

public class PrefixChecker {

    /**
     * Decoded name prefixes, checked by {@link #matchesPrefix(String)}.
     */
    private static final String prefixes[];

    static {
        String decoded[] = new String[11];
        int j = 0;

        // The table is stored in two encoded parts; each part is a run of chunks,
        // and the character after a chunk gives the length of the next one.
        String str = "";
        int length = "".length();
        char chunk = '\u0006';
        int i = -1;
        while (true) {
            i++;
            decoded[j++] = decodeString(96, toCharsXored(str.substring(i, i + chunk)));
            if ((i += chunk) >= length) {
                break;
            }
            chunk = str.charAt(i);
        }

        str = "";
        length = "".length();
        chunk = '\u0005';
        i = -1;
        while (true) {
            i++;
            decoded[j++] = decodeString(38, toCharsXored(str.substring(i, i + chunk)));
            if ((i += chunk) >= length) {
                break;
            }
            chunk = str.charAt(i);
        }
        prefixes = decoded;
    }

    /**
     * Checks whether the name starts, ignoring case, with one of the decoded prefixes.
     *
     * @param name the name of the file or directory
     * @return true if it starts with any one of the prefixes, false otherwise.
     */
    public static boolean matchesPrefix(
            String name
    ) {
        String lower = name.toLowerCase(Locale.ENGLISH);
        boolean result;

        result = lower.startsWith(prefixes[10]) || lower.startsWith(prefixes[0]) || lower.startsWith(prefixes[5]) || lower.startsWith(prefixes[9]) || lower.startsWith(prefixes[8]) || lower.startsWith(prefixes[6]) || lower.startsWith(prefixes[1]) || lower.startsWith(prefixes[3]) || lower.startsWith(prefixes[7]) || lower.startsWith(prefixes[4]) || lower.startsWith(prefixes[2]);

        return result;
    }

    private static char[] toCharsXored(String str0) {
        char[] chars = str0.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 52;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char x = chars[i];
            x ^= (key ^ switch (i % 7) {
                case 0 -> 117;
                case 1 -> 55;
                case 2 -> 73;
                case 3 -> 12;
                case 4 -> 38;
                case 5 -> 102;
                default -> 52;
            });
            chars[i] = x;
        }
        return new String(chars).intern();
    }
}
