/*
 * Scans a character array of angle-bracket markup into tokens: whitespace, name runs, quoted
 * strings, comments, processing instructions, CDATA, text runs and tag punctuation. It has two
 * modes. After reset or begin, any unterminated construct is reported as an error through
 * reportErrorAt. In tokenize, each slice is scanned on its own, a style class is written into a
 * parallel flags array, and an unfinished construct is recorded in scanMode so the next call
 * resumes it. Tag nesting is tracked by tagState and depth, which tokenize unpacks from one int
 * and packs back, and all scanning steps through advance's one-character lookahead.
 */
package unnamed;

import java.util.EnumSet;

public class MarkupTokenizer
    implements SourceScanner, Tokenizer
{
    /**
     * Bit mask per UTF-16 code unit built from the CLASS_* bits; nextToken indexes it with
     * currentChar and lookahead, so it must cover all 65536 values.
     */
    private static byte[] CHAR_CLASSES;
    /**
     * Each range array holds inclusive low/high pairs; the static block ORs the matching CLASS_*
     * bit into every code in each pair.
     */
    private static int[] NAME_START_RANGES;
    private static final int[] NAME_PART_RANGES;
    private static int[] DIGIT_RANGES;
    private static int[] SPECIAL_RANGES;
    /**
     * Error texts, chosen by index in the reportErrorAt calls below; filled once by the static
     * block.
     */
    private static final String[] MESSAGES;
    /**
     * Value of lookahead once position reaches limit; each CHAR_CLASSES lookup checks for it
     * first, and nextToken returns before classifying it.
     */
    private static final int EOF = -1;
    /**
     * Tag states: OPEN after '<', NAME after the first name run, ATTRS after '>' ends a tag while
     * still inside an element, CLOSE after '</'; 0 means outside any element.
     */
    private static final int HSTATE_OPEN = 1;
    private static final int HSTATE_NAME = 2;
    private static final int HSTATE_ATTRS = 3;
    private static final int HSTATE_CLOSE = 4;
    private static final int CLASS_SPACE = 1;
    private static final int CLASS_NAME_START = 2;
    private static final int CLASS_NAME_PART = 4;
    private static final int CLASS_DIGIT = 8;
    private static final int CLASS_SPECIAL = 16;
    private static final int CLASS_PUNCT = 32;
    private static final int CLASS_DELIM = 64;
    /**
     * 62 = 2|4|8|16|32, so any name-start, name-part, digit, special or punctuation bit extends a
     * name token, while whitespace (1) and delimiters (64) end it.
     */
    private static final int CLASS_TOKEN_MASK = 62;
    /**
     * Values of scanMode naming the construct left open at the end of a tokenize slice; 0 means
     * nothing is pending.
     */
    private static final int STATE_COMMENT = 1;
    private static final int STATE_PI = 2;
    private static final int STATE_CDATA = 3;
    private static final int STATE_DOUBLE_QUOTE = 4;
    private static final int STATE_SINGLE_QUOTE = 5;
    private static final int STATE_DECLARATION = 6;
    /**
     * True only inside tokenize: unterminated constructs then set scanMode instead of reporting
     * errors, and tagState, depth and token code 267 are maintained.
     */
    private boolean collecting;
    /**
     * 0 after reset; every error report sets it to 2.
     */
    private int status;
    /**
     * The next unread character or EOF; currentChar holds the character being classified.
     */
    private int lookahead;
    private int currentChar;
    private char[] input;
    private int position;
    /**
     * Index of the lookahead character, set by advance before it reads, so a token's last index is
     * always tokenStart - 1.
     */
    private int tokenStart;
    private int limit;
    private int lineCount;
    private int tagState;
    /**
     * Number of open elements; tokenize carries it in bits 16 and up of the packed state.
     */
    private int depth;
    private String errorMessage;
    /**
     * Adds the SINGLE_LINE flag to formatted errors.
     */
    private boolean singleLine;
    /**
     * Makes reportErrorAlternate use altMessage instead of message.
     */
    private boolean preferAlt;
    private boolean inAttributes;
    private String contextName;
    private int scanMode;

    /**
     * Runs once at class load: takes length-prefixed chunks from packed, converts each through
     * decodeChars and decodeString into decoded, then publishes MESSAGES and fills CHAR_CLASSES.
     */
    static
    {
        String[] decoded = new String[0x10];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Each chunk's length is the character just before it; ++index steps over that length
        // character and index += chunkLength over the chunk.
        char chunkLength = '!';
        int index = -1;
        outer:
        while (true) {
            int seed = 0x2b;
            String chunk = packed.substring(++index, index + chunkLength);
            int pass = -1;
            // Chunks from the first source use seed 0x2b and pass -1; when it runs out, the
            // default branch switches to a second source read with seed 0x57 and pass 0, and the
            // case 0 branch publishes the results when that source runs out.
            while (true) {
                String value = decodeString(seed, decodeChars(chunk));
                switch (pass)
                {
                case 0:
                    decoded[count++] = value;
                    if ((index += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(index);
                        break;
                    }
                    MESSAGES = decoded;
                    // Character classes: whitespace, name characters, punctuation and delimiters
                    CHAR_CLASSES = new byte[65536];
                    NAME_START_RANGES = new int[] {};
                    NAME_PART_RANGES = new int[] {};
                    DIGIT_RANGES = new int[] {};
                    SPECIAL_RANGES = new int[] {};
                    // Only these four codes receive CLASS_SPACE, so other control characters reach
                    // the error branch of nextToken unless a range or delimiter bit covers them.
                    CHAR_CLASSES[32] |= 1;
                    CHAR_CLASSES[9] |= 1;
                    CHAR_CLASSES[10] |= 1;
                    CHAR_CLASSES[13] |= 1;
                    // i steps by pairs, and the length - 1 bound keeps i + 1 in range, so a
                    // trailing unpaired entry is ignored.
                    for (int i = 0; i < NAME_START_RANGES.length - 1; i += 2)
                    {
                        for (int j = NAME_START_RANGES[i]; j <= NAME_START_RANGES[i + 1]; ++j)
                        {
                            CHAR_CLASSES[j] |= 2;
                        }
                    }
                    for (int i = 0; i < NAME_PART_RANGES.length - 1; i += 2)
                    {
                        for (int j = NAME_PART_RANGES[i]; j <= NAME_PART_RANGES[i + 1]; ++j)
                        {
                            CHAR_CLASSES[j] |= 4;
                        }
                    }
                    for (int i = 0; i < DIGIT_RANGES.length - 1; i += 2)
                    {
                        for (int j = DIGIT_RANGES[i]; j <= DIGIT_RANGES[i + 1]; ++j)
                        {
                            CHAR_CLASSES[j] |= 8;
                        }
                    }
                    for (int i = 0; i < SPECIAL_RANGES.length - 1; i += 2)
                    {
                        for (int j = SPECIAL_RANGES[i]; j <= SPECIAL_RANGES[i + 1]; ++j)
                        {
                            CHAR_CLASSES[j] |= 16;
                        }
                    }
                    // CLASS_PUNCT is part of CLASS_TOKEN_MASK, so '.', '-', '_' and ':' both start
                    // and extend a 257 name run; for example "a.b-c" is one token.
                    CHAR_CLASSES[46] |= 32;
                    CHAR_CLASSES[45] |= 32;
                    CHAR_CLASSES[95] |= 32;
                    CHAR_CLASSES[58] |= 32;
                    // Delimiters are returned as their own character code outside tokenize and as
                    // 267 inside it; '<' is handled by its own case before the default branch
                    // reads this bit.
                    CHAR_CLASSES[61] |= 64;
                    CHAR_CLASSES[91] |= 64;
                    CHAR_CLASSES[93] |= 64;
                    CHAR_CLASSES[60] |= 64;
                    CHAR_CLASSES[62] |= 64;
                    CHAR_CLASSES[40] |= 64;
                    CHAR_CLASSES[41] |= 64;
                    CHAR_CLASSES[37] |= 64;
                    CHAR_CLASSES[59] |= 64;
                    CHAR_CLASSES[63] |= 64;
                    CHAR_CLASSES[42] |= 64;
                    CHAR_CLASSES[43] |= 64;
                    CHAR_CLASSES[44] |= 64;
                    CHAR_CLASSES[124] |= 64;
                    break outer;
                default:
                    decoded[count++] = value;
                    if ((index += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(index);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '#';
                    index = -1;
                    break;
                }
                seed = 0x57;
                chunk = packed.substring(++index, index + chunkLength);
                pass = 0;
            }
        }
    }

    /**
     * Tokenizes input[start, end) and rewrites flags over that range; stateBits is the value the
     * previous call returned (0 for a fresh document), and the result is passed to the next call.
     * The low six bits of each flags char get a class, 0x40 marks a token start and 0x80 a
     * finished token end, and chars with 0x100 or 0x200 set are never rewritten. Example:
     * stateBits 0x30104 unpacks to scanMode 4, tagState 1, depth 3 and packs back the same way.
     */
    @Override
    public int tokenize(Settings options, char[] input, char[] flags, int start, int end, int stateBits, int ignored, MismatchListener mismatchListener)
    {
        this.collecting = true;
        this.scanMode = (stateBits & 0xFF);
        this.tagState = (stateBits >> 8 & 0xFF);
        this.depth = ((stateBits & 0xFFFFFFF) >> 16);
        // When resuming inside a comment, PI or quoted string, the first token is a continuation
        // and gets no 0x40 start mark; noLookahead is cleared after the first token.
        boolean noLookahead = (this.scanMode != 0) && (this.scanMode != STATE_DECLARATION) && (this.scanMode != STATE_CDATA);
        this.input = input;
        this.limit = end;
        this.position = start;
        // Leading characters flagged 0x200 are skipped before scanning begins.
        while ((this.position < this.limit) && ((flags[this.position] & 0x200) != 0)) {
            this.position += 1;
        }
        // Primes lookahead with input[position]; nextToken's own advance moves it into
        // currentChar, so the first token starts at this tokenStart.
        advance();
        // First index whose class bits actually changed, or -1 if none; the listener receives it
        // as the point where styling differs.
        int lastFlushPoint = -1;
        int lastEnd = this.tokenStart;
        Position tokenPosition = new Position();
        while (true) {
            // Recomputed from tagState before every token, overriding setInAttributes, because the
            // previous nextToken call may have moved tagState.
            this.inAttributes = (this.tagState == HSTATE_ATTRS);
            boolean inOpenOrCloseTag = (this.tagState == HSTATE_OPEN) || (this.tagState == HSTATE_CLOSE);

            int tokenType = nextToken(tokenPosition);
            if (tokenType == 0) {
                break;
            }

            // Clear the flags of the characters between tokens
            for (int i = lastEnd; i < tokenPosition.start; i++) {
                char original = flags[i];
                if ((original & 0x300) == 0) {
                    flags[i] &= 0xFF00;
                    // The 0x3F mask compares only the class bits, so a change limited to the 0x40
                    // or 0x80 marks does not move lastFlushPoint.
                    if (lastFlushPoint < 0 && (flags[i] & 0x3F) != (original & 0x3F)) {
                        lastFlushPoint = i;
                    }
                }
            }

            // Mark the token itself
            int classification = 0;
            switch (tokenType) {
                case 257:
                case 258:
                    // A name that starts while tagState is OPEN or CLOSE (the tag's own name) gets
                    // class 2; names in other states, such as attribute names after tagState has
                    // become NAME, get 6. Whitespace and text get 0.
                    classification = inOpenOrCloseTag ? 2 : 6;
                    break;
                case 260:
                    classification = 1;
                    break;
                case 261:
                    classification = 3;
                    break;
                case 262:
                    classification = 7;
                    break;
                case 267:
                    classification = 5;
                    break;
                default:
                    break;
            }

            int i;
            // The bound is inclusive because tokenPosition.end is the token's last index; i
            // finishes one past it and becomes lastEnd.
            for (i = tokenPosition.start; i <= tokenPosition.end; i++) {
                char original = flags[i];
                if ((original & 0x300) == 0) {
                    flags[i] &= 0xFF00;
                    flags[i] |= classification;
                    if (lastFlushPoint < 0 && (flags[i] & 0x3F) != (original & 0x3F)) {
                        lastFlushPoint = i;
                    }
                }
            }

            lastEnd = i;

            // Flag the last character of the token
            if (this.scanMode == 0 && tokenType != 259) {
                flags[tokenPosition.end] |= 0x80;
            }

            // Flag the first character of the token
            if (!noLookahead && tokenType != 259) {
                flags[tokenPosition.start] |= 0x40;
            }

            noLookahead = false;
        }

        // Clear the flags after the last token
        for (int i = lastEnd; i < end; i++) {
            char original = flags[i];
            if ((original & 0x300) == 0) {
                flags[i] &= 0xFF00;
                if (lastFlushPoint < 0 && (flags[i] & 0x3F) != (original & 0x3F)) {
                    lastFlushPoint = i;
                }
            }
        }

        // Releases the caller's array so it is not held between calls; lineAt and error formatting
        // need input to be set again.
        this.input = null;

        if (mismatchListener != null) {
            mismatchListener.styleChangedAt(lastFlushPoint);
        }

        // Packs the state in the same layout that was unpacked at the top, so it can be fed back
        // as the next stateBits.
        return (this.depth << 16) + (this.tagState << 8) + this.scanMode;
    }

    /**
     * Returns the first recorded error and clears it so a later report can be stored; status stays
     * 2, and input is released.
     */
    public String takeErrorMessage()
    {
        this.input = null;

        String message = this.errorMessage;

        this.errorMessage = null;

        return message;
    }

    @Override
    public int getStatus()
    {
        return this.status;
    }

    public String getErrorMessage()
    {
        return this.errorMessage;
    }

    /**
     * Delegates to TextUtil with the current input and limit, so it only works while input is set.
     */
    public int lineAt(int offset)
    {
        return TextUtil.lineNumberAt(offset, this.input, this.limit);
    }

    /**
     * Prepares a whole-buffer scan in non-collecting mode, in which unterminated constructs are
     * reported instead of carried in scanMode. tagState, depth, scanMode and lineCount keep their
     * previous values. The single advance primes lookahead with input[0], or with EOF when limit
     * is 0.
     */
    @Override
    public void reset(Settings options, char[] input, int limit, String contextName, ErrorHandler handler)
    {
        this.errorMessage = null;
        this.status = 0;
        this.contextName = contextName;
        this.collecting = false;
        this.limit = limit;

        this.position = 0;

        this.input = input;

        this.singleLine = false;

        advance();
    }

    /**
     * Consumes one token and fills positionRef with its start, inclusive end and the line count at
     * entry. Codes: 0 end, 256 whitespace, 257 name run, 258 '#' run, 259 text or CDATA, 260
     * quoted, 261 comment, 262 PI, 263 other '<!', 264 '/>', 265 '</', 267 any tag punctuation
     * while collecting, otherwise a delimiter's own character code.
     */
    @Override
    public int nextToken(Position positionRef) {
        int tokenIndex = 0;
        // tokenStart is the index of the lookahead, which becomes currentChar after the advance
        // below, so it is the new token's first index.
        int startTokenPos = this.tokenStart;
        int startLine = this.lineCount;

        advance();

        if (this.currentChar == EOF) {
            return 0;
        }

        // Continuation happens only while collecting; in declaration mode a waiting '<' ends the
        // pending text, so it falls through to normal tag handling.
        if (this.collecting && this.scanMode != 0 &&
            (this.scanMode != STATE_DECLARATION || this.currentChar != '<')) {
            // Pushes currentChar back into lookahead so the skip helper examines it too; for
            // example, a resumed comment whose slice starts with "-->" ends at once.
            this.lookahead = this.currentChar;
            this.position--;

            // Each branch clears scanMode only when its terminator is found; otherwise the rest of
            // the slice is one token and the mode carries into the next call.
            if (this.scanMode == STATE_COMMENT) {
                tokenIndex = 261;
                if (skipCommentEnd()) {
                    this.scanMode = 0;
                }
            } else if (this.scanMode == STATE_PI) {
                tokenIndex = 262;
                if (skipPiEnd()) {
                    this.scanMode = 0;
                }
            } else if (this.scanMode == STATE_CDATA) {
                tokenIndex = 259;
                if (skipCdataEnd()) {
                    this.scanMode = 0;
                }
            } else if (this.scanMode == STATE_DOUBLE_QUOTE) {
                tokenIndex = 260;
                if (skipDoubleQuoted()) {
                    this.scanMode = 0;
                }
            } else if (this.scanMode == STATE_SINGLE_QUOTE) {
                tokenIndex = 260;
                if (skipSingleQuoted()) {
                    this.scanMode = 0;
                }
            } else if (this.scanMode == STATE_DECLARATION) {
                tokenIndex = 259;
                if (scanTextUntilTag()) {
                    this.scanMode = 0;
                }
            }
        } else if (this.inAttributes) {
            if (this.currentChar == '<') {
                if (this.collecting) {
                    this.scanMode = 0;
                }

                // '</' switches to CLOSE without changing depth; depth drops at the closing '>'.
                if (this.lookahead == '/') {
                    tokenIndex = 265;
                    advance();

                    if (this.collecting) {
                        this.tagState = HSTATE_CLOSE;
                        tokenIndex = 267;
                    }
                } else if (this.lookahead == '!') {
                    advance();
                    if (this.lookahead == '-') {
                        advance();

                        // A single '-' after "<!" is reported but still scanned as a comment.
                        if (this.lookahead != '-') {
                            reportErrorAt(MESSAGES[9], this.tokenStart, this.tokenStart, false);
                        }

                        tokenIndex = 261;

                        advance();

                        if (!skipCommentEnd()) {
                            if (this.collecting) {
                                this.scanMode = STATE_COMMENT;
                            } else {
                                reportErrorAt(MESSAGES[8], this.tokenStart, this.tokenStart, false);
                            }
                        }
                    } else if (this.lookahead == '[') {
                        tokenIndex = 259;
                        advance();

                        // Compares the characters after "<![" one at a time with MESSAGES[10] for
                        // MESSAGES[1].length() positions; the first mismatch reports an error and
                        // skips the search for "]]>".
                        boolean valid = true;
                        int i = 0;
                        while (i < MESSAGES[1].length()) {
                            if (this.lookahead != MESSAGES[10].charAt(i)) {
                                reportErrorAt(MESSAGES[3], this.tokenStart, this.tokenStart, false);
                                valid = false;
                                break;
                            }
                            advance();
                            i++;
                        }

                        if (valid && !skipCdataEnd()) {
                            if (this.collecting) {
                                this.scanMode = STATE_CDATA;
                            } else {
                                reportErrorAt(MESSAGES[2], this.tokenStart, this.tokenStart, false);
                            }
                        }
                    } else {
                        // Any other "<!" here is reported and leaves tokenIndex 0, which tokenize
                        // treats as end of input.
                        reportErrorAt(MESSAGES[6], this.tokenStart, this.tokenStart, false);
                    }
                } else if (this.lookahead == '?') {
                    tokenIndex = 262;
                    advance();

                    if (!skipPiEnd()) {
                        if (this.collecting) {
                            this.scanMode = STATE_PI;
                        } else {
                            reportErrorAt(MESSAGES[14], this.tokenStart, this.tokenStart, false);
                        }
                    }
                } else {
                    // A plain '<' opens an element: depth rises and tagState becomes OPEN, so the
                    // next name run is the tag name.
                    tokenIndex = '<';
                    if (this.collecting) {
                        tokenIndex = 267;
                        this.tagState = HSTATE_OPEN;
                        this.depth++;
                    }
                }
            } else {
                tokenIndex = 259;

                if (!scanTextUntilTag()) {
                    if (this.collecting) {
                        this.scanMode = STATE_DECLARATION;
                    } else {
                        reportErrorAt(MESSAGES[4], this.tokenStart, this.tokenStart, false);
                    }
                }
            }
        } else if ((CHAR_CLASSES[this.currentChar] & CLASS_SPACE) != 0) {
            tokenIndex = 256;
            while ((this.lookahead != EOF) && ((CHAR_CLASSES[this.lookahead] & CLASS_SPACE) != 0)) {
                advance();
            }
        } else if ((CHAR_CLASSES[this.currentChar] & CLASS_TOKEN_MASK) != 0) {
            tokenIndex = 257;
            while ((this.lookahead != EOF) && ((CHAR_CLASSES[this.lookahead] & CLASS_TOKEN_MASK) != 0)) {
                advance();
            }

            if (this.collecting && this.tagState == HSTATE_OPEN) {
                this.tagState = HSTATE_NAME;
            }
        } else {
            switch (this.currentChar) {
                case '<':
                    if (this.lookahead == '/') {
                        tokenIndex = 265;
                        advance();

                        if (this.collecting) {
                            tokenIndex = 267;
                            this.tagState = HSTATE_CLOSE;
                        }
                    } else if (this.lookahead == '?') {
                        tokenIndex = 262;
                        advance();

                        if (!skipPiEnd()) {
                            if (this.collecting) {
                                this.scanMode = STATE_PI;
                            } else {
                                reportErrorAt(MESSAGES[7], this.tokenStart, this.tokenStart, false);
                            }
                        }
                    } else if (this.lookahead == '!') {
                        advance();

                        if (this.lookahead == '-') {
                            advance();

                            if (this.lookahead != '-') {
                                reportErrorAt(MESSAGES[15], this.tokenStart, this.tokenStart, false);
                            }

                            tokenIndex = 261;

                            advance();

                            if (!skipCommentEnd()) {
                                if (this.collecting) {
                                    this.scanMode = STATE_COMMENT;
                                } else {
                                    reportErrorAt(MESSAGES[5], this.tokenStart, this.tokenStart, false);
                                }
                            }
                        } else {
                            // "<!" not followed by '-' is returned bare (263, or 267 while
                            // collecting); what follows is scanned as ordinary tokens.
                            tokenIndex = 263;
                            if (this.collecting) {
                                tokenIndex = 267;
                            }
                        }
                    } else {
                        tokenIndex = '<';
                        if (this.collecting) {
                            tokenIndex = 267;
                            this.tagState = HSTATE_OPEN;
                            this.depth++;
                        }
                    }
                    break;
                case '"':
                    tokenIndex = 260;
                    if (!skipDoubleQuoted()) {
                        if (this.collecting) {
                            this.scanMode = STATE_DOUBLE_QUOTE;
                        } else {
                            reportErrorAt(MESSAGES[0], this.tokenStart, this.tokenStart, false);
                        }
                    }
                    break;
                // '#' starts a 258 run that covers the name characters after it.
                case '#':
                    tokenIndex = 258;
                    while ((this.lookahead != EOF) && ((CHAR_CLASSES[this.lookahead] & CLASS_TOKEN_MASK) != 0)) {
                        advance();
                    }
                    break;
                // '/>' pops a level only from tagState NAME; for example "<b/>" entered at depth 1
                // goes to depth 2 at '<' and back to 1 here, and tagState returns to ATTRS. A '/'
                // without '>' leaves tokenIndex 0.
                case '/':
                    if (this.lookahead == '>') {
                        tokenIndex = 264;
                        advance();

                        if (this.collecting) {
                            tokenIndex = 267;
                            if (this.tagState == HSTATE_NAME) {
                                this.depth = Math.max(0, this.depth - 1);
                                this.tagState = this.depth == 0 ? 0 : HSTATE_ATTRS;
                            }
                        }
                    }
                    break;
                case '\'':
                    tokenIndex = 260;
                    if (!skipSingleQuoted()) {
                        if (this.collecting) {
                            this.scanMode = STATE_SINGLE_QUOTE;
                        } else {
                            reportErrorAt(MESSAGES[13], this.tokenStart, this.tokenStart, false);
                        }
                    }
                    break;
                default:
                    // '>' after a tag name ends the start tag without changing depth; after
                    // "</name" it pops a level. In "<a><b></b>", the last '>' moves depth from 2
                    // to 1 and tagState to ATTRS, and at depth 0 tagState returns to 0.
                    if ((CHAR_CLASSES[this.currentChar] & CLASS_DELIM) != 0) {
                        tokenIndex = this.currentChar;
                        if (this.collecting) {
                            if (tokenIndex == '>') {
                                if (this.tagState == HSTATE_NAME) {
                                    this.tagState = HSTATE_ATTRS;
                                } else if (this.tagState == HSTATE_CLOSE) {
                                    this.depth = Math.max(0, this.depth - 1);
                                    this.tagState = this.depth == 0 ? 0 : HSTATE_ATTRS;
                                }
                            }
                            tokenIndex = 267;
                        }
                    } else {
                        // tokenStart - 1 is currentChar's own index; the int code is appended in
                        // decimal (code 126 appends "126"), and tokenIndex stays 0.
                        reportErrorAt(MESSAGES[11] + this.currentChar, this.tokenStart - 1, this.tokenStart - 1, false);
                    }
                    break;
            }
        }

        // The end is inclusive because tokenStart already points at the unconsumed lookahead.
        positionRef.start = startTokenPos;
        positionRef.end = this.tokenStart - 1;
        positionRef.line = startLine;

        return tokenIndex;
    }

    /**
     * Places the token code in bits 48 and up; for example, 257 becomes 257L << 48, and the low 48
     * bits are always 0.
     */
    @Override
    public long nextTokenEncoded(Position position)
    {
        return ((long)(this.nextToken(position)) << 0x30);
    }

    /**
     * options is cast to Settings, so any other type throws ClassCastException.
     */
    @Override
    public void begin(Object options, char[] input, int limit, String contextName)
    {
        reset((Settings)options, input, limit, contextName, ErrorHandler.CSD);
    }

    /**
     * tokenize overwrites this before every token, so it only affects nextToken calls made outside
     * tokenize.
     */
    public void setInAttributes(boolean inAttributes)
    {
        this.inAttributes = inAttributes;
    }

    public void setPreferAlternateText(boolean preferAlt)
    {
        this.preferAlt = preferAlt;
    }

    /**
     * Passes true, adding AT_OR_BEFORE, whereas the scanner's own reports pass false.
     */
    public void reportError(String message, int start, int end)
    {
        reportErrorAt(message, start, end, true);
    }

    /**
     * Keeps only the first error: later calls leave errorMessage alone but still set status to 2.
     * The span length is end - start + 1; for example, start 5 and end 7 give a 3-character span.
     */
    public void reportErrorAt(String message, int start, int end, boolean includeFirstChar)
    {
        EnumSet<ErrorFlag> flags;

        if (this.errorMessage == null) {
            flags = EnumSet.noneOf(ErrorFlag.class);

            if (this.singleLine) {
                flags.add(ErrorFlag.SINGLE_LINE);
            }

            if (includeFirstChar) {
                flags.add(ErrorFlag.AT_OR_BEFORE);
            }

            this.errorMessage = TextUtil.formatError(this.contextName, message, input, this.limit, start, (end - start) + 1, flags);
        }

        this.status = 2;
    }

    /**
     * Same first-error rule as reportErrorAt; when preferAlt is set, altMessage is formatted
     * instead of message.
     */
    public void reportErrorAlternate(String message, String altMessage, int start, int end, boolean includeFirstChar)
    {
        EnumSet<ErrorFlag> flags;

        if (this.errorMessage == null) {
            flags = EnumSet.noneOf(ErrorFlag.class);

            if (this.singleLine) {
                flags.add(ErrorFlag.SINGLE_LINE);
            }

            if (includeFirstChar) {
                flags.add(ErrorFlag.AT_OR_BEFORE);
            }

            if (this.preferAlt) {
                message = altMessage;
            }

            this.errorMessage = TextUtil.formatError(this.contextName, message, input, this.limit, start, (end - start) + 1, flags);
        }

        this.status = 2;
    }

    @Override
    public void reportErrorSpan(String message, Position position) {
        reportErrorRange(message, position, true, false);
    }

    /**
     * With an error already stored and override false, the call is ignored, except that a null
     * message with a null position clears the stored error. A null position stores message
     * unformatted, and status becomes 2 in either case.
     */
    public void reportErrorRange(String message, Position position, boolean includeFirstChar, boolean override) {
        if (this.errorMessage != null && !override) {
            if (message == null && position == null) {
                this.errorMessage = null;
            }
            return;
        }
        if (position != null) {
            EnumSet<ErrorFlag> flags = EnumSet.noneOf(ErrorFlag.class);
            if (this.singleLine) {
                flags.add(ErrorFlag.SINGLE_LINE);
            }
            if (includeFirstChar) {
                flags.add(ErrorFlag.AT_OR_BEFORE);
            }
            this.errorMessage = TextUtil.formatError(this.contextName, message, this.input, this.limit, position.start, (position.end - position.start) + 1, flags);
        } else {
            this.errorMessage = message;
        }
        this.status = 2;
    }

    public void setSingleLine(boolean singleLine)
    {
        this.singleLine = singleLine;
    }

    /**
     * Shifts lookahead into currentChar and reads one more character; tokenStart is set before the
     * read, so it indexes the new lookahead. At limit, lookahead becomes EOF and position stops
     * growing, so further calls keep yielding EOF.
     */
    private void advance()
    {
        this.currentChar = this.lookahead;
        this.tokenStart = this.position;

        if (this.position >= this.limit) {
            this.lookahead = EOF;
        } else {
            this.lookahead = this.input[this.position++];

            if (this.lookahead == '\n') {
                this.lineCount++;
            }
        }
    }

    /**
     * Consumes through "]]>" and returns true, or consumes to EOF and returns false. Extra ']'
     * before '>' are absorbed, so "]]]>" also ends it; "]]" followed by another character consumes
     * that character and keeps searching.
     */
    private boolean skipCdataEnd() {
        while (this.lookahead != EOF) {
            if (this.lookahead != ']') {
                advance();
                continue;
            }
            advance();
            if (this.lookahead != ']') {
                advance();
                continue;
            }
            advance();
            while (this.lookahead == ']') {
                advance();
            }
            if (this.lookahead == '>') {
                advance();
                return true;
            }
            advance();
        }
        return false;
    }

    /**
     * Consumes text up to but not including the next '<', returning true when '<' is waiting and
     * false at EOF. A "]]>" inside the text is reported with the span tokenStart - 2 to
     * tokenStart, and scanning continues.
     */
    private boolean scanTextUntilTag() {
        while (this.lookahead != EOF && this.lookahead != '<') {
            if (this.lookahead == ']') {
                if (this.currentChar != ']') {
                    advance();
                }
                if (this.lookahead == ']') {
                    while (this.lookahead == ']') {
                        advance();
                    }
                    if (this.lookahead == '>') {
                        reportErrorAt(MESSAGES[12], this.tokenStart - 2, this.tokenStart, false);
                    }
                }
                continue;
            }

            advance();
        }
        return this.lookahead == '<';
    }

    /**
     * Consumes through "-->" and returns true, or returns false at EOF; "--" followed by any
     * character other than '>' does not end the comment.
     */
    private boolean skipCommentEnd() {
        while (this.lookahead != EOF) {
            if (this.lookahead != '-') {
                advance();
                continue;
            }

            advance();

            if (this.lookahead != '-') {
                continue;
            }

            advance();

            if (this.lookahead == '>') {
                advance();
                return true;
            }
        }

        return false;
    }

    /**
     * Consumes through "?>" and returns true, or returns false at EOF; a repeated '?' is retried,
     * so "??>" also ends it.
     */
    private boolean skipPiEnd() {
        while (this.lookahead != EOF) {
            if (this.lookahead != '?') {
                advance();
                continue;
            }

            advance();

            if (this.lookahead == '>') {
                advance();
                return true;
            }
        }

        return false;
    }

    /**
     * Does no escape handling: the first matching quote ends the string and is consumed as part of
     * the token.
     */
    private boolean skipDoubleQuoted() {
        while (this.lookahead != EOF && this.lookahead != '"') {
            advance();
        }

        if (this.lookahead == '"') {
            advance();
            return true;
        }

        return false;
    }

    private boolean skipSingleQuoted() {
        while (this.lookahead != EOF && this.lookahead != '\'') {
            advance();
        }

        if (this.lookahead == '\'') {
            advance();
            return true;
        }

        return false;
    }

    /**
     * Copies s into a new array; a one-character string also has that character XORed with 0x57
     * before decodeString runs.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    /**
     * XORs each character in place with seed ^ a constant chosen by i % 7 (0x57 when i % 7 is 6).
     * For example, with seed 0x2b, index 8 gives i % 7 = 1, offset 0x39 and mask 0x12. The result
     * is interned.
     */
    private static String decodeString(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int offset = 0x57;
            int mod = i % 7;
            if (mod != 6) {
                switch (mod) {
                    case 0: offset = 0x5B; break;
                    case 1: offset = 0x39; break;
                    case 2: offset = 0x11; break;
                    case 3: offset = 0x14; break;
                    case 4: offset = 0x12; break;
                    case 5: offset = 0x2F; break;
                }
            }
            chars[i] ^= (seed ^ offset);
        }
        return new String(chars).intern();
    }
}
