/*
 * Expands %-variables in tool command lines into text, using one static table of TextProvider
 * handlers built at class load. Each instance holds the context that handlers read: locations,
 * token strings, charset name, base project and extra arguments. The public expand,
 * expandConditional, expandWithContext and validateString methods all go through expandVariables.
 * It scans for '%', handles bracketed names, conditional keywords (through evaluateKeyword and a
 * ConditionState stack) and modifier prefixes, then asks the first matching handler for a value.
 * Static helpers build class-path and library-path strings from directory listings and look up an
 * install directory once.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Stack;

import solsavo.tool.ToolUtil;
import nativ.NativeException;
import nativ.NativeLookup;
import nativ.RegistryHive;

/**
 * Expands the %-variables used in tool command lines.
 */
public class ToolEnvironment {
    /**
     * Set in the static block: filled from the table on Windows and empty elsewhere.
     */
    static String environmentPrefix;
    /**
     * Order matters: for undelimited names expandVariables takes the first handler whose name is a
     * prefix of the following text, so an earlier, shorter name wins over a later, longer one.
     */
    private static TextProvider[] handlers;
    /**
     * FLAG_ONE is the value handed to the FlagValue handler below.
     */
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final int FLAG_FOUR = 4;
    private static final int FLAG_EIGHT = 8;
    private static final int FLAG_SIXTEEN = 16;
    /**
     * Starts empty and is set to empty again at the end of the static block; setPathOverride
     * replaces it only with non-null values.
     */
    static String pathOverride = "";
    /**
     * Null means no lookup has run yet; after detectInstallDir runs it is either a directory
     * string or "".
     */
    private static String installDir;

    FileNameInfo projectLocation;
    FileNameInfo fallbackLocation;
    /**
     * The base project's file path when a Project is given, otherwise the same object as
     * fallbackLocation.
     */
    FileNameInfo effectiveLocation;
    String leftToken;
    String rightToken;
    String escapeToken;
    String commentToken;
    String quoteToken;
    Project baseFile;
    /**
     * Stays null when the charset passed to the constructor equals the platform default.
     */
    String charsetName;
    String extraArgs;

    /**
     * Handlers and keyword checks refer to entries by index, so the order of decoded entries must
     * be kept.
     */
    private static final String[] strings;

