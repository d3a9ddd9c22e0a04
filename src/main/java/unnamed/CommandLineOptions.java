/*
 * Parses program arguments into static, process-wide option fields that the rest of the program
 * reads through static getters. parseArgs walks the argument array once, setting boolean switches
 * and consuming the next argument for options that take a value, and returns false whenever the
 * program should stop. Every option keyword and message comes from the strings table, which the
 * static initializer fills by XOR-decoding packed segments before any method can run.
 */
package unnamed;

import java.awt.Rectangle;

public class CommandLineOptions {
    /**
     * Holds the same text as strings[9], assigned at the end of the static initializer; strings[9]
     * is also appended to the missing-value messages.
     */
    private static final String usageHint;
    private static String inputPath;
    private static String outputPath;
    private static String configPath;
    private static boolean verbose;
    private static boolean debug;
    private static boolean strict;
    private static boolean legacy;
    private static String name;
    private static String title;
    /**
     * Stays null until a bounds option parses into exactly four integers.
     */
    private static Rectangle bounds;

    public static String getOutputPath() {
        return outputPath;
    }

    public static Rectangle getBounds() {
        return bounds;
    }

    public static String getInputPath() {
        return inputPath;
    }

    public static String getTitle() {
        return title;
    }

    public static String getName() {
        return name;
    }

    public static String getConfigPath() {
        return configPath;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isStrict() {
        return strict;
    }


    /**
     * Returns true only when every argument was recognised and every value-taking option had its
     * value; fields are never reset, so a second call keeps switches and values set by the first.
     */
    public static boolean parseArgs(String[] args) {
        // These two info checks apply only when the argument is the sole element; they log and
        // return false so the caller stops.
        if (args.length == 1 && (args[0].equals(strings[15]) || args[0].equals(strings[24]))) {
            AppLogger.log(strings[25] + SystemInfo.describe());
            return false;
        }
        if (args.length == 1 && (args[0].equals(strings[21]) || args[0].equals(strings[26]))) {
            AppLogger.log(strings[14]);
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals(strings[2]) || arg.equals(strings[8])) {
                debug = true;
            } else if (arg.equals(strings[6])) {
                strict = true;
            } else if (arg.equals(strings[5]) || arg.equals(strings[27])) {
                // The bound i < args.length - 1 guarantees args[i + 1] exists; incrementing i
                // makes the loop skip the value, so for two elements the loop runs at i = 0 only.
                if (i < args.length - 1) {
                    i++;
                    name = args[i];
                } else {
                    AppLogger.log(strings[3] + args[i] + strings[13] + strings[9]);
                    return false;
                }
            } else if (arg.equals(strings[20])) {
                if (i < args.length - 1) {
                    i++;
                    configPath = args[i];
                } else {
                    AppLogger.log(strings[11] + args[i] + strings[4] + strings[9]);
                    return false;
                }
            } else if (arg.equals(strings[7])) {
                if (i < args.length - 1) {
                    i++;
                    String[] parts = args[i].split("");
                    // Anything other than four parts is rejected before parsing, so indexes 0 to 3
                    // below always exist.
                    if (parts.length != 4) {
                        AppLogger.log(strings[11] + args[i] + strings[10]);
                        return false;
                    }
                    // This local array shadows the static field of the same name, which is why the
                    // assignment below qualifies it with the class name.
                    int[] bounds = new int[parts.length];
                    for (int j = 0; j < parts.length; j++) {
                        try {
                            bounds[j] = Integer.parseInt(parts[j]);
                        } catch (NumberFormatException e) {
                            AppLogger.log(strings[11] + args[i] + strings[22]);
                            return false;
                        }
                    }
                    // Parts map in order to x, y, width and height.
                    CommandLineOptions.bounds = new Rectangle(bounds[0], bounds[1], bounds[2], bounds[3]);
                } else {
                    AppLogger.log(strings[11] + args[i] + strings[18]);
                    return false;
                }
            } else if (arg.equals(strings[12])) {
                if (i < args.length - 1) {
                    i++;
                    inputPath = args[i];
                } else {
                    AppLogger.log(strings[11] + args[i] + strings[4] + strings[9]);
                    return false;
                }
            } else if (arg.equals(strings[16])) {
                if (i < args.length - 1) {
                    i++;
                    outputPath = args[i];
                } else {
                    AppLogger.log(strings[11] + args[i] + strings[4] + strings[9]);
                    return false;
                }
            } else if (arg.equals(strings[19])) {
                if (i < args.length - 1) {
                    i++;
                    title = args[i];
                } else {
                    AppLogger.log(strings[11] + args[i] + strings[4] + strings[9]);
                    return false;
                }
            } else if (arg.equals(strings[23])) {
                verbose = true;
            } else if (arg.equals(strings[0])) {
                legacy = true;
            } else {
                // An unrecognised argument ends parsing at once, logging it and then the usage
                // hint.
                AppLogger.log(strings[1] + args[i] + strings[17]);
                AppLogger.log(CommandLineOptions.usageHint);
                return false;
            }
        }

        return true;
    }

