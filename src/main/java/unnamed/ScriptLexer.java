package unnamed;

import java.util.EnumSet;
import java.util.Stack;

public class ScriptLexer
        implements SourceScanner,
        Tokenizer {
    private static final int FLAG_IDENT_START = 1;
    private static final int FLAG_IDENT_PART = 2;
    private static final int KIND_OPERATOR = 4;
    private static final int KIND_PUNCT = 8;
    private static final int MODE_ALT_ONE = 1;
    private static final int MODE_ALT_TWO = 2;
    private static final int FLAG_DOUBLE = 2;
    private static final int FLAG_EIGHT = 8;
    private static final int EOF_CHAR = 1048575;

    private static CharKind[] charKindsDefault;
    private static CharKind[] charKindsAlternate;
    private static int[] charFlags;
    private static Keyword[] keywordTableAlt;
    private static Keyword[] keywordTableEs;
    private static final String[] literals;

    private boolean inRegion;
    private Stack<Integer> indentStack;
    private int pendingToken;
    private int pendingStart;
    private int pendingEnd;
    private int pendingCount;
    private boolean atEnd;
    private int nestingDepth;
    private int flags;
    private int inFlags;
    private char[] source;
    private int sourceEnd;
    private int readPos;
    private int tokenStart;
    private int current;
    private int next;
    private int pendingPos;
    private CharKind[] charKinds;
    private char[] wordBuffer;
    private Keyword[] keywordTable;
    private int state;
    private String sourceName;
    private String result;
    private boolean esMode;
    private boolean singleLine;
    private boolean preferAlternate;

    public ScriptLexer() {
        wordBuffer = new char[8];
    }

    private static boolean isIdentifierPart(int codePoint) {
        if (Character.isUnicodeIdentifierPart(codePoint)) {
            return true;
        }
        return codePoint < 65536 && (charFlags[codePoint] & FLAG_IDENT_PART) != 0;
    }

    private static boolean isIdentifierStart(int codePoint) {
        if (Character.isUnicodeIdentifierStart(codePoint)) {
            return true;
        }
        if (codePoint == 95) {
            return true;
        }
        return codePoint < 65535 && (charFlags[codePoint] & FLAG_IDENT_START) != 0;
    }

    @Override
    public int tokenize(
            Settings options,
            char[] source,
            char[] tags,
            int start,
            int end,
            int initialFlags,
            int initialInFlags,
            MismatchListener listener
    ) {
        inRegion = true;
        esMode = options == null || options.hasOption(70);
        if (esMode) {
            keywordTable = keywordTableEs;
            charKinds = charKindsDefault;
        } else {
            keywordTable = keywordTableAlt;
            charKinds = charKindsAlternate;
        }
        flags = initialFlags;
        inFlags = initialInFlags;
        int startFlags = flags;
        this.source = source;
        sourceEnd = end;
        indentStack = null;
        nestingDepth = 0;
        atEnd = false;
        pendingCount = 0;
        readPos = start;
        while (readPos < sourceEnd && (tags[readPos] & 512) != 0) {
            readPos++;
        }
        advance();
        int firstMismatch = -1;
        int cursor = tokenStart;
        Position pos = new Position();
        int token;
        while ((token = nextToken(pos)) != 0) {
            for (; cursor < pos.start; cursor++) {
                char ch = tags[cursor];
                if ((ch & 512) == 0 && (ch & 256) == 0) {
                    tags[cursor] &= 65280;
                    if (firstMismatch < 0 && (tags[cursor] & 63) != (ch & 63)) {
                        firstMismatch = cursor;
                    }
                }
            }
            int tokenKind = 0;
            switch (token) {
                case 40:
                case 41:
                    tokenKind = 14;
                    break;
                case 91:
                case 93:
                    tokenKind = 15;
                    break;
                case 123:
                case 125:
                    tokenKind = 13;
                    break;
                case 304:
                    tokenKind = 6;
                    break;
                case 305:
                    tokenKind = 4;
                    break;
                case 306:
                    tokenKind = 1;
                    break;
                case 323:
                    tokenKind = 2;
                    break;
                case 324:
                    tokenKind = 3;
                    break;
                case 325:
                    tokenKind = 5;
                    break;
            }
            int scanPos;
            for (scanPos = pos.start; scanPos <= pos.end; scanPos++) {
                char ch = tags[scanPos];
                if ((ch & 512) == 0 && (ch & 256) == 0) {
                    tags[scanPos] &= 65280;
                    tags[scanPos] |= tokenKind;
                    if (firstMismatch < 0 && (tags[scanPos] & 63) != (ch & 63)) {
                        firstMismatch = scanPos;
                    }
                }
            }
            cursor = scanPos;
            if (flags == 0) {
                tags[pos.end] |= 128;
            }
            if (startFlags == 0) {
                tags[pos.start] |= 64;
            } else {
                startFlags = 0;
            }
        }
        for (; cursor < end; cursor++) {
            char ch = tags[cursor];
            if ((ch & 512) == 0 && (ch & 256) == 0) {
                tags[cursor] &= 65280;
                if (firstMismatch < 0 && (tags[cursor] & 63) != (ch & 63)) {
                    firstMismatch = cursor;
                }
            }
        }
        this.source = null;
        if (listener != null) {
            listener.styleChangedAt(firstMismatch);
        }
        return flags;
    }

    public String takeErrorMessage() {
        source = null;
        indentStack = null;
        String taken = result;
        result = null;
        return taken;
    }

    @Override
    public int getStatus() {
        return state;
    }

    public String getErrorMessage() {
        return result;
    }

    public int columnOf(int i) {
        return TextUtil.columnAt(i, source, sourceEnd);
    }

    @Override
    public void reset(
            Settings options,
            char[] source,
            int end,
            String name,
            ErrorHandler handler
    ) {
        result = null;
        state = 0;
        sourceName = name;
        inRegion = false;
        sourceEnd = end;
        readPos = 0;
        esMode = options == null || options.hasOption(70);
        if (esMode) {
            keywordTable = keywordTableEs;
            charKinds = charKindsDefault;
        } else {
            keywordTable = keywordTableAlt;
            charKinds = charKindsAlternate;
        }
        this.source = source;
        singleLine = false;
        indentStack = new Stack<Integer>();
        indentStack.push(0);
        pendingCount = 0;
        atEnd = false;
        nestingDepth = 0;
        advance();
    }

    @Override
    public int nextToken(Position pos) {
        if (pendingCount > 0) {
            pendingCount--;
            if (pendingCount > 0) {
                pos.start = pendingPos;
                pos.end = pendingPos - 2;
                return 309;
            }
            pos.start = pendingStart;
            pos.end = pendingEnd;
            return pendingToken;
        }
        if (atEnd) {
            pos.start = tokenStart;
            pos.end = tokenStart;
            return 0;
        }
        int tokenType = -1;
        int tokenBegin = 0;
        int scanStart = tokenStart;
        int lineStart = tokenStart == 0 || source[tokenStart - 1] == '\n' ? 1 : 0;
        int indent = 0;
        while (tokenType == -1) {
            tokenBegin = tokenStart;
            advance();
            // Continues a string literal left open by an earlier line.
            if (inRegion && flags != 0 && current != EOF_CHAR) {
                tokenType = 306;
                int noNonAscii = (flags & 2) != 0 ? 1 : 0;
                int quoteChar = (flags & 4) != 0 ? 39 : 34;
                int stopOnQuote = (flags & 8) != 0 ? 1 : 0;
                while (current != EOF_CHAR) {
                    if (current == 92) {
                        advance();
                    } else if (stopOnQuote == 0 || current != quoteChar) {
                        if (current != quoteChar || next != quoteChar) {
                            if (noNonAscii != 0 && next > 127) {
                                flags = 0;
                                break;
                            }
                        } else {
                            advance();
                            if (next == quoteChar) {
                                advance();
                                flags = 0;
                                break;
                            }
                        }
                    } else {
                        flags = 0;
                        break;
                    }
                    advance();
                }
                break;
            }
            boolean isLiteral = false;
            boolean bytesPrefix = false;
            if (isIdentifierStart(current)) {
                isLiteral = true;
                tokenType = 304;
                int identLength = 0;
                wordBuffer[identLength++] = (char) current;
                while (next != EOF_CHAR && isIdentifierPart(next)) {
                    if (identLength < wordBuffer.length) {
                        wordBuffer[identLength] = (char) next;
                    }
                    identLength++;
                    advance();
                }
                if (identLength == 1
                        && (next == 39 || next == 34)
                        && (wordBuffer[0] == 'r' || wordBuffer[0] == 'R')) {
                    advance();
                    isLiteral = false;
                } else if (identLength == 1
                        && (next == 39 || next == 34)
                        && (wordBuffer[0] == 'b' || wordBuffer[0] == 'B')) {
                    advance();
                    isLiteral = false;
                    if (esMode) {
                        bytesPrefix = true;
                    }
                } else if (!esMode
                        && identLength == 1
                        && (next == 39 || next == 34)
                        && (wordBuffer[0] == 'u' || wordBuffer[0] == 'U')) {
                    isLiteral = false;
                    advance();
                } else if (identLength == 2
                        && (next == 39 || next == 34)) {
                    String prefix = new String(wordBuffer, 0, 2);
                    if (prefix.equalsIgnoreCase(literals[16])) {
                        advance();
                        isLiteral = false;
                        if (esMode) {
                            bytesPrefix = true;
                        }
                    } else if (!esMode
                            && prefix.equalsIgnoreCase(literals[3])) {
                        advance();
                        isLiteral = false;
                    }
                }
                if (identLength >= 2 && identLength <= 8) {
                    int hashIndex = (wordBuffer[0]
                            + wordBuffer[identLength - 1] * 43
                            + identLength * 17)
                            % 71;
                    if (hashIndex >= 0
                            && keywordTable[hashIndex] != null
                            && keywordTable[hashIndex].matches(wordBuffer, identLength)) {
                        tokenType = keywordTable[hashIndex].getToken();
                    }
                    if (inRegion && tokenType != 304) {
                        tokenType = 323;
                    }
                }
            } else if (CharTypes.isDigit(current)
                    || current == 46 && CharTypes.isDigit(next)) {
                isLiteral = true;
                tokenType = 305;
                if (current == 48 &&
                        (next == EOF_CHAR
                                || next == 111
                                || next == 79
                                || next == 120
                                || next == 88
                                || next == 98
                                || next == 66)) {
                    if (next == 120 || next == 88) {
                        advance();
                        while (CharTypes.isHexDigit(next)) {
                            advance();
                        }
                    } else if (next == 111 || next == 79) {
                        advance();
                        while (CharTypes.isOfType(next, CharTypes.OCTAL)) {
                            advance();
                        }
                    } else if (next == 98 || next == 66) {
                        advance();
                        while (next == 48 || next == 49) {
                            advance();
                        }
                    }
                    if (!esMode && (next == 108 || next == 76)) {
                        advance();
                    }
                } else {
                    while (CharTypes.isDigit(next)) {
                        advance();
                    }
                    boolean hasFraction = false;
                    if (next == 46) {
                        hasFraction = true;
                        advance();
                        while (CharTypes.isDigit(next)) {
                            advance();
                        }
                    }
                    if (next == 101 || next == 69) {
                        advance();
                        if (next == 43 || next == 45) {
                            advance();
                        }
                        while (CharTypes.isDigit(next)) {
                            advance();
                        }
                        if (next == 106 || next == 74) {
                            advance();
                        }
                    } else if (next == 106 || next == 74) {
                        advance();
                    } else if (!esMode
                            && !hasFraction
                            && (next == 108 || next == 76)) {
                        advance();
                    }
                }
            }
            if (!isLiteral) {
                switch (current) {
                    case 9:
                        if (lineStart != 0) {
                            indent += 3 - indent % 3;
                        }
                        break;
                    case 10:
                        if (lineStart != 0) {
                            indent = 0;
                            break;
                        }
                        if (nestingDepth > 0) {
                            indent = 0;
                            break;
                        }
                        tokenType = 307;
                        break;
                    case 32:
                        if (lineStart != 0) {
                            indent++;
                        }
                        break;
                    case 33:
                        if (next == 61) {
                            advance();
                            tokenType = inRegion ? 325 : 302;
                        } else {
                            tokenType = 322;
                        }
                        break;
                    case 34:
                    case 39: {
                        int quote = current;
                        boolean triple = false;
                        tokenType = 306;
                        if (next == quote) {
                            advance();
                            if (next != quote) {
                                break;
                            }
                            advance();
                            triple = true;
                        }
                        while (true) {
                            if (next != quote
                                    && (triple || next != 10 && next != 13)
                                    && next != EOF_CHAR) {
                                if (next == 92) {
                                    advance();
                                    if (next == EOF_CHAR) {
                                        break;
                                    }
                                    if (next == 13) {
                                        advance();
                                        if (next != 10) {
                                            continue;
                                        }
                                    }
                                }
                                if (!bytesPrefix || next <= 127) {
                                    advance();
                                    continue;
                                }
                                if (!inRegion) {
                                    reportErrorAt(literals[58], tokenStart, tokenStart, true);
                                    tokenType = 322;
                                }
                            }
                            if (!triple || next != quote) {
                                break;
                            }
                            advance();
                            if (next != quote) {
                                continue;
                            }
                            advance();
                            if (next == quote) {
                                break;
                            }
                        }
                        if (next == quote) {
                            advance();
                        } else if (inRegion) {
                            int previousFlags = flags;
                            flags = -2147483647
                                    + (quote == 39 ? 4 : 0)
                                    + (bytesPrefix ? 2 : 0)
                                    + (triple ? 0 : 8);
                            if (((inFlags | previousFlags) & 1073741824) != 0) {
                                flags |= 1073741824;
                            }
                        } else {
                            reportError(literals[25], tokenStart, tokenStart);
                            tokenType = 322;
                        }
                        break;
                    }
                    case 35:
                        if (inRegion) {
                            tokenType = 324;
                        }
                        while (next != EOF_CHAR && next != 10 && next != 13) {
                            advance();
                        }
                        break;
                    case 37:
                    case 38:
                    case 43:
                    case 45:
                    case 61:
                    case 94:
                    case 124:
                        int opChar = current;
                        if (next == 61) {
                            if (inRegion) {
                                tokenType = 325;
                            } else {
                                switch (current) {
                                    case 37:
                                        tokenType = 314;
                                        break;
                                    case 38:
                                        tokenType = 315;
                                        break;
                                    case 43:
                                        tokenType = 310;
                                        break;
                                    case 45:
                                        tokenType = 311;
                                        break;
                                    case 61:
                                        tokenType = 298;
                                        break;
                                    case 94:
                                        tokenType = 317;
                                        break;
                                    case 124:
                                        tokenType = 316;
                                        break;
                                }
                            }
                            advance();
                        } else if (esMode && opChar == 45 && next == 62) {
                            tokenType = inRegion ? 325 : 303;
                            advance();
                        } else {
                            tokenType = inRegion ? 325 : opChar;
                        }
                        break;
                    case 42:
                    case 47:
                    case 60:
                    case 62:
                        opChar = current;
                        if (next == opChar) {
                            advance();
                            if (next == 61) {
                                if (inRegion) {
                                    tokenType = 325;
                                } else {
                                    switch (current) {
                                        case 42:
                                            tokenType = 320;
                                            break;
                                        case 47:
                                            tokenType = 321;
                                            break;
                                        case 60:
                                            tokenType = 318;
                                            break;
                                        case 62:
                                            tokenType = 319;
                                            break;
                                    }
                                }
                                advance();
                            } else if (inRegion) {
                                tokenType = 325;
                            } else {
                                switch (current) {
                                    case 42:
                                        tokenType = 296;
                                        break;
                                    case 47:
                                        tokenType = 295;
                                        break;
                                    case 60:
                                        tokenType = 293;
                                        break;
                                    case 62:
                                        tokenType = 294;
                                        break;
                                }
                            }
                        } else if (next == 61) {
                            if (inRegion) {
                                tokenType = 325;
                            } else {
                                switch (current) {
                                    case 42:
                                        tokenType = 312;
                                        break;
                                    case 47:
                                        tokenType = 313;
                                        break;
                                    case 60:
                                        tokenType = 300;
                                        break;
                                    case 62:
                                        tokenType = 299;
                                        break;
                                }
                            }
                            advance();
                        } else if (!esMode && current == 60 && next == 62) {
                            advance();
                            tokenType = inRegion ? 325 : 301;
                        } else {
                            tokenType = inRegion ? 325 : opChar;
                        }
                        break;
                    case 46:
                        if (!esMode || next != 46) {
                            tokenType = inRegion ? 325 : 46;
                        } else {
                            advance();
                            if (next == 46) {
                                advance();
                                tokenType = 297;
                            } else {
                                tokenType = inRegion ? 325 : 46;
                            }
                        }
                        break;
                    case 92:
                        if (next == 13) {
                            advance();
                        }
                        if (next == 10) {
                            advance();
                        } else {
                            reportError(literals[50], tokenStart, tokenStart);
                            tokenType = 322;
                        }
                        break;
                    case EOF_CHAR:
                        if (!inRegion) {
                            atEnd = true;
                            pos.start = scanStart;
                            pos.end = scanStart - 1;
                            pendingPos = scanStart;
                            if (indentStack != null) {
                                pendingCount = indentStack.size() - 1;
                                if (pendingCount > 0) {
                                    pendingStart = scanStart;
                                    pendingEnd = scanStart - 2;
                                    pendingToken = 309;
                                }
                            }
                            if (lineStart != 0) {
                                if (pendingCount == 0) {
                                    return 0;
                                }
                                pendingCount--;
                                return 309;
                            }
                            return 307;
                        }
                        return 0;
                    default:
                        if ((current & 255) == current && charKinds[current] != CharKind.NONE) {
                            tokenType = current;
                            switch (tokenType) {
                                case 40:
                                case 123:
                                case 91:
                                    nestingDepth++;
                                    break;
                                case 41:
                                case 125:
                                case 93:
                                    nestingDepth--;
                                    break;
                            }
                        }
                        if (inRegion && (current & 255) == current && charKinds[current] == CharKind.OPERATOR) {
                            tokenType = 325;
                        }
                        break;
                }
            }
        }
        if (!inRegion
                && indentStack != null
                && lineStart != 0
                && tokenType != 307
                && tokenType != 0) {
            int top = indentStack.peek();
            if (indent > top) {
                indentStack.push(indent);
                pos.start = scanStart;
                pos.end = tokenBegin - 1;
                pendingStart = tokenBegin;
                pendingEnd = tokenStart - 1;
                pendingCount = 1;
                pendingToken = tokenType;
                return 308;
            }
            if (indent < top) {
                int popped = 0;
                while (indent < indentStack.peek()) {
                    indentStack.pop();
                    popped++;
                }
                pos.start = scanStart;
                pos.end = scanStart - 2;
                pendingPos = scanStart;
                if (indent != indentStack.peek()) {
                    reportErrorAt(literals[30], tokenBegin, tokenStart - 1, true);
                    return 322;
                }
                pendingStart = tokenBegin;
                pendingEnd = tokenStart - 1;
                pendingCount = popped;
                pendingToken = tokenType;
                return 309;
            }
        }
        pos.start = tokenBegin;
        pos.end = tokenStart - 1;
        if (!inRegion && tokenType == 307) {
            pos.end--;
        }
        return tokenType;
    }

    @Override
    public long nextTokenEncoded(Position pos) {
        int token = nextToken(pos);
        long packed = (long) token << 48;
        if (token == 304) {
            packed |= Long.MIN_VALUE;
        } else if (token == 306) {
            packed |= 0x4000000000000000L;
        } else if (token == 324) {
            packed |= 0xC000000000000000L;
        }
        return packed | TokenTextEncoder.encode(
                source,
                pos.start,
                pos.end - pos.start + 1
        );
    }

    @Override
    public void begin(Object options, char[] source, int end, String name) {
        reset((Settings) options, source, end, name, ErrorHandler.CSD);
    }

    public void setPreferAlternateText(boolean enabled) {
        preferAlternate = enabled;
    }

    public void reportError(
            String message,
            int start,
            int end) {
        reportErrorAt(message, start, end, true);
    }

    public void reportErrorAt(
            String message,
            int start,
            int end,
            boolean atOrBefore
    ) {
        EnumSet<ErrorFlag> set = EnumSet.noneOf(ErrorFlag.class);
        if (singleLine) {
            set.add(ErrorFlag.SINGLE_LINE);
        }
        if (atOrBefore) {
            set.add(ErrorFlag.AT_OR_BEFORE);
        }
        result = TextUtil.formatError(
                sourceName,
                message,
                source,
                sourceEnd,
                start,
                end - start + 1,
                set);
        state = 2;
    }

    public void reportErrorAlternate(
            String message,
            String alternative,
            int start,
            int end,
            boolean atOrBefore
    ) {
        EnumSet<ErrorFlag> set = EnumSet.noneOf(ErrorFlag.class);
        if (singleLine) {
            set.add(ErrorFlag.SINGLE_LINE);
        }
        if (atOrBefore) {
            set.add(ErrorFlag.AT_OR_BEFORE);
        }
        String chosen = preferAlternate ? alternative : message;
        result = TextUtil.formatError(
                sourceName,
                chosen,
                source,
                sourceEnd,
                start,
                end - start + 1,
                set);
        state = 2;
    }

    @Override
    public void reportErrorSpan(String message, Position pos) {
        reportErrorRange(message, pos, true, false);
    }

    public void reportErrorRange(
            String message,
            Position pos,
            boolean atOrBefore,
            boolean force
    ) {
        if (result == null || force) {
            if (pos != null) {
                EnumSet<ErrorFlag> set = EnumSet.noneOf(ErrorFlag.class);
                if (singleLine) {
                    set.add(ErrorFlag.SINGLE_LINE);
                }
                if (atOrBefore) {
                    set.add(ErrorFlag.AT_OR_BEFORE);
                }
                result = TextUtil.formatError(
                        sourceName,
                        message,
                        source,
                        sourceEnd,
                        pos.start,
                        pos.end - pos.start + 1,
                        set);
            } else {
                result = message;
            }
            state = 2;
        } else if (message == null && pos == null) {
            result = null;
        }
    }

    public void setSingleLine(boolean enabled) {
        singleLine = enabled;
    }

    private void advance() {
        current = next;
        tokenStart = readPos;
        if (readPos >= sourceEnd) {
            next = EOF_CHAR;
            return;
        }
        next = source[readPos++];
    }

    private static char[] toCharBuffer(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 2;
        }
        return chars;
    }

    private static String unscrambleText(int key, char[] buf) {
        int index = 0;
        int count = buf.length;
        char[] buf1 = buf;
        int key1 = key;
        while (count > index) {
            char[] buf2 = buf1;
            int key2 = key1;
            int index2 = index;
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 13;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 2;
            }
            buf2[index2] = (char) (buf2[index2] ^ (key2 ^ mask));
            index++;
            buf1 = buf2;
            key1 = key2;
        }
        return new String(buf1).intern();
    }

    // Decodes the string table, then builds the character and keyword tables.
    static {
        String[] decoded = new String[70];
        int out = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLen = '\u0005';
        int pos = -1;
        decode:
        while (true) {
            int chunkOffset = 100;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLen);
            int mode = -1;
            while (true) {
                String piece = unscrambleText(chunkOffset, toCharBuffer(chunk));
                switch (mode) {
                    case 0:
                        decoded[out++] = piece;
                        if ((pos += chunkLen) < encodedLength) {
                            chunkLen = encoded.charAt(pos);
                            break;
                        }
                        break decode;
                    default:
                        decoded[out++] = piece;
                        if ((pos += chunkLen) < encodedLength) {
                            chunkLen = encoded.charAt(pos);
                            continue decode;
                        }
                        encoded = "";
                        encodedLength = encoded.length();
                        chunkLen = '\u0003';
                        pos = -1;
                        break;
                }
                chunkOffset = 18;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLen);
                mode = 0;
            }
        }
        literals = decoded;
        charKindsDefault = new CharKind[]{CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.OPERATOR, CharKind.OPERATOR, CharKind.NONE, CharKind.PUNCTUATION,
                CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.OPERATOR, CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.PUNCTUATION, CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.NONE, CharKind.PUNCTUATION, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.PUNCTUATION, CharKind.NONE, CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.PUNCTUATION, CharKind.OPERATOR,
                CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE};
        charKindsAlternate = new CharKind[]{CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.OPERATOR, CharKind.OPERATOR, CharKind.NONE, CharKind.PUNCTUATION,
                CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.OPERATOR, CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.PUNCTUATION, CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.NONE, CharKind.PUNCTUATION, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.PUNCTUATION, CharKind.NONE, CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.NONE, CharKind.PUNCTUATION,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.PUNCTUATION, CharKind.OPERATOR,
                CharKind.PUNCTUATION, CharKind.OPERATOR, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE,
                CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE, CharKind.NONE};
        charFlags = new int[65536];
        charFlags[8472] |= 1;
        charFlags[8494] |= 1;
        charFlags[12443] |= 1;
        charFlags[8348] |= 1;
        charFlags[183] |= 2;
        charFlags[903] |= 2;
        charFlags[6618] |= 2;
        for (int codePoint = 4969; codePoint <= 4977; codePoint++) {
            charFlags[codePoint] |= 2;
        }
        Keyword[] table = new Keyword[71];
        table[0] = null;
        table[1] = null;
        table[2] = new Keyword(literals[48], 285);
        table[3] = new Keyword(literals[65], 290);
        table[4] = new Keyword(literals[27], 260);
        table[5] = null;
        table[6] = new Keyword(literals[21], 283);
        table[7] = null;
        table[8] = new Keyword(literals[59], 268);
        table[9] = null;
        table[10] = null;
        table[11] = new Keyword(literals[49], 266);
        table[12] = new Keyword(literals[9], 276);
        table[13] = new Keyword(literals[11], 284);
        table[14] = new Keyword(literals[36], 272);
        table[15] = null;
        table[16] = null;
        table[17] = new Keyword(literals[31], 262);
        table[18] = null;
        table[19] = null;
        table[20] = null;
        table[21] = new Keyword(literals[37], 274);
        table[22] = null;
        table[23] = null;
        table[24] = new Keyword(literals[44], 269);
        table[25] = null;
        table[26] = null;
        table[27] = new Keyword(literals[14], 261);
        table[28] = new Keyword(literals[38], 271);
        table[29] = new Keyword(literals[18], 273);
        table[30] = null;
        table[31] = null;
        table[32] = null;
        table[33] = new Keyword(literals[0], 292);
        table[34] = new Keyword(literals[66], 263);
        table[35] = new Keyword(literals[54], 259);
        table[36] = null;
        table[37] = new Keyword(literals[4], 282);
        table[38] = new Keyword(literals[68], 265);
        table[39] = new Keyword(literals[5], 267);
        table[40] = null;
        table[41] = new Keyword(literals[61], 277);
        table[42] = null;
        table[43] = new Keyword(literals[1], 278);
        table[44] = new Keyword(literals[67], 291);
        table[45] = new Keyword(literals[39], 289);
        table[46] = new Keyword(literals[12], 258);
        table[47] = new Keyword(literals[40], 287);
        table[48] = null;
        table[49] = null;
        table[50] = new Keyword(literals[42], 279);
        table[51] = null;
        table[52] = new Keyword(literals[23], 275);
        table[53] = null;
        table[54] = null;
        table[55] = null;
        table[56] = null;
        table[57] = null;
        table[58] = null;
        table[59] = null;
        table[60] = null;
        table[61] = null;
        table[62] = null;
        table[63] = null;
        table[64] = new Keyword(literals[29], 264);
        table[65] = null;
        table[66] = null;
        table[67] = null;
        table[68] = null;
        table[69] = new Keyword(literals[45], 286);
        table[70] = null;
        keywordTableAlt = table;
        keywordTableEs = new Keyword[]{null, null, null, new Keyword(literals[33], 290), new Keyword(literals[35], 260), null,
                new Keyword(literals[62], 283), null, new Keyword(literals[57], 268), null, null,
                new Keyword(literals[41], 266), new Keyword(literals[56], 276), new Keyword(literals[34], 284),
                new Keyword(literals[63], 272), null, new Keyword(literals[52], 280), new Keyword(literals[22], 262), null,
                null, null, new Keyword(literals[7], 274), new Keyword(literals[53], 288), null, null,
                new Keyword(literals[6], 270), null, new Keyword(literals[55], 261), new Keyword(literals[46], 271),
                new Keyword(literals[19], 273), null, null, null, new Keyword(literals[69], 292),
                new Keyword(literals[64], 263), new Keyword(literals[17], 259), null, new Keyword(literals[26], 282),
                new Keyword(literals[60], 265), new Keyword(literals[28], 267), null, new Keyword(literals[8], 277), null,
                new Keyword(literals[43], 278), new Keyword(literals[24], 291), new Keyword(literals[32], 289),
                new Keyword(literals[51], 258), new Keyword(literals[20], 287), null, null, new Keyword(literals[13], 279),
                null, new Keyword(literals[10], 275), null, null, null, null, null, null, null, null, null,
                new Keyword(literals[2], 281), null, new Keyword(literals[47], 264), null, null, null, null,
                new Keyword(literals[15], 286), null};
    }
}