    static {
        // Decode the string table; the first block uses key 48, the second key 3.
        String[] decoded = new String[101];
        // Both blocks write through this one counter, so the second block's entries follow the
        // first's; the total must fit the 101 slots.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first part; each later part's length is read from the char that follows
        // the previous part.
        char partLength = '\u0012';
        int pos = -1;
        // pos starts at -1 and is pre-incremented, so the first part starts at 0. For example, a
        // part of length 3 covers 0..2, its successor's length char sits at 3, and the next part
        // starts at 4.
        while (true) {
            pos++;
            String part = data.substring(pos, pos + partLength);
            decoded[count++] = decode(48, toChars(part));
            // The loop ends once the end of a part reaches the data length.
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            break;
        }
        data = "";
        dataLength = data.length();
        partLength = '\u0125';
        pos = -1;
        while (true) {
            pos++;
            String part = data.substring(pos, pos + partLength);
            decoded[count++] = decode(3, toChars(part));
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;

        // Reads Platform at class load, so the prefix is fixed for the life of the class.
        if (Platform.isWindows())
            environmentPrefix = strings[84];
        else
            environmentPrefix = "";

        // Values given here as plain strings are computed once at class load; the install-dir path
        // below uses ProjectPaths.getInstallDir() at that moment.
        handlers = new TextProvider[] {
                new MessageValue(strings[24], strings[99]),
                new FixedText(""),
                new FixedText(""),
                new FixedText(""),
                new FixedText("", ""),
                new FixedText(""),
                new FixedText(strings[65], ""),
                new FixedText(strings[33], ""),
                new FixedText(strings[96], File.separator),
                new FixedText("", File.separator),
                new FixedText("", File.separator),
                new FixedText(strings[35], File.pathSeparator),
                new FixedText("", File.pathSeparator),
                new FixedText("", File.pathSeparator),
                new FixedText("", Platform.isWindows() ?  strings[56] : strings[55]),
                new FixedText(strings[72], Platform.isWindows() ? strings[100] : ""),
                new FixedText(strings[94], ProjectPaths.getInstallDir().getAbsolutePath() + File.separator + strings[67]),
                new FixedText(strings[6], Platform.isFlagH() ? "" : strings[20]),

                new DiagnosticValue(strings[17], ConnectMode.PIPE_CONNECT),
                new DiagnosticValue(strings[23], ConnectMode.CONSOLE_CONNECT),
                new DiagnosticValue(strings[48], ConnectMode.DOSWIN_CONNECT),
                new DiagnosticValue(strings[8],  ConnectMode.DEBUG_CONNECT),
                new DiagnosticValue(strings[42], ConnectMode.CYGWIN_DOS_CONNECT),
                new DiagnosticValue(strings[60], ConnectMode.CYGWIN_CONNECT),

                new CauseValue(strings[63], EchoMode.ECHO_ON),
                new CauseValue(strings[80], EchoMode.ECHO_OFF),

                new FlagValue(strings[75], FLAG_ONE),

                new OrdinalVariable(strings[5], 94),
                new OrdinalVariable(strings[73], 95),
                new OrdinalVariable(strings[53], 96),
                new OrdinalVariable(strings[40], 97),
                new OrdinalVariable(strings[25], 98),
                new OrdinalVariable(strings[16], 99),
                new OrdinalVariable(strings[85], 100),
                new OrdinalVariable(strings[41], 101),

                new ClasspathFormatter(strings[31], true, false),
                new ClasspathFormatter(strings[83], false, true),
                new ClasspathFormatter(strings[74], true, true),

                new EnvironmentPrefixValue(strings[88]),
                new QuoteTokenValue(strings[68]),
                new ConstantValue(strings[14], true),
                new InstallDirValue(strings[82]),
                new LeftTokenValue(strings[26]),
                new RightTokenValue(strings[81]),
                new EscapeTokenValue(strings[15]),
                new FieldOValue(strings[77]),
                new NestedObjectValue(strings[52]),
                new SimpleVariableB(strings[76]),
                new SimpleVariableC(strings[7]),
                new LoggedReadValue(strings[39]),
                new OptionVariableE(strings[27], true),
                new NonEmptyValue(strings[45]),
                new ValidatedValue(strings[92]),
                new EnvValue(strings[0]),
                new MismatchPrefixValue(strings[58]),
                new PathPrefixValue(strings[86]),
                new WindowGeometryValue(strings[98]),
                new OptionVariableZ(strings[59], true),
                new OptionVariable0(strings[19], true),
                new OptionVariable1(strings[43], true),
                new SimpleVariable2(strings[37]),
                new SimpleVariable3(strings[66]),
                new SimpleVariable4(strings[2]),
                new SimpleVariable5(strings[91]),
                new SimpleVariable6(strings[69]),
                new SimpleVariable7(strings[9]),
                new SimpleVariable8(strings[32]),
                new OptionVariableR(strings[44], true),
                new SimpleVariableT(strings[54]),
                new SimpleVariableU(strings[22]),
                new SimpleVariableV(strings[64]),
                new SimpleVariableW(strings[51]),
                new SimpleVariableX(strings[71])
        };
        pathOverride = "";
    }

    /**
     * charset must be non-null because equals is called on it; baseFile may be null, in which case
     * fallbackLocation serves as the effective location.
     */
    public ToolEnvironment(FileNameInfo projectLocation, FileNameInfo fallbackLocation, String leftToken, String rightToken, String escapeToken, String commentToken, String quoteToken, Charset charset, Project baseFile, String extraArgs) {
        this.projectLocation = projectLocation;
        this.fallbackLocation = fallbackLocation;
        if (baseFile != null)
            effectiveLocation = new FileNameInfo(baseFile.getProjectFile().getAbsolutePath(), null, null);
        else
            effectiveLocation = this.fallbackLocation;
        this.leftToken = leftToken;
        this.rightToken = rightToken;
        this.escapeToken = escapeToken;
        this.commentToken = commentToken;
        this.quoteToken = quoteToken;
        if (!charset.equals(Charset.defaultCharset()))
            charsetName = charset.name();
        this.baseFile = baseFile;
        this.extraArgs = extraArgs;
    }

    /**
     * A null argument is ignored, so the override can be cleared only by passing an empty string.
     */
    public static void setPathOverride(String newPathOverride) {
        if (newPathOverride != null)
            pathOverride = newPathOverride;
    }

    /**
     * Adds the directory itself, then each file whose name matches the table pattern, each
     * followed by the path separator. Nothing is added when the directory is missing, is not a
     * directory, cannot be listed, or is empty; a non-empty directory is still added when no file
     * matches.
     */
    private static void appendDirectoryEntries(File dir, StringBuilder paths) {
        if (!dir.exists() || !dir.isDirectory())
            return;

        File [] files = dir.listFiles();

        if (files == null || files.length == 0)
            return;

        paths.append(dir.getAbsolutePath()).append(File.pathSeparator);

        for (File file : files) {
            if (StringUtil.matches(file.getName(), strings[12]))
                paths.append(file.getAbsolutePath()).append(File.pathSeparator);
        }
    }

    /**
     * The order of the calls fixes the search order: base dir, root dir, user dir, the sibling of
     * the install dir, then the install dir's subdirectories. The result is empty when none of
     * them add anything.
     */
    static String buildClassPath() {
        StringBuilder paths = new StringBuilder();

        File dir = DirectoryManager.getBaseDir();

        if (dir != null)
            appendDirectoryEntries(new File(new File(dir, strings[10]), strings[1]), paths);

        dir = DirectoryManager.getRootDir();
        if (dir != null)
            appendDirectoryEntries(new File(dir, strings[79]), paths);

        dir = ProjectPaths.getUserDir();
        if (dir != null)
            appendDirectoryEntries(new File(new File(dir, strings[79]), strings[46]), paths);

        // getParentFile returns null when the install dir has no parent, which skips that entry.
        dir = ProjectPaths.getInstallDir().getParentFile();
        if (dir != null) {
            dir = new File(dir, strings[61]);
            appendDirectoryEntries(new File(dir, strings[79]), paths);
        }

        dir = ProjectPaths.getInstallDir();
        dir = new File(new File(dir, strings[78]), strings[79]);
        // The nested subdirectory is listed before its parent, so its entries come first in the
        // path.
        appendDirectoryEntries(new File(dir, strings[95]), paths);
        appendDirectoryEntries(dir, paths);
        // Drop the trailing path separator.
        int length = paths.length();
        if (length > 0)
            paths.setLength(length - 1);
        return paths.toString();
    }

    /**
     * Same format as buildClassPath but draws only on the configuration directory.
     */
    static String buildLibraryPath() {
        StringBuilder paths = new StringBuilder();

        appendDirectoryEntries(ProjectPaths.getConfDir(), paths);

        int length = paths.length();
        if (length > 0)
            paths.setLength(length - 1);
        return paths.toString();
    }

    /**
     * The first call performs the lookup; later calls return the cached value, including an empty
     * result.
     */
    static String getInstallDir() {
        if (installDir == null)
            detectInstallDir();
        return installDir;
    }

    /**
     * With conditional false the name comes back unchanged. With stripPath, a non-empty result
     * gets a trailing separator, so "dir" becomes "dir" followed by File.separator.
     */
    static String resolveSensibleFilename(boolean conditional, String filename, File dir, boolean stripPath) {
        if (!conditional)
            return filename;

        filename = ToolUtil.getSensibleFilename(filename, dir, stripPath);
        if (stripPath && filename.length() > 0 && !filename.endsWith(File.separator))
            filename = filename + File.separator;
        return filename;
    }

    private static void detectInstallDir() {
        // Setting "" first means any early return or exception leaves a non-null value, so
        // getInstallDir does not repeat the lookup.
        installDir = "";
        if (!Platform.hasNativeSupport())
            return;
        try {
            // The registered command holds the quoted executable path; its directory is the install dir.
            String cmd = NativeLookup.readRegistryValue(RegistryHive.HKEY_CLASSES_ROOT, strings[50], "");
            // Takes the text between the first two double quotes and cuts it at the last
            // backslash; for example `"C:\a\b.exe" x` yields `C:\a`.
            int first = cmd.indexOf('"');
            if (first < 0)
                return;
            int last = cmd.indexOf('"', first + 1);
            if (last < 0)
                return;
            cmd = cmd.substring(first + 1, last);
            int lastSlash = cmd.lastIndexOf('\\');
            if (lastSlash < 0)
                return;
            installDir = cmd.substring(0, lastSlash);
        } catch (NativeException nne) {
            // Registry value unavailable; the install dir stays empty.
        }
    }

    /**
     * validateOnly suppresses the output builder, so the returned result carries errors but no
     * expanded text, unless the input has no '%'.
     */
    public ExpansionResult validateString(String in) {
        return expandVariables(in, true, false, null, null, null, null);
    }

    /**
     * The only public mode that creates the condition stack, so conditional keywords are
     * recognised only here.
     */
    public ExpansionResult expandConditional(String in) {
        return expandVariables(in, false, true, null, null, null, null);
    }

    public ExpansionResult expand(String in) {
        return expandVariables(in, false, false, null, null, null, null);
    }

    /**
     * The extra arguments pass straight to the handlers; contextFile reaches a handler only when
     * the `safe` modifier is present.
     */
    public ExpansionResult expandWithContext(String in, File packageDir, String name, String filesFragment, File contextFile) {
        return expandVariables(in, false, false, packageDir, name, filesFragment, contextFile);
    }

    /**
     * Handles the conditional keywords. Returns "" when the keyword was applied
     * to the stack, an error message when it is misplaced, or null when the key
     * is not a keyword.
     */
    private String evaluateKeyword(String key, Stack<ConditionState> stack) {
        // Opening keyword: inside a FALSE or DONE block the new block is pushed as DONE so it
        // stays skipped, otherwise as EVAL so the next variable decides it.
        if (key.equals(strings[87]) ||
                key.equals(strings[28]))
        {
            if (!stack.empty() && (stack.peek() == ConditionState.FALSE || stack.peek() == ConditionState.DONE))
                stack.push(ConditionState.DONE);
            else
                stack.push(ConditionState.EVAL);
            return "";
        }
        else if (key.equals(strings[3]) ||
            key.equals(strings[57]))
        {
            // A chained branch: if an earlier branch already held (TRUE or DONE) this one becomes
            // DONE, otherwise EVAL lets its variable decide.
            if (stack.empty())
                return strings[89];
            ConditionState last = stack.pop();
            if (last == ConditionState.TRUE || last == ConditionState.DONE)
                stack.push(ConditionState.DONE);
            else
                stack.push(ConditionState.EVAL);
            return "";
        }
        else if (key.equals(strings[97]) ||
            key.equals(strings[29]))
        {
            // The catch-all branch becomes TRUE only when no earlier branch held.
            if (stack.empty())
                return strings[70];
            ConditionState last = stack.pop();
            if (last == ConditionState.TRUE || last == ConditionState.DONE)
                stack.push(ConditionState.DONE);
            else
                stack.push(ConditionState.TRUE);
            return "";
        }
        else if (key.equals(strings[11]) ||
            key.equals(strings[21]) )
        {
            // Closing keyword pops the block; without an open block the table message is returned
            // as an error.
            if (stack.empty())
                return strings[30];
            else
                stack.pop();
            return "";
        }

        // Null tells the caller to treat the name as an ordinary variable.
        return null;
    }

    /**
     * inStart always marks the first input char not yet consumed; literal text between markers is
     * copied lazily when the next '%' is found or at the end.
     */
    private ExpansionResult expandVariables(String in, boolean validateOnly, boolean early, File packageDir, String name, String filesFragment, File contextFile) {
        ExpansionResult result = new ExpansionResult();
        // Input without '%' is returned as is, even in validation mode.
        if (in.indexOf('%') == -1)
            {
            ExpansionResult.setResult(result, in);
            return result;
            }
        StringBuilder out = null;
        if (!validateOnly)
            out = new StringBuilder();
        int inStart = 0;
        int percentPos;
        boolean trimChar = false;
        Stack<ConditionState> conditionalStack = null;
        if (early)
            conditionalStack = new Stack<ConditionState>();
        while ((percentPos = in.indexOf('%', inStart)) != -1) {
            // After a root-like path value that ends in a separator, one leading separator of the
            // following literal text is dropped, so "/" before "/bin" gives "/bin" rather than
            // "//bin".
            if (trimChar && percentPos > inStart) {
                if (in.charAt(inStart) == File.separatorChar)
                    inStart++;
                trimChar = false;
            }
            if (out != null) {
                // In conditional mode, literal text is copied only when no block is open or the
                // innermost block is TRUE.
                if (conditionalStack == null || conditionalStack.isEmpty() || conditionalStack.peek() == ConditionState.TRUE)
                    out.append(in, inStart, percentPos);
            }
            // A '%' as the last char ends scanning; the final append copies it.
            if (percentPos >= in.length() - 1) {
                inStart = percentPos;
                break;
            }
            boolean delimited = false;
            int nameLen = -1;
            int endPos = 0;
            // For "%<name>" percentPos moves onto '<', so later offsets line up with the plain
            // form. For "%<ab>" starting at 0, endPos is 4 and nameLen is 4-0-1-1 = 2 once
            // percentPos is 1.
            if (in.charAt(percentPos + 1) == '<') {
                delimited = true;
                percentPos++;
                endPos = in.indexOf('>', percentPos + 1);
                // Without a closing '>' scanning stops, and the rest of the input from '<' onward
                // is appended at the end.
                if (endPos == -1) {
                    inStart = percentPos;
                    break;
                }
                nameLen = endPos - percentPos - 1;
            }
            // Keywords are recognised only in the bracketed form and only while the stack exists.
            if (delimited && conditionalStack != null) {
                String key = in.substring(percentPos + 1, percentPos + 1 + nameLen);
                String keywordOutcome = evaluateKeyword(key, conditionalStack);
                if (keywordOutcome != null) {
                    if (keywordOutcome.equals("")) {
                        // percentPos is on '<', so adding nameLen + 2 lands just past '>'; for
                        // "%<ab>" that is 1 + 2 + 2 = 5.
                        inStart = percentPos + nameLen + 2;
                        continue;
                    }
                    else {
                        ExpansionResult.setError(result, keywordOutcome);
                        return result;
                    }
                }
            }
            // 1 while the variable decides the condition on top of the stack.
            int currentStatus = 0;
            if (conditionalStack != null) {
                if (!conditionalStack.empty()) {
                    ConditionState currentCondition = conditionalStack.peek();
                    // Inside a skipped block only the '%' is consumed; the text after it counts as
                    // literal and is not copied because the top is not TRUE.
                    if (currentCondition == ConditionState.FALSE || currentCondition == ConditionState.DONE) {
                        inStart = percentPos + 1;
                        continue;
                    }
                    else
                        if (currentCondition == ConditionState.EVAL)
                            currentStatus = 1;
                }
                // In conditional mode a variable outside an EVAL position is not looked up: the
                // appends add nothing and only up to the marker is consumed.
                if (currentStatus == 0 && out != null) {
                    out.append("");
                    if (delimited)
                        out.append("");
                    inStart = percentPos + 1;
                    continue;
                }
            }
            boolean safe = false;
            boolean quoted = false;
            // Modifier prefixes are recognised only in this fixed order, each in two spellings.
            // Each match moves percentPos past it and shortens nameLen, so the handler name is
            // matched after them.
            if (in.regionMatches(percentPos + 1, strings[18], 0, 4) ||
                    in.regionMatches(percentPos + 1, strings[38], 0, 4)) {
                safe = true;
                percentPos += 4;
                if (delimited)
                    nameLen -= 4;
            }
            if (in.regionMatches(percentPos + 1, strings[36], 0, 5) ||
                    in.regionMatches(percentPos + 1, strings[90], 0, 5)) {
                // The quoted modifier also sets the `safe` flag.
                safe = true;
                quoted = true;
                percentPos += 5;
                if (delimited)
                    nameLen -= 5;
            }
            boolean doubleSlash = false;
            if (in.regionMatches(percentPos + 1, strings[47], 0, 4) ||
                    in.regionMatches(percentPos + 1, strings[93], 0, 4)) {
                doubleSlash = true;
                percentPos += 4;
                if (delimited)
                    nameLen -= 4;
            }
            boolean openAtEnd = false;
            if (in.regionMatches(percentPos + 1, strings[49], 0, 5) ||
                    in.regionMatches(percentPos + 1, strings[13], 0, 5)) {
                openAtEnd = true;
                percentPos += 5;
                if (delimited)
                    nameLen -= 5;
            }
            boolean openAtStart = false;
            if (in.regionMatches(percentPos + 1, strings[4], 0, 5) ||
                    in.regionMatches(percentPos + 1, strings[34], 0, 5)) {
                openAtStart = true;
                percentPos += 5;
                if (delimited)
                    nameLen -= 5;
            }
            String value = null;
            boolean autoValue = false;
            boolean doneSearching = false;
            // A bracketed name must match a handler name's length exactly; an unbracketed one
            // matches by prefix, and the first handler in array order wins.
            for (TextProvider handler : handlers)
                if (!delimited || nameLen == TextProvider.getName(handler).length()) {
                    if (in.regionMatches(percentPos + 1, TextProvider.getName(handler), 0, TextProvider.getName(handler).length())) {
                        value = handler.expand(validateOnly && currentStatus == 0, result, this, openAtEnd, openAtStart, packageDir, name, filesFragment, safe ? contextFile : null, quoted, doubleSlash);
                        if (TextProvider.isPath(handler) && value != null)
                            autoValue = true;
                        // Consumption ends right after the name; for the bracketed form the step
                        // below also skips '>'.
                        inStart = percentPos + TextProvider.getName(handler).length() + 1;
                        doneSearching = true;
                        // An error from any handler aborts the whole expansion, with no partial
                        // text.
                        if (ExpansionResult.getError(result) != null)
                            return result;
                        break;
                    }
                }

            // For an unknown name, the bracketed form is skipped whole, while the plain form
            // consumes only '%' and leaves the name as literal text.
            if (doneSearching) {
                if (delimited)
                    inStart++;
            }
            else
                if (delimited) {
                    inStart = endPos + 1;
                }
                else
                    inStart = percentPos + 1;

            // The variable deciding an EVAL block is not output; the block becomes TRUE for a
            // non-empty value and FALSE for a missing or empty one.
            if (currentStatus != 0) {
                conditionalStack.pop();
                if (doneSearching && value != null && value.length() > 0)
                    conditionalStack.push(ConditionState.TRUE);
                else
                    conditionalStack.push(ConditionState.FALSE);
            }
            else {
                // A null value adds nothing to the output.
                if (value == null)
                    continue;
                if (trimChar && value.length() > 0) {
                    if (value.charAt(0) == File.separatorChar)
                        value = value.substring(1);
                    trimChar = false;
                }
                // Arms trimChar only for a path handler's value that has no parent and ends in a
                // separator (for example "/"), and only when the next input char is not
                // whitespace.
                if (autoValue && inStart < in.length() && !Character.isWhitespace(in.charAt(inStart)) &&
                    (new File(value)).getParent() == null && value.endsWith(File.separator)) {
                    trimChar = true;
                }
                if (out != null)
                    out.append(value);
            }
        }

        // A block still open at the end of input is reported as an error.
        if (conditionalStack != null && !conditionalStack.isEmpty()) {
            ExpansionResult.setError(result, strings[62]);
            return result;
        }
        if ( trimChar && in.length() > inStart && in.charAt(inStart) == File.separatorChar)
            inStart++;

        // In validation mode the result carries no text.
        if (out == null)
            return result;
        out.append(in.substring(inStart));
        ExpansionResult.setResult(result, out.toString());
        return result;
    }

    /**
     * A single-char part gets an extra XOR with 0x25 before decode runs.
     */
    private static char[] toChars(String part) {
        char[] chars = part.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x25;
        return chars;
    }

    /**
     * Each char is XORed with key ^ mask, where the mask cycles through seven values by index mod
     * 7. For example, index 8 uses mask 109, and with key 48 that gives 48 ^ 109 = 93. Interning
     * lets equal entries share one instance.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 55;
                    break;
                case 4:
                    mask = 36;
                    break;
                case 5:
                    mask = 21;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