    /**
     * Lets other code replace the name after parsing.
     */
    public static void setName(String name) {
        CommandLineOptions.name = name;
    }

    public static boolean isLegacy() {
        return legacy;
    }

    private static final String[] strings;

    /**
     * A one-character segment gets an extra XOR with 63 here, on top of the per-position key
     * applied in xorDecode.
     */
    private static char[] prepareChars(String a1) {
        char[] chars = a1.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 63;
        return chars;
    }

    /**
     * Mutates the given array in place: each char is XORed with k and with one of seven key chars
     * picked by i % 7, so i = 9 gives 9 % 7 = 2 and uses the backslash; the result is interned.
     */
    private static String xorDecode(int k, char[] chars) {
        char[] a = chars;
        int l = a.length;
        for (int i = 0; i < l; i++) {
            a[i] ^= k ^ (i % 7 == 0 ? '1' : i % 7 == 1 ? 'i' : i % 7 == 2 ? '\\' : i % 7 == 3 ? ';' : i % 7
                    == 4 ? '}' : i % 7 == 5 ? 'W' : '?');
        }
        return new String(a).intern();
    }

    static {
        // Sized for the 28 entries, which are stored in the order their segments appear.
        String[] decodedStrings = new String[28];
        int stringIndex = 0;
        String encodedData = "";

        int dataLength = encodedData.length();
        // The first segment is nine chars long; each later segment is preceded by one char whose
        // code value is that segment's length.
        int charCount = '\t';
        int processedChars = -1;

        outer:
        while (true) {
            int xorKey = 31;
            // Moves past the length char, or from -1 to 0 for the first segment.
            processedChars++;
            String currentSegment = encodedData.substring(processedChars, processedChars + charCount);
            int decryptionStep = -1;

            while (true) {
                char[] charsToDecrypt = prepareChars(currentSegment);
                String decryptedString = xorDecode(xorKey, charsToDecrypt);

                // Step -1 marks segments of the first block, decoded with key 31; step 0 marks the
                // second block, decoded with key 10.
                switch (decryptionStep) {
                    case 0 -> {
                        decodedStrings[stringIndex++] = decryptedString;
                        processedChars += charCount;
                        if (processedChars >= dataLength) {
                            break outer;
                        }
                        charCount = encodedData.charAt(processedChars);
                    }
                    default -> {
                        decodedStrings[stringIndex++] = decryptedString;
                        processedChars += charCount;
                        if (processedChars < dataLength) {
                            charCount = encodedData.charAt(processedChars);
                            continue outer;
                        }
                        // switch to the second encoded block
                        encodedData = "";
                        // The second block restarts at index -1 with a first segment of five
                        // chars.
                        dataLength = encodedData.length();
                        charCount = 5;
                        processedChars = -1;
                    }
                }

                // Every segment of the second block is decoded with key 10 until the data runs out
                // and the outer loop is left.
                xorKey = 10;
                processedChars++;
                currentSegment = encodedData.substring(processedChars, processedChars + charCount);
                decryptionStep = 0;
            }
        }
        strings = decodedStrings;
        // usageHint can only be set after the table is complete, since it reads from it.
        usageHint = strings[9];
    }
}
