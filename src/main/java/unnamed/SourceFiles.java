/*
 * Builds, describes and scans lists of ScopedFileMatcher roots. createRoots and createRootsFor
 * assemble matchers from directory and name pairs, listSourceFiles lists each matcher's directory
 * in a fixed order and keeps matching entries without repeats, describeRoots joins the matchers'
 * descriptions, and nextAvailableFile looks for a numbered name that is not yet on disk. All of
 * these methods share the string table strings2 and the comparator fileOrder, which the static
 * initializer sets once. Because the class extends SourceSuffixes, that class is initialized
 * before this one.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SourceFiles extends SourceSuffixes {

    /**
     * Sorts directory listings in listSourceFiles; it is assigned only in the static initializer,
     * right after strings2.
     */
    private static Comparator<File> fileOrder;

    /**
     * Stops at the first matcher that accepts the file; an empty list gives false.
     */
    public static boolean containsFile(List<ScopedFileMatcher> matchers, File file) {
        for (ScopedFileMatcher m : matchers) {
            if (m.matchesFile(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The prefix strings2[5] is added only for two or more matchers, and strings2[3] goes between
     * entries, never before the first: matchers A, B and C give prefix+A+sep+B+sep+C, one matcher
     * gives just A, and an empty list gives "".
     */
    public static String describeRoots(List<ScopedFileMatcher> matchers) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        if (matchers.size() > 1) {
            sb.append(strings2[5]);
        }
        for (ScopedFileMatcher matcher : matchers) {
            if (!first) {
                sb.append(strings2[3]);
            }
            sb.append(matcher.describe());
            first = false;
        }
        return sb.toString();
    }

    /**
     * Matchers are taken in list order, and within each one the directory entries are taken in
     * fileOrder. A file accepted by several matchers appears once, at the position given by the
     * first matcher, because seen compares File objects by abstract pathname.
     */
    public static List<File> listSourceFiles(List<ScopedFileMatcher> matchers) {
        List<File> result = new ArrayList<File>();
        Set<File> seen = new HashSet<File>();
        for (ScopedFileMatcher matcher : matchers) {
            File parent = ScopedFileMatcher.directoryOf(matcher);
            File[] children = parent.listFiles();
            // listFiles returns null for a path that is not a directory or cannot be read, so that
            // matcher is skipped instead of ending the scan.
            if (children == null) {
                continue;
            }
            // Sorting makes the result independent of the order in which the file system returns
            // entries.
            Arrays.sort(children, fileOrder);
            for (File child : children) {
                // Only the entry's name is tested here, not matchesFile.
                if (matcher.matchesName(child.getName()) && !seen.contains(child)) {
                    result.add(child);
                    seen.add(child);
                }
            }
        }
        return result;
    }

    /**
     * Adds up to three matchers in fixed order: lastFile with no name, secondaryFile with
     * packageName, and targetFile's parent directory with targetFile's name minus its extension.
     * Each null argument only drops its own matcher, so all nulls give an empty list.
     */
    public static List<ScopedFileMatcher> createRoots(File lastFile, File secondaryFile, String packageName, String targetFile) {
        List<ScopedFileMatcher> roots = new ArrayList<ScopedFileMatcher>();
        if (lastFile != null) {
            roots.add(new ScopedFileMatcher(lastFile, null, null));
        }
        if (secondaryFile != null) {
            roots.add(new ScopedFileMatcher(secondaryFile, packageName, null));
        }
        // targetFile is also dropped when its path ends in a separator followed by strings2[1], or
        // when it has no parent, as with a bare name such as "x.ext".
        if (targetFile != null && !targetFile.endsWith(File.separator + strings2[1])) {
            File script = new File(targetFile);
            File scriptParent = script.getParentFile();
            if (scriptParent != null) {
                String baseName = stripExtension(script);
                roots.add(new ScopedFileMatcher(scriptParent, baseName, null));
            }
        }
        return roots;
    }

    /**
     * With prefix "a.b" and reference "c.d.txt", the prefix becomes "a-b", the base name "c.d"
     * becomes "c-d", and the result is "a-bc-d". An empty prefix returns the base name with its
     * dots kept ("c.d"), and a name without a dot is used whole.
     */
    public static String qualifiedName(File reference, String prefix) {
        if (prefix.length() == 0) {
            return stripExtension(reference);
        }
        String prefixName = prefix.replace('.', '-');
        String refName = reference.getName();
        int dotIndex = refName.lastIndexOf('.');
        String refBase = (dotIndex >= 0 ? refName.substring(0, dotIndex) : refName).replace('.', '-');
        return prefixName + "" + refBase;
    }

    /**
     * The anchor (when non-null) and the sibling, which is always added, both get the qualified
     * name. The reference's parent is added with the plain base name unless it is null or equal to
     * the anchor.
     */
    public static List<ScopedFileMatcher> createRootsFor(File anchor, File sibling, File reference, String prefix) {
        List<ScopedFileMatcher> roots = new ArrayList<ScopedFileMatcher>();
        String qualified = qualifiedName(reference, prefix);
        if (anchor != null) {
            roots.add(new ScopedFileMatcher(anchor, qualified, null));
        }
        roots.add(new ScopedFileMatcher(sibling, qualified, null));
        File refParent = reference.getParentFile();
        // File.equals compares paths as written, so the same directory spelled another way is
        // still added.
        if (refParent != null && !refParent.equals(anchor)) {
            String baseName = stripExtension(reference);
            roots.add(new ScopedFileMatcher(refParent, baseName, null));
        }
        return roots;
    }

    /**
     * If the target exists, the method tries base+"2"+strings2[2], then base+"3" and so on, in the
     * matcher's directory. For base "out" with the target and out2 present, it returns out3 with
     * the suffix. It only checks existence and creates nothing.
     */
    public static File nextAvailableFile(ScopedFileMatcher matcher) {
        File candidate = matcher.getTargetFile();
        String base = ScopedFileMatcher.baseNameOf(matcher);
        int counter = 2;
        while (candidate.exists()) {
            candidate = new File(ScopedFileMatcher.directoryOf(matcher), base + "" + counter + strings2[2]);
            counter++;
        }
        return candidate;
    }

    private static String stripExtension(File reference) {
        String name = reference.getName();
        int index = name.lastIndexOf('.');
        return index >= 0 ? name.substring(0, index) : name;
    }

    /**
     * Decoded strings, indexed in decode order; the methods and fileOrder read fixed positions.
     */
    private static final String[] strings2;

    // Builds the string table from the packed data, then the file ordering.
    static {
        // Each entry is a length char followed by that many chars. Entries are read from two
        // segments with different keys, the second starting once the first is used up, and the
        // table and comparator are assigned after the last entry. The entry count must not exceed
        // the array size of 7.
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0012';
        int position = -1;
        outer:
        while (true) {
            int key = 115;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        strings2 = decoded;
                        // Files without a parent sort first. Then parents are compared with
                        // File.compareTo, then names with a known suffix stripped, so names
                        // differing only in that suffix tie.
                        fileOrder = (f1, f2) -> {
                            File p1 = f1.getParentFile();
                            File p2 = f2.getParentFile();
                            if ((p1 == null) != (p2 == null)) {
                                return p1 == null? -1: 1;
                            }
                            if (p1 != null) {
                                int h;
                                if ((h = p1.compareTo(p2)) != 0) {
                                    return h;
                                }
                            }
                            String n1 = f1.getName();
                            String n2 = f2.getName();
                            if (n1.endsWith(strings2[4])) {
                                n1 = n1.substring(0, n1.length() - strings2[4].length());
                            } else if (n1.endsWith(strings2[0])) {
                                n1 = n1.substring(0, n1.length() - strings2[6].length());
                            }
                            if (n2.endsWith(strings2[4])) {
                                n2 = n2.substring(0, n2.length() - strings2[4].length());
                            } else if (n2.endsWith(strings2[6])) {
                                n2 = n2.substring(0, n2.length() - strings2[6].length());
                            }
                            int nameResult = n1.compareTo(n2);
                            if (nameResult != 0) {
                                return nameResult;
                            }
                            // The full-path tiebreak keeps distinct files from comparing equal, so
                            // sorting stays consistent.
                            return f1.compareTo(f2);
                        };
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\t';
                        position = -1;
                        break;
                }
                key = 26;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * A one-char chunk gets its char XORed before decoding; longer chunks pass through unchanged.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 1;
        }
        return chars;
    }

    /**
     * XORs each char in place with the key XOR a mask that repeats every seven positions, then
     * interns the result so that equal entries share one instance.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 54;
                    break;
                case 4:
                    mask = 81;
                    break;
                case 5:
                    mask = 50;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
