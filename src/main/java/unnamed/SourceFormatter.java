/*
 * Re-indents source text by copying the characters of a source buffer into a new output buffer,
 * while formatting rules attached to source positions build an indentation prefix that is written
 * after every output line break. Rules sit in linked lists inside the marks array. Those with the
 * sign bit set run before the character at their position is copied, and the rest run after it.
 * Each rule pushes or pops levels on four parallel stacks, edits the prefix buffer, or rewrites
 * characters already emitted on the current line. The first token of a re-indented line loses the
 * part of its source whitespace that the prefix already covers. The first pass also tallies how
 * source indentation relates to nesting depth, and when one step per level clearly dominates, it
 * formats once more with that step; the result holds the output characters, per-character flags,
 * output line indices per source line and per-line flags.
 */
package unnamed;

import java.util.Arrays;

public class SourceFormatter
{

    public static final byte SPACE_KIND = 1;

    public static final byte TAB_KIND = 2;

    public static final int MODE_NONE = 0;

    public static final int MODE_SIMPLE = 1;

    public static final int MODE_BLOCK = 2;

    public static final int MODE_WRAP = 3;

    public static final int MODE_LINE = 4;

    public static final int MODE_TABLE = 5;

    /**
     * Same values as the level-flag bits tested in applyRule: 0x80 is set on levels pushed by the
     * marked-group rules, and 0x40 is the pending-block bit that several rules consume by
     * inserting BLOCK_SPECS[3].
     */
    public static final int FLAG_BRACE = 0x80;

    public static final int FLAG_PAREN = 0x40;

    public static final int FLAG_KEEP_SPACE = 1;

    public static final int FLAG_KEEP_TAB = 2;

    public static final int FLAG_SPLIT = 4;

    public static final int FLAG_INDENT = 8;

    public static final int FLAG_ALIGN = 16;

    public static final int FLAG_WRAP = 32;

    public static final int FLAG_BREAK = 0x80;

    public static final int FLAG_END = 0x40;

    /**
     * Same bit that formatWith tests on every rule node: rules carrying it run before the
     * character at their position is copied, and the others run after it.
     */
    public static final int SIGN_BIT_MASK = 0x80000000;

    private static final int MAX_LOOKAHEAD = 500;

    private static final int OPT_TRIM_TRAILING = 1;

    private static final int OPT_KEEP_COMMENTS = 2;

    private static final int OPT_ALIGN_TAB = 4;

    private static final int OPT_JOIN_LINES = 8;

    /**
     * Column step used when measuring the visual column of emitted text: a tab advances to the
     * next multiple of this value. The static block sets it to 3.
     */
    private static int TAB_WIDTH;

    /**
     * Indexed by the second argument byte of the marked-group rules. Each entry needs at least two
     * characters, because its second character becomes the third character of the matching
     * CLOSE_TOKENS entry.
     */
    private static String OPEN_TOKENS[];

    /**
     * Built in the static block: two characters produced by CharPairEncoder from the opening
     * token's first character, followed by the opening token's second character, so every entry is
     * three characters long.
     */
    private static String CLOSE_TOKENS[];

    private static final int SLOT_OPEN = 10;

    private static final int SLOT_CLOSE = 11;

    private static final int SLOT_SEMI = 7;

    private static final int SLOT_END = 22;

    /**
     * START_TEXTS, MIDDLE_TEXTS and END_TEXTS are indexed by the style popped from the mark stack,
     * and each holds six entries, so a style must lie in 0..5.
     */
    private static String START_TEXTS[];

    private static String MIDDLE_TEXTS[];

    private static String END_TEXTS[];

    private static final int TOKEN_FLAG_PAD = 256;

    private static final int TOKEN_FLAG_NEWLINE = 512;

    private static final int TOKEN_FLAG_COMMENT = 1024;

    private static final int TOKEN_FLAG_KEYWORD = 2048;

    private static final int TOKEN_FLAG_STRING = 4096;

    /**
     * Indexed by the first argument byte of rules 0x08000000 and 0x09000000. Flag 0x100 compares
     * block text with the prefix end, 0x200 lets a token stay on its line, 0x400 suppresses output
     * flag 0x10, and 0x800 keeps the line-start state. The low byte names an alternate entry, used
     * when tabs are off.
     */
    private static TokenSpec TOKEN_SPECS[];

    private static final int ACTION_PUSH = 1;

    private static final int ACTION_POP = 2;

    private static final int ACTION_ALT = 4;

    /**
     * Indexed by the second argument byte of rules 0x08000000 and 0x09000000. Flag bit 1 lets the
     * token stay on its line, bit 2 suppresses output flag 0x24, bit 4 gives the new level state
     * 8, and 0x1000 adds one nesting level.
     */
    private static TokenSpec BLOCK_SPECS[];

    /**
     * Context option 3; without it, rules 0x0E000000 and 0x0F000000 do nothing.
     */
    private boolean allowsSpaceIndent;

    /**
     * Context option 0; when set, an opening rule whose token index is not 255 sets pendingSpace.
     */
    private boolean trimTrailing;

    /**
     * Context option 1; when clear, a separated token that names an alternate entry is written as
     * that alternate.
     */
    private boolean useTabs;

    /**
     * Context option 5; rules 0x10000000 and 0x21000000 then write their indent text one extra
     * time.
     */
    private boolean indentComments;

    /**
     * Context option 4, and only for a language that ActionTypes reports as wrap style; it forces
     * line breaks in rules 0x09000000 and 0x14000000.
     */
    private boolean forceWrap;

    /**
     * Context option 2; the marked-group rules then write their style texts on lines of their own
     * instead of only editing the prefix.
     */
    private boolean formatsDocComments;

    private char sourceChars[];

    private int sourceLength;

    /**
     * Per source index, holds the node index of its first rule, or 0 when it has none. A node at m
     * holds the rule word at m and the next node index at m + 1, with 0 ending the list.
     */
    private int sourceMarks[];

    /**
     * Top of the four level stacks. Level 0 is the outer level that formatWith sets up with an
     * empty prefix.
     */
    private int depth;

    /**
     * Nonzero right after a line's prefix has been written and before anything else follows it.
     */
    private int atLineStart;

    /**
     * Nonzero while only inserted text (flag 0x200 without bits 1 or 2) follows the last line
     * start; when flushIndent finds it set mid-line, it writes no break.
     */
    private int atLineEnd;

    /**
     * Prefix length plus one while the current line has seen only leading whitespace, or -1 once a
     * character or token text lands. The copied source whitespace is (outPos - lineStartOffset) -
     * lineStartPos.
     */
    private int lineStartPos;

    private boolean isFirstOnLine;

    /**
     * Length of the prefix held in outChars; the slot at outLength is kept '\0'.
     */
    private int outLength;

    /**
     * Newlines written since the last source newline, counting inserted breaks; each source
     * newline adds it to lineOffset and resets it.
     */
    private int newlineCount;

    /**
     * Output index of the newline that starts the current line. Prefix position k (counting from
     * 1) sits at lineStartOffset + k, which is how rules find where a level's prefix ends on this
     * line.
     */
    private int lineStartOffset;

    /**
     * Cleared while rule 0x13000000 replays entries after its first. The output helpers then
     * return early, while the stacks and prefix still change.
     */
    private boolean emitting;

    private int outPos;

    private int sourceIndex;

    /**
     * Per level: prefix length when the level was opened, or later moved. Popping a level
     * truncates the prefix back to its parent's value.
     */
    private int stackStart[];

    private int stackFlags[];

    /**
     * Per level bits. Bit 1 is set by rule 0x05000000 and cleared by 0x08000000. Bit 2 means
     * BLOCK_SPECS[3] was inserted, bit 4 means three filler chars were trimmed on opening and must
     * be restored on closing, and bit 8 makes the alignment search use the parent.
     */
    private int stackState[];

    /**
     * Nesting count per level, copied from the parent or raised by one. It feeds the histograms
     * and, on an adjusted pass, the per-level shift.
     */
    private int stackIndent[];

    /**
     * Prefix buffer: the text written after each line break, built piece by piece as levels open
     * and cut back as they close.
     */
    private char outChars[];

    private char outFlags[];

    /**
     * Output characters and their flags: copied source chars carry 0, inserted chars usually
     * 0x200, and rules add bits such as 4, 8, 0x10, 0x20 and 0x24.
     */
    private char textChars[];

    private char textFlags[];

    private int markDepth;

    /**
     * Styles pushed by the marked-group opening rule. Slot 0 holds the sentinel -1, which both
     * popping rules treat as nothing to close.
     */
    private int markStack[];

    private boolean pendingSpace;

    /**
     * Staging buffer for String.getChars: every text copied through it must be at most 50
     * characters long.
     */
    private char scratch[];

    /**
     * Running depths changed by rules 0x1A000000 to 0x1F000000. formatWith samples the paren and
     * brace depths at each newline, and the bracket depth gates histogram counting.
     */
    private int parenDepth;

    private int braceDepth;

    private int bracketDepth;

    /**
     * Allocated only on the first pass, with 11 slots. Slot k counts lines whose space indentation
     * equals k columns per nesting level (A) or per nesting level plus one (B). The last slot also
     * collects lines that fit neither and values that are too large.
     */
    private int histogramA[];

    private int histogramB[];

    private static final String strings[];

    static 
    {
        // Decodes the packed string table chunk by chunk
        String decoded[];
        int count = 0;
        decoded = new String[86];
        String packed;
        int packedLength;
        packed = "";
        packedLength ="".length();
        // Each chunk is read as one length character followed by that many characters; only the
        // first length is fixed instead of read.
        char chunkLength = '\003';
        int pos = -1;
label0:
        do
        {
            // Chunks of the first packed text are decoded with key 116. After that text is used
            // up, a second packed text is decoded with key 3.
            int key = 116;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            do
            {
                int previousStage = stage;
                String value = decodeString(key, decodeChars(chunk));
                switch(stage)
                {
                default:
                    // Stores the decoded chunk; if the first packed text has more data, the next
                    // length character is read and the outer loop restarts with key 116.
                    decoded[count++] = value;
                    if((pos += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(pos);
                        continue label0;
                    }
                    // The first packed text is done, so position and length are reset before the
                    // inner loop moves on to the second packed text.
                    packed = "";
                    packedLength ="".length();
                    chunkLength = '\003';
                    pos = -1;
                    break;

                case 0: // '\0'
                    // Second text: the whole loop ends once its data is consumed.
                    decoded[count++] = value;
                    if((pos += chunkLength) < packedLength)
                        chunkLength = packed.charAt(pos);
                    else
                        break label0;
                    break;
                }
                key = 3;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            } while(true);
        } while(true);
        strings = decoded;
        TAB_WIDTH = 3;
        OPEN_TOKENS = (new String[] {
            strings[42], strings[59], strings[10], strings[55], strings[78], strings[25], strings[11], strings[3], strings[36], strings[21], 
            strings[80], strings[69], strings[37], strings[46], strings[61], strings[65], strings[83], strings[13]
        });
        // Each closing form is three chars: the two chars CharPairEncoder produces from the
        // opening token's first char, then the opening token's second char.
        CLOSE_TOKENS = new String[OPEN_TOKENS.length];
        char single[] = new char[1];
        char pair[] = new char[2];
        for(int n = 0; n < OPEN_TOKENS.length; n++)
        {
            single[0] = OPEN_TOKENS[n].charAt(0);
            CharPairEncoder.encodePair(single, pair);
            char closing[] = new char[3];
            closing[0] = pair[0];
            closing[1] = pair[1];
            closing[2] = OPEN_TOKENS[n].charAt(1);
            CLOSE_TOKENS[n] = new String(closing);
        }

        // Six texts per table, one per style, in the same style order for the start, middle and
        // end tables.
        START_TEXTS = (new String[] {
            strings[2], strings[27], strings[23], strings[12], strings[8], strings[60]
        });
        MIDDLE_TEXTS = (new String[] {
            strings[14], strings[62], strings[19], strings[6], strings[73], strings[15]
        });
        END_TEXTS = (new String[] {
            strings[76], strings[74], strings[28], strings[56], strings[70], strings[47]
        });
        // Positions matter: applyRule uses entries 5 and 12 directly, and rule 0x09000000 remaps
        // index 10 to 7 and 11 to 22. The second constructor argument is the flag word described
        // at the field.
        TOKEN_SPECS = (new TokenSpec[] {
            new TokenSpec(strings[7], 1024), new TokenSpec(strings[5]), new TokenSpec(strings[22], 4), new TokenSpec(strings[44], 4), new TokenSpec(strings[48]), new TokenSpec(strings[0]), new TokenSpec(strings[77]), new TokenSpec(strings[63]), new TokenSpec(strings[29]), new TokenSpec(strings[66]), 
            new TokenSpec(strings[57]), new TokenSpec(strings[72]), new TokenSpec(strings[67]), new TokenSpec(strings[9]), new TokenSpec(strings[71]), new TokenSpec(strings[17]), new TokenSpec(strings[16]), new TokenSpec(strings[81]), new TokenSpec(strings[34]), new TokenSpec(strings[50]), 
            new TokenSpec(""), new TokenSpec(strings[84], 1), new TokenSpec(strings[64]), new TokenSpec(strings[33]), new TokenSpec(strings[43]), new TokenSpec(strings[82], 256), new TokenSpec("", 512), new TokenSpec(strings[58]), new TokenSpec(strings[51], 2048), new TokenSpec(strings[49]), 
            new TokenSpec(strings[38])
        });
        // Entry 3 is the text inserted wherever a pending block is opened. The flag values combine
        // 0x1000 with the low bits 1, 2 and 4.
        BLOCK_SPECS = (new TokenSpec[] {
            new TokenSpec(strings[24], 4096), new TokenSpec(strings[26], 4097), new TokenSpec(strings[68], 4097), new TokenSpec(strings[20], 4096), new TokenSpec(strings[4], 4096), new TokenSpec(strings[30], 4096), new TokenSpec(strings[40], 4096), new TokenSpec(strings[32], 4096), new TokenSpec("", 3), new TokenSpec(strings[68], 4099), 
            new TokenSpec("", 0), new TokenSpec(strings[68], 4096), new TokenSpec("", 7)
        });
    }

    public SourceFormatter()
    {
        // The four level stacks and the mark stack each have 1500 slots, so nesting must stay
        // below that depth.
        stackStart = new int[1500];
        stackFlags = new int[1500];
        stackState = new int[1500];
        stackIndent = new int[1500];
        markStack = new int[1500];
        // Sentinel for the mark stack: a pop at the bottom yields -1, and the popping rules then
        // do nothing.
        markStack[0] = -1;
        scratch = new char[50];
    }

    public static FormattedSource format(ScanContext context, char source[], int length, int marks[])
    {
        // A fresh formatter is used for every call because all pass state lives in instance
        // fields. Zero adjustment and zero tab spaces select the first pass, which gathers
        // histograms and may return a second pass's result.
        SourceFormatter formatter = new SourceFormatter();
        return formatter.formatWith(context, source, length, marks, 0, 0);
    }

    /**
     * Tells whether text equals other when whitespace (any char up to ' ') is skipped on both
     * sides and chars of other flagged 0x200 are skipped as inserted. Each non-space run of other
     * must match text char for char, so "a  b" matches "a b" but "ab" does not. A newline met on
     * both sides at once is consumed together.
     */
    public static boolean matchesIgnoringSpace(char text[], int textLength, char other[], char otherFlags[], int otherLength, boolean joinContinuations)
    {
        int textPos = 0;
        int otherPos = 0;
        while(textPos < textLength && otherPos < otherLength)
        {
            for(; otherPos < otherLength && ((otherFlags[otherPos] & 0x200) != 0 || other[otherPos] <= ' '); otherPos++);
            for(; textPos < textLength && text[textPos] <= ' '; textPos++);
            while(other[otherPos] > ' ' && (otherFlags[otherPos] & 0x200) == 0)
            {
                if(other[otherPos++] != text[textPos++])
                    return false;
            }
            // A backslash line continuation must line up in both texts
            if(joinContinuations && other[otherPos] == '\n' && text[textPos] == '\n' && otherPos > 0 && textPos > 0 && other[otherPos - 1] == '\\' && text[textPos - 1] == '\\')
            {
                textPos++;
                otherPos++;
                // After a continuation shared by both texts, the whitespace that follows in other,
                // up to the next newline and excluding inserted chars, must appear identically in
                // text.
                while(otherPos < otherLength && textPos < textLength && other[otherPos] <= ' ' && other[otherPos] != '\n' && (otherFlags[otherPos] & 0x200) == 0)
                {
                    if(other[otherPos++] != text[textPos++])
                        return false;
                }
                continue;
            }
            if(other[otherPos] == '\n' && text[textPos] == '\n')
            {
                textPos++;
                otherPos++;
            }
        }
        // Both sides must be exhausted after their trailing whitespace; a leftover visible char on
        // either side means no match.
        for(; textPos < textLength && text[textPos] <= ' '; textPos++);
        for(; otherPos < otherLength && ((otherFlags[otherPos] & 0x200) != 0 || other[otherPos] <= ' '); otherPos++);
        return textPos >= textLength && otherPos >= otherLength;
    }

    /**
     * Appends count chars of text to the prefix, each flagged 0x200 as inserted, and writes the
     * '\0' terminator after them. This runs even while not emitting, so replays still grow the
     * prefix.
     */
    private void appendText(String text, int count)
    {
        ensureOutputCapacity(count);
        text.getChars(0, count, scratch, 0);
        for(int n = 0; n < count; n++)
        {
            outChars[outLength] = scratch[n];
            outFlags[outLength++] = '\u0200';
        }

        outChars[outLength] = '\0';
    }

    /**
     * Steps the output back by count chars, but only while emitting and when at least count chars
     * exist; later writes overwrite them.
     */
    private void rewindOutput(int count)
    {
        if(!emitting)
            return;
        if(outPos < count)
        {
            return;
        } else
        {
            outPos -= count;
            return;
        }
    }

    /**
     * Overwrites the last count chars of the output in place and leaves their flags. It does
     * nothing while not emitting or when fewer than count chars exist.
     */
    private void writeTail(String text, int count)
    {
        if(!emitting)
            return;
        if(outPos < count)
        {
            return;
        } else
        {
            text.getChars(0, count, scratch, 0);
            System.arraycopy(scratch, 0, textChars, outPos - count, count);
            return;
        }
    }

    /**
     * Same as writeTail but on the end of the prefix buffer. It runs even while not emitting, so
     * replayed rules still change the prefix.
     */
    private void writePrefix(String text, int count)
    {
        if(outLength < count)
        {
            return;
        } else
        {
            text.getChars(0, count, scratch, 0);
            System.arraycopy(scratch, 0, outChars, outLength - count, count);
            return;
        }
    }

    /**
     * Grows both output arrays to one and a half times the required size plus 10; for a
     * requirement of 100 the new length is 160. Nothing changes if that size already fits.
     */
    private void ensureTextCapacity(int required)
    {
        int size = ((required * 3) / 2) + 10;
        if(size <= textChars.length)
        {
            return;
        } else
        {
            char chars[] = new char[size];
            char flags[] = new char[size];
            System.arraycopy(textChars, 0, chars, 0, textChars.length);
            System.arraycopy(textFlags, 0, flags, 0, textFlags.length);
            textChars = chars;
            textFlags = flags;
            return;
        }
    }

    /**
     * Doubles both prefix arrays once when outLength + extra would reach their end, which keeps
     * room for the '\0' terminator.
     */
    private void ensureOutputCapacity(int extra)
    {
        if(outLength + extra < outChars.length)
        {
            return;
        } else
        {
            char chars[] = new char[outChars.length * 2];
            System.arraycopy(outChars, 0, chars, 0, outChars.length);
            char flags[] = new char[outChars.length * 2];
            System.arraycopy(outFlags, 0, flags, 0, outChars.length);
            outChars = chars;
            outFlags = flags;
            return;
        }
    }

    /**
     * Moves to a fresh line with the current prefix, without trimming filler and without histogram
     * counting.
     */
    private void flushPending()
    {
        flushIndent(false, false);
    }

    /**
     * Brings the output to the start of a line that carries the current prefix. Right after a
     * prefix it writes nothing. While the line still holds only leading whitespace, it tallies
     * that whitespace and drops it. Mid-line it writes a newline if needed, then the prefix. The
     * return value reports whether trailing filler was found.
     */
    private boolean flushIndent(boolean trimPadding, boolean countIndent)
    {
        int trimmed = 0;
        // With trimPadding, a level whose prefix piece spans more than two chars loses three
        // trailing filler chars flagged 0x200, and its start moves back with them. trimmed counts
        // up to three matches, and only a full run of three is removed.
        if(trimPadding && depth >= 1 && stackStart[depth] > stackStart[depth - 1] + 2)
        {
            for(trimmed = 0; trimmed < 3 && outChars[(outLength - trimmed) - 1] == '\u00cf' && outFlags[(outLength - trimmed) - 1] == '\u0200'; trimmed++);
            if(trimmed == 3)
            {
                outLength -= trimmed;
                stackStart[depth] = stackStart[depth] - trimmed;
            }
        }
        if(!emitting)
            return trimmed > 0;
        // The prefix is already on the output here, so the output pulls back by the trimmed amount
        // to stay in step with the shortened prefix.
        if(atLineStart != 0)
        {
            outPos -= trimmed;
            // A line whose first char comes directly after its newline, at nesting 0 and outside
            // brackets, counts toward slot 0 of histogramB.
            if(histogramA != null && outPos == lineStartOffset + 1 && countIndent && stackIndent[depth] == 0 && bracketDepth == 0)
                histogramB[0]++;
            return trimmed > 0;
        }
        if(lineStartPos >= 0)
        {
            // Records how the existing indentation relates to the nesting level
            int column = (outPos - lineStartOffset) - lineStartPos;
            if(histogramA != null && column >= 0 && countIndent && stackIndent[depth] > 0 && bracketDepth == 0)
                if(isFirstOnLine)
                {
                    // Example: at nesting 2 a column of 8 adds to slot 4 of histogramA, while 8 is
                    // not a multiple of 3, so histogramB adds to its last slot. Lines whose
                    // whitespace held a tab have isFirstOnLine false and add to both last slots.
                    int level = stackIndent[depth];
                    int slot = column / level;
                    if(slot * level == column)
                    {
                        if(slot >= histogramA.length)
                            slot = histogramA.length - 1;
                        histogramA[slot]++;
                    } else
                    {
                        histogramA[histogramA.length - 1]++;
                    }
                    slot = column / (level + 1);
                    if(slot * (level + 1) == column)
                    {
                        if(slot >= histogramB.length)
                            slot = histogramB.length - 1;
                        histogramB[slot]++;
                    } else
                    {
                        histogramB[histogramB.length - 1]++;
                    }
                } else
                {
                    histogramA[histogramA.length - 1]++;
                    histogramB[histogramB.length - 1]++;
                }
            // Drops the copied whitespace: the output returns to the end of the prefix, less any
            // trimmed filler, and the line counts as freshly started.
            outPos = lineStartOffset + lineStartPos;
            outPos -= trimmed;
            atLineStart = 1;
            atLineEnd = 1;
            return trimmed > 0;
        }
        if(atLineEnd != 0)
            return trimmed > 0;
        // Mid-line: a newline is written unless the output already ends with one, and
        // lineStartOffset becomes that newline's index.
        if(outPos != 0 && textChars[outPos - 1] != '\n')
        {
            lineStartOffset = outPos;
            appendChar('\n');
        }
        appendChars(outChars, outFlags, outLength);
        atLineStart = 1;
        atLineEnd = 1;
        // Marks that the new line has seen only its prefix, so the next non-blank char takes the
        // re-indent path in formatWith.
        lineStartPos = outLength + 1;
        isFirstOnLine = true;
        return trimmed > 0;
    }

    // Applies one formatting rule; the high byte of the rule selects the action
    private void applyRule(int rule, int markIndex)
    {
        // rule is a packed word: bits 24-30 choose the kind, followed by three argument bytes, and
        // bit 31 is ignored here. For example, 0x09030A05 is kind 0x09000000 with arg1 3, arg2 10
        // and arg3 5. markIndex is the rule's own node index, and only the replay kind reads it.
        int kind = rule & 0x7f000000;
        int arg1 = (rule >> 16) & 0xff;
        int arg2 = (rule >> 8) & 0xff;
        int arg3 = rule & 0xff;
        switch(kind)
        {
        // Opens a marked group; 0x20000000 is the variant that also aligns to the current column.
        // It pushes style arg1 on the mark stack, grows the prefix by filler and a three-char
        // piece, and pushes a level flagged arg3 | 0x80.
        case 16777216: 
        case 536870912: 
        {
            int padding = -3;
            // For the column variant at line start, padding is the visual column of the output
            // line minus the prefix length, with a tab rounding up to the next multiple of
            // TAB_WIDTH. For example, a 3-char prefix plus two copied spaces gives column 5 and
            // padding 2. Otherwise padding starts at -3, so a successful trim (+3) leaves no extra
            // filler.
            if(kind == 536870912 && lineStartPos >= 0)
            {
                int p;
                for(p = outPos - 1; p > 0 && textChars[p] != '\n'; p--);
                if(p >= 0 && textChars[p] == '\n')
                    p++;
                int column = 0;
                while(p < outPos)
                {
                    if(textChars[p++] == '\t')
                    {
                        column = (column / TAB_WIDTH + 1) * TAB_WIDTH;
                        continue;
                    }
                    column++;
                }
                padding = column - outLength;
            }
            // countIndent is false for the column variant, so its line does not enter the
            // histograms.
            boolean trimmed = flushIndent(true, kind != 536870912);
            if(trimmed)
                padding += 3;
            int style = arg1;
            markStack[++markDepth] = style;
            if(padding > 0)
            {
                ensureOutputCapacity(padding);
                for(int n = 0; n < padding; n++)
                {
                    appendTokenText("", 512);
                    outChars[outLength + n] = '\u00cf';
                    outFlags[outLength + n] = '\u0200';
                }

                outLength += padding;
            }
            pendingSpace = trimTrailing && arg2 != 255;
            boolean bareMark = (arg2 == 255 || OPEN_TOKENS[arg2].charAt(0) == '\u0011') && emitting;
            int savedLength = outLength;
            // In doc mode, the style's start text goes on its own line. Bit 4 is set on the output
            // char three places past the prefix end, and then a new line starts with the current
            // prefix.
            if(formatsDocComments)
            {
                appendTokenText(START_TEXTS[style], 513);
                appendTokenText("\n", 0);
                if(emitting)
                    textFlags[lineStartOffset + outLength + 3] |= 4;
                lineStartOffset = outPos - 1;
                appendChars(outChars, outFlags, outLength);
                atLineStart = 1;
                atLineEnd = 1;
                lineStartPos = outLength + 1;
                isFirstOnLine = true;
            }
            // When the last output char is inserted, a bare mark transforms it with
            // CharMapper.mark. If the level has state bit 1, that change is undone on the output
            // and the prefix end is rewritten instead.
            if(bareMark && outPos > 0 && (textFlags[outPos - 1] & 0x200) != 0)
            {
                textChars[outPos - 1] = CharMapper.mark(textChars[outPos - 1]);
                if((stackState[depth] & 1) != 0 && outPos > 0)
                {
                    if(emitting)
                        textChars[outPos - 1] = CharMapper.unmark(textChars[outPos - 1]);
                    writePrefix("", 1);
                }
            }
            if(pendingSpace && !formatsDocComments)
            {
                if(bareMark)
                    appendTokenText("", 512);
                else
                    appendTokenText("", 512);
            }
            if(bareMark)
            {
                if(formatsDocComments)
                    appendTokenText(strings[52], 512);
                else
                    appendTokenText(strings[31], 512);
            } else
            {
                appendTokenText(strings[68], 512);
            }
            // Every path adds a three-char piece to the prefix. Which text depends on doc mode, on
            // pendingSpace, and on the style group: 1 and 4, 2 and 5, or the rest.
            if(formatsDocComments)
            {
                if(style != 1 && style != 4)
                {
                    if(style != 2 && style != 5)
                        appendText(strings[53], 3);
                    else
                        appendText(strings[18], 3);
                } else
                {
                    appendText(strings[1], 3);
                }
            } else
            if(pendingSpace)
                appendText(strings[35], 3);
            else
                appendText(strings[45], 3);
            // The chars just written to the output are then overwritten. Outside doc mode outPos
            // first backs off by 3 minus the token length and the opening token is written; doc
            // mode writes the three-char closing form.
            if(pendingSpace)
            {
                if(!formatsDocComments)
                {
                    outPos -= 3 - OPEN_TOKENS[arg2].length();
                    writeTail(OPEN_TOKENS[arg2], OPEN_TOKENS[arg2].length());
                } else
                {
                    writeTail(CLOSE_TOKENS[arg2], CLOSE_TOKENS[arg2].length());
                }
            } else
            if(!formatsDocComments)
            {
                if(!bareMark)
                    writeTail("", 1);
            } else
            if(style != 2 && style != 5)
            {
                if(style != 1 && style != 4)
                {
                    if(bareMark)
                        writeTail(strings[75], 2);
                    else
                        writeTail(strings[79], 2);
                } else
                {
                    writeTail(strings[54], 2);
                }
            } else
            if(bareMark)
                writeTail(strings[85], 2);
            else
                writeTail(strings[39], 2);
            // Sets bit 4 on the output char three past the old prefix end and on the new last
            // prefix char.
            if(emitting)
            {
                textFlags[lineStartOffset + savedLength + 3] |= 4;
                outFlags[outLength - 1] |= 4;
            }
            // The new level starts at the grown prefix, keeps the parent's nesting count, and
            // records in state bit 4 whether filler was trimmed.
            stackStart[++depth] = outLength;
            stackFlags[depth] = arg3 | 0x80;
            stackState[depth] = trimmed ? 4 : 0;
            stackIndent[depth] = stackIndent[depth - 1];
            break;
        }

        // Closes the innermost marked group by popping its style and its level, which cuts the
        // prefix back to the parent's start. Outside doc mode it only reverts marked chars at the
        // prefix end. Doc mode copies the rest of the line, breaks, and writes the style's end
        // text over the last three output chars.
        case 33554432: 
        {
            if(markDepth <= 0)
                break;
            int style = markStack[markDepth--];
            if(style == -1)
                break;
            // State bit 4 means three filler chars were trimmed when the group opened, so a
            // three-char piece is appended again after the pop.
            boolean restore = (stackState[depth] & 4) != 0;
            if(!formatsDocComments)
            {
                if(!pendingSpace)
                {
                    if(lineStartOffset + outLength >= 0 && emitting && (textFlags[lineStartOffset + outLength] & 0x200) != 0)
                        textChars[lineStartOffset + outLength] = CharMapper.unmark(textChars[lineStartOffset + outLength]);
                } else
                if(lineStartOffset + outLength >= 0 && emitting)
                {
                    if((textFlags[lineStartOffset + outLength] & 0x200) != 0)
                        textChars[lineStartOffset + outLength] = CharMapper.unmark(textChars[lineStartOffset + outLength]);
                    // The char before the prefix end is reverted only when the prefix reaches more
                    // than one char past the parent's start.
                    if(lineStartOffset + outLength - 1 >= 0 && (textFlags[lineStartOffset + outLength - 1] & 0x200) != 0 && outLength > stackStart[depth - 1] + 1)
                        textChars[lineStartOffset + outLength - 1] = CharMapper.unmark(textChars[lineStartOffset + outLength - 1]);
                }
                outLength = stackStart[--depth];
                outChars[outLength] = '\0';
                if(restore)
                    appendText(strings[45], 3);
                break;
            }
            skipToLineEnd();
            flushPending();
            rewindOutput(3);
            appendTokenText(END_TEXTS[style], 514);
            outLength = stackStart[--depth];
            outChars[outLength] = '\0';
            if(restore)
            {
                appendText(strings[68], 3);
                stackStart[depth] = outLength;
            }
            // If the source line continues after this point, a break follows so that the remaining
            // text starts below the end text.
            if(emitting && sourceIndex + 1 < sourceLength && sourceChars[sourceIndex + 1] != '\n')
                flushPending();
            break;
        }

        // Middle of a marked group: pops the style but keeps the level. The current prefix length
        // becomes the level's new start, and the level gains one nesting step. Doc mode also
        // writes MIDDLE_TEXTS[style] on its own line over the last three output chars.
        case 50331648: 
        {
            int style = markStack[markDepth--];
            if(style == -1)
                break;
            if(!formatsDocComments)
            {
                if(pendingSpace && outLength > 1 && outChars[outLength - 2] == '\u0012')
                {
                    outChars[outLength - 2] = '\u00cf';
                    outChars[outLength - 1] = '\u00a7';
                }
                if(emitting && lineStartOffset + outLength >= 0)
                    textFlags[lineStartOffset + outLength] |= 0x24;
                if(outLength > 0)
                {
                    outFlags[outLength - 1] |= 0x20;
                    // The last prefix char trades bit 4 for 0x20, and the output char at the
                    // prefix end receives 0x24.
                    outFlags[outLength - 1] &= 0xfffb;
                }
            } else
            {
                skipToLineEnd();
                flushPending();
                rewindOutput(3);
                int start = outPos;
                appendTokenText(MIDDLE_TEXTS[style], 514);
                if(emitting)
                    textFlags[start + 2] |= 0x24;
                writePrefix(strings[41], 2);
                if(outLength > 0)
                {
                    outFlags[outLength - 1] |= 0x20;
                    outFlags[outLength - 1] &= 0xfffb;
                }
                // Any text left on this source line is moved to a new line after the middle text.
                if(sourceChars[sourceIndex + 1] != '\n' && emitting)
                    flushPending();
            }
            stackStart[depth] = outLength;
            stackIndent[depth]++;
            break;
        }

        // Reverts a marked char at this line's prefix end. On a level flagged 0x20 whose preceding
        // char is '6', the pair is rewritten first.
        case 67108864: 
            if(lineStartOffset + outLength >= 0 && emitting && (textFlags[lineStartOffset + outLength] & 0x200) != 0)
                textChars[lineStartOffset + outLength] = CharMapper.unmark(textChars[lineStartOffset + outLength]);
            if(emitting && (stackFlags[depth] & 0x20) != 0 && lineStartOffset + outLength > 1 && textChars[lineStartOffset + outLength - 1] == '6')
            {
                textChars[lineStartOffset + outLength] = CharMapper.markOther(textChars[lineStartOffset + outLength]);
                textChars[lineStartOffset + outLength - 1] = 'F';
            }
            writePrefix("", 1);
            break;

        // Sets state bit 1 only on levels that were not opened by the marked-group rule.
        case 83886080: 
            if((stackFlags[depth] & 0x80) == 0)
                stackState[depth] |= 1;
            break;

        // Closes a plain level. The first step works only while emitting and when the prefix end
        // lies on this line, past the parent's start and before outPos: it reverts marked chars
        // there. Kind 0x07000000 also maps three specific char values to replacements. Kind
        // 0x0F000000 needs space indentation to be allowed.
        case 100663296: 
        case 117440512: 
        case 251658240: 
        {
            if(depth < 1 || kind == 251658240 && !allowsSpaceIndent)
                break;
            if((lineStartOffset + outLength - 1 >= 0 || outLength >= 1) && emitting && stackStart[depth - 1] < outLength && lineStartOffset + outLength < outPos)
            {
                if((textFlags[lineStartOffset + outLength] & 0x200) != 0)
                {
                    textChars[lineStartOffset + outLength] = CharMapper.unmark(textChars[lineStartOffset + outLength]);
                    if(kind == 117440512)
                    {
                        if(textChars[lineStartOffset + outLength] == '\u00b0')
                            textChars[lineStartOffset + outLength] = '\u00f2';
                        else
                        if(textChars[lineStartOffset + outLength] == '$')
                            textChars[lineStartOffset + outLength] = '%';
                        else
                        if(textChars[lineStartOffset + outLength] == '"')
                            textChars[lineStartOffset + outLength] = '&';
                    }
                }
                if((textFlags[(lineStartOffset + outLength) - 1] & 0x200) != 0 && outLength > stackStart[depth - 1] + 1)
                    textChars[(lineStartOffset + outLength) - 1] = CharMapper.unmark(textChars[(lineStartOffset + outLength) - 1]);
            }
            boolean restore = (stackState[depth] & 4) != 0;
            // Every output char on this line between the parent's prefix end and the current one
            // that carries bit 0x20 or 0x04 also receives bit 8.
            for(int p = lineStartOffset + stackStart[depth - 1] + 1; p < lineStartOffset + outLength + 1 && p < outPos; p++)
                if((textFlags[p] & 0x24) != 0)
                    textFlags[p] |= 8;

            // Popping cuts the prefix back to the parent's start; state bit 4 then puts a
            // three-char piece back and makes it part of the parent's start.
            outLength = stackStart[--depth];
            outChars[outLength] = '\0';
            if(restore)
            {
                appendText(strings[68], 3);
                stackStart[depth] = outLength;
            }
            break;
        }

        // Finishes a block header. A token spec of positive length first forces a break. With
        // token flag 0x100, the block text is written over the end of the prefix only when the
        // prefix does not already end with it; for a block length of 2, the last two prefix chars
        // are compared. State bit 1 is cleared.
        case 134217728: 
        {
            boolean hasPrefix = TOKEN_SPECS[arg1].length > 0;
            if(hasPrefix)
                flushPending();
            int blockLength = BLOCK_SPECS[arg2].length;
            String blockText = BLOCK_SPECS[arg2].text;
            boolean differs = true;
            if((TOKEN_SPECS[arg1].flags & 0x100) != 0)
            {
                differs = false;
                for(int n = 0; n < blockLength; n++)
                {
                    if(outChars[outLength - blockLength + n] != blockText.charAt(n))
                    {
                        differs = true;
                        break;
                    }
                }
            }
            // The token text overwrites the last three output chars, and bit 0x10 marks the last
            // one unless the token has flag 0x400.
            if(differs && hasPrefix)
                writeTail(TOKEN_SPECS[arg1].text, 3);
            if(emitting && hasPrefix && (TOKEN_SPECS[arg1].flags & 0x400) == 0)
                textFlags[outPos - 1] |= 0x10;
            if(differs)
                writePrefix(blockText, blockLength);
            stackState[depth] &= 0xfe;
            break;
        }

        // Starts a block: it may break the line, writes the token (or its alternate), appends the
        // block text to the prefix, and pushes a level flagged arg3.
        case 150994944: 
        {
            // A break comes first when forceWrap is on and the token lacks 0x200, when the block
            // spec lacks bit 1, or when the line still holds only leading whitespace and the token
            // lacks 0x200.
            boolean separate = forceWrap && (TOKEN_SPECS[arg1].flags & 0x200) == 0 || (BLOCK_SPECS[arg2].flags & 1) == 0
                    || lineStartPos >= 0 && (TOKEN_SPECS[arg1].flags & 0x200) == 0;
            boolean marksBlock = (BLOCK_SPECS[arg2].flags & 2) == 0;
            if(separate)
                flushIndent(false, true);
            // A pending block on this level is consumed. For a block with text, or one lacking bit
            // 1, token 11 becomes 22 and 10 becomes 7; any other token gets BLOCK_SPECS[3]
            // inserted into the prefix (preceded on the output by TOKEN_SPECS[5] when separated),
            // with state bit 2 and a moved level start.
            if((stackFlags[depth] & 0x40) != 0)
            {
                stackFlags[depth] -= 64;
                if(BLOCK_SPECS[arg2].length != 0 || (BLOCK_SPECS[arg2].flags & 1) == 0)
                {
                    if(arg1 == 11)
                        arg1 = 22;
                    else
                    if(arg1 == 10)
                    {
                        arg1 = 7;
                    } else
                    {
                        if(separate)
                            appendTokenText(TOKEN_SPECS[5].text, 512);
                        appendText(BLOCK_SPECS[3].text, BLOCK_SPECS[3].length);
                        stackState[depth] |= 2;
                        stackStart[depth] = outLength;
                    }
                }
            }
            if(TOKEN_SPECS[arg1].length > 0 && (TOKEN_SPECS[arg1].text.charAt(0) == '\u00b9' || TOKEN_SPECS[arg1].text.charAt(0) == '\u00ea')
                    && emitting && outPos > 0)
            {
                if(lineStartOffset + outLength > 0 && (textFlags[lineStartOffset + outLength] & 0x200) != 0)
                    textChars[lineStartOffset + outLength] = CharMapper.mark(textChars[lineStartOffset + outLength]);
                if((stackState[depth] & 1) != 0 && outPos > 0)
                {
                    if((textFlags[lineStartOffset + outLength] & 0x200) != 0)
                        textChars[lineStartOffset + outLength] = CharMapper.unmark(textChars[lineStartOffset + outLength]);
                    writePrefix("", 1);
                }
            }
            int prefixLength = 0;
            boolean keepLineStart = false;
            if(separate)
            {
                // The low byte of the token's flags selects an alternate entry, which is written
                // instead when tabs are not used.
                int alternate = TOKEN_SPECS[arg1].flags & 0xff;
                if(!useTabs && alternate != 0)
                {
                    appendTokenText(TOKEN_SPECS[alternate].text, 512);
                    prefixLength = TOKEN_SPECS[alternate].length;
                } else
                {
                    int savedLineStart = lineStartPos;
                    int savedAtLineStart = atLineStart;
                    boolean savedFirst = isFirstOnLine;
                    keepLineStart = (TOKEN_SPECS[arg1].flags & 0x800) != 0;
                    appendTokenText(TOKEN_SPECS[arg1].text, 512);
                    prefixLength = TOKEN_SPECS[arg1].length;
                    // For a 0x800 token written while the line held only leading whitespace, the
                    // line-start state comes back with lineStartPos moved past the token. The next
                    // non-blank char is therefore still re-indented as the line's first token.
                    if(savedLineStart > 0 && keepLineStart)
                    {
                        lineStartPos = savedLineStart + prefixLength;
                        atLineStart = savedAtLineStart;
                        isFirstOnLine = savedFirst;
                    }
                }
                if(marksBlock)
                    textFlags[outPos - 1] |= 0x24;
            }
            int savedLength = outLength;
            appendText(BLOCK_SPECS[arg2].text, BLOCK_SPECS[arg2].length);
            // Bit 0x20 goes on the prefix char that lies the token's length into the newly
            // appended block text.
            if(marksBlock && prefixLength != 0 && savedLength + prefixLength - 1 < outLength)
                outFlags[savedLength + prefixLength - 1] |= 0x20;
            // An empty block text inherits the parent's 0x80 and 0x40 bits, so a pending block
            // passes down to the new level.
            stackStart[++depth] = outLength;
            if(BLOCK_SPECS[arg2].length == 0)
                arg3 |= stackFlags[depth - 1] & 0xc0;
            stackFlags[depth] = arg3;
            stackState[depth] = 0;
            if((BLOCK_SPECS[arg2].flags & 4) != 0)
                stackState[depth] = 8;
            // A block flagged 0x1000 adds one nesting step, unless the token kept the line-start
            // state.
            if(!keepLineStart && (BLOCK_SPECS[arg2].flags & 0x1000) != 0)
            {
                stackIndent[depth] = stackIndent[depth - 1] + 1;
                break;
            }
            stackIndent[depth] = stackIndent[depth - 1];
            break;
        }

        // These five kinds rewrite chars already emitted on the current line at a target position,
        // and only while emitting; arg3 0 forces a break first. arg2 128 targets the line start
        // (plus 3 except for 0x0A000000), arg2 64 the prefix end, and any other arg2 a level found
        // by its flags.
        case 167772160: 
        case 184549376: 
        case 201326592: 
        case 218103808: 
        case 419430400: 
            if(emitting)
            {
                if(arg3 == 0)
                    flushPending();
                int level = 0;
                int target;
                if(arg2 == 128)
                {
                    target = lineStartOffset + (kind == 167772160 ? 0 : 3);
                } else
                if(arg2 == 64)
                {
                    target = lineStartOffset + outLength;
                } else
                {
                    // Finds the enclosing level carrying the requested flag
                    int remaining = arg1 + 1;
                    // Walks down from the top level to the (arg1 + 1)-th level whose flags share a
                    // bit with arg2; with arg1 1 and arg2 0x20 it stops at the second such level.
                    // A level in state 8 yields to its parent, and reaching level 0 ends the rule.
                    for(level = depth; level > 0 && ((stackFlags[level] & arg2) == 0 || --remaining != 0); level--);
                    if(level <= 0 || (stackState[level] & 8) != 0 && --level <= 0)
                        break;
                    // While the chosen level starts where its parent does, the walk steps up to
                    // its child, but never past the top level.
                    for(; stackStart[level] == stackStart[level - 1] && level < depth; level++);
                    target = lineStartOffset + stackStart[level];
                    // Kinds 0x0A000000 and 0x19000000 aim three chars earlier, and 0x0A000000 goes
                    // back three more when the level holds an inserted block.
                    if(kind == 167772160 || kind == 419430400)
                        target -= 3;
                    if(kind == 167772160 && (stackState[level] & 2) != 0)
                        target -= 3;
                }
                // Kinds 0x0A000000 and 0x0B000000 first rewrite every level flagged 0x20 whose
                // start lies beyond the target. The rewrite depends on whether the prefix char two
                // back is '6', the previous one is '=', or neither.
                if(kind == 167772160 || kind == 184549376)
                {
                    for(level = depth; lineStartOffset + stackStart[level] > target; level--)
                        if((stackFlags[level] & 0x20) != 0)
                        {
                            int p = lineStartOffset + stackStart[level];
                            if(outChars[stackStart[level] - 2] == '6')
                            {
                                textChars[p] = CharMapper.markOther(textChars[p]);
                                textChars[p - 1] = 'F';
                            } else
                            if(outChars[stackStart[level] - 1] == '=')
                            {
                                textChars[p] = '@';
                            } else
                            {
                                textChars[p] = 'A';
                                outChars[stackStart[level] - 1] = '=';
                            }
                            textChars[p + 1] = CharMapper.markOther(textChars[p + 1]);
                        }

                }
                if(kind != 167772160 && kind != 419430400)
                {
                    if(kind == 184549376)
                    {
                        // Kind 0x0B000000 acts only when the target lies on this line and within
                        // the prefix; it replaces chosen char values at the target and marks the
                        // char after it.
                        if(target > lineStartOffset + outLength || target <= lineStartOffset)
                            break;
                        if(textChars[target] != '5' && textChars[target] != '7' && textChars[target] != '\u00c7')
                        {
                            if(textChars[target] == '\u00b0' || textChars[target] == '\u00d0' || textChars[target] == '\u00d2')
                                textChars[target] = '\u00e1';
                        } else
                        {
                            textChars[target] = '\u00d4';
                        }
                        if(target + 1 < outPos)
                            textChars[target + 1] = CharMapper.markOther(textChars[target + 1]);
                    }
                } else
                {
                    // Kinds 0x0A000000 and 0x19000000 need three chars after the target within the
                    // prefix; they then replace two char values at target + 1 and mark the two
                    // chars that follow.
                    if(target + 3 > lineStartOffset + outLength)
                        break;
                    if(textChars[target + 1] == '\u00cf' || textChars[target + 1] == '\u00b9')
                        textChars[target + 1] = '\u00c2';
                    textChars[target + 2] = CharMapper.markOther(textChars[target + 2]);
                    textChars[target + 3] = CharMapper.markOther(textChars[target + 3]);
                }
                if(kind != 201326592 && kind != 419430400)
                {
                    if(kind == 218103808)
                    {
                        // Kind 0x0D000000 opens any pending block with one extra nesting step,
                        // then rewrites the target and the prefix end; the prefix-end rewrite is
                        // skipped when a block was just opened.
                        if((stackState[level] & 2) != 0)
                            target -= 3;
                        boolean openedBlock = false;
                        if((stackFlags[depth] & 0x40) != 0)
                        {
                            stackFlags[depth] -= 64;
                            if(emitting)
                                appendTokenText(TOKEN_SPECS[12].text, 512);
                            appendText(BLOCK_SPECS[3].text, BLOCK_SPECS[3].length);
                            openedBlock = true;
                            stackState[depth] |= 2;
                            stackStart[depth] = outLength;
                            stackIndent[depth]++;
                        }
                        if(target + 1 < outPos && target > lineStartOffset)
                        {
                            textChars[target] = '\u00f7';
                            textChars[target + 1] = CharMapper.markOther(textChars[target + 1]);
                            if(target == lineStartOffset + outLength - 3)
                                textFlags[target] |= 0x10;
                            int offset = target - lineStartOffset;
                            if(offset < outLength)
                                outChars[offset - 1] = '6';
                            if(openedBlock)
                                break;
                            int end = lineStartOffset + outLength;
                            if(end - 2 <= lineStartOffset)
                                break;
                            if(textChars[end] == '5')
                                textChars[end] = '!';
                            else
                            if(textChars[end] == '\u00ab')
                                textChars[end] = '8';
                            else
                                textChars[end] = '\u00c3';
                            textChars[end - 1] = CharMapper.markOther(textChars[end - 1]);
                            textChars[end - 2] = CharMapper.markOther(textChars[end - 2]);
                        }
                    }
                    break;
                }
                // Kinds 0x0C000000 and 0x19000000 end here. 0x19000000 uses the prefix end as
                // target, and opening a pending block moves the target three chars further on.
                if(kind == 419430400)
                    target = lineStartOffset + outLength;
                boolean opened = false;
                if((stackFlags[depth] & 0x40) != 0)
                {
                    stackFlags[depth] -= 64;
                    if(emitting)
                        appendTokenText(TOKEN_SPECS[12].text, 512);
                    appendText(BLOCK_SPECS[3].text, BLOCK_SPECS[3].length);
                    stackState[depth] |= 2;
                    stackStart[depth] = outLength;
                    opened = true;
                    target += 3;
                }
                if(target - 2 <= lineStartOffset)
                    break;
                if(opened)
                    textChars[target] = '8';
                else
                if(textChars[target] == '5')
                    textChars[target] = '!';
                else
                if(textChars[target] == '\u00ab')
                    textChars[target] = '8';
                else
                if(textChars[target] == '\u00a7' || textChars[target] == '4' || textChars[target] == '\u00c0' || textChars[target] == '\u00c4')
                    textChars[target] = '\u00c3';
                textChars[target - 1] = CharMapper.markOther(textChars[target - 1]);
                textChars[target - 2] = CharMapper.markOther(textChars[target - 2]);
                // A nonzero arg1 also rewrites the char three before the target when it is still
                // on this line.
                if(arg1 != 0 && target - 3 > lineStartOffset)
                    textChars[target - 3] = '\u00b3';
            }
            break;

        // Pushes an alignment level padded with filler. At line start it drops copied whitespace
        // and pads by arg1; mid-line it pads to the current visual column; while not emitting it
        // uses 3.
        case 234881024: 
            if(allowsSpaceIndent)
            {
                int padding;
                if(emitting)
                {
                    if(lineStartPos >= 0)
                    {
                        int p;
                        for(p = outPos - 1; p > 0 && (textChars[p] == ' ' || textChars[p] == '\t'); p--);
                        outPos = p + 1;
                        padding = arg1;
                        for(int n = 0; n < padding; n++)
                            appendTokenText("", 512);

                    } else
                    {
                        int p;
                        for(p = outPos - 1; p > 0 && textChars[p] != '\n'; p--);
                        if(p > 0 && textChars[p] == '\n')
                            p++;
                        int column = 0;
                        while(p < outPos)
                        {
                            if(textChars[p++] == '\t')
                            {
                                column = (column / TAB_WIDTH + 1) * TAB_WIDTH;
                                continue;
                            }
                            column++;
                        }
                        padding = column - outLength;
                    }
                } else
                {
                    padding = 3;
                }
                // Padding below 0 becomes 0, below arg1 becomes arg1, and above 18 becomes 18. For
                // example, column 25 with a 6-char prefix gives 19, which is cut to 18.
                if(padding < 0)
                    padding = 0;
                if(padding < arg1)
                    padding = arg1;
                if(padding > 18)
                    padding = 18;
                if(padding > 0)
                {
                    ensureOutputCapacity(padding);
                    for(int n = 0; n < padding; n++)
                    {
                        outChars[outLength + n] = '\u00cf';
                        outFlags[outLength + n] = '\u0200';
                    }

                    outLength += padding;
                    outChars[outLength] = '\0';
                }
                stackStart[++depth] = outLength;
                stackFlags[depth] = 0;
                stackState[depth] = 0;
                stackIndent[depth] = stackIndent[depth - 1];
            }
            break;

        // At line start both kinds drop the copied whitespace and restart the line; 0x10000000
        // adds the indent text when indentComments is on. Mid-line, only 0x10000000 adds it, and
        // only when the output sits right after the prefix and ends in an inserted char.
        case 268435456: 
        case 402653184: 
            if(!emitting)
                break;
            if(lineStartPos < 0)
            {
                if(indentComments && kind == 268435456 && outPos - lineStartOffset - 1 == outLength && (textFlags[outPos - 1] & 0x200) != 0)
                    appendTokenText(strings[68], 512);
                break;
            }
            outPos = lineStartOffset + lineStartPos;
            atLineStart = 1;
            atLineEnd = 1;
            if(indentComments && kind == 268435456)
                appendTokenText(strings[68], 512);
            break;

        // Forces a break followed by the current prefix.
        case 301989888: 
            flushPending();
            break;

        case 318767104: 
        {
            // Replays the nested rules; only the first entry is emitted
            int first = markIndex + 2;
            int end = first + sourceMarks[first];
            first++;
            boolean savedEmitting = emitting;
            for(int n = first; n < end; n++)
            {
                int mark;
                if((mark = sourceMarks[n]) != 0)
                {
                    for(; mark != 0; mark = sourceMarks[mark + 1])
                        applyRule(sourceMarks[mark], mark);

                }
                if(n == first)
                    emitting = false;
            }

            // Restores the caller's flag, so replays nested inside a silenced entry stay silent.
            emitting = savedEmitting;
            break;
        }

        // With forceWrap this is a break; otherwise a line still at leading whitespace drops that
        // whitespace.
        case 335544320: 
            if(forceWrap)
            {
                flushPending();
                break;
            }
            if(lineStartPos >= 0)
            {
                outPos = lineStartOffset + lineStartPos;
                atLineStart = 1;
                atLineEnd = 1;
            }
            break;

        // Removes one three-char piece and one nesting step from the level, but only when the
        // prefix reaches more than three chars past the parent's start. Kind 0x16000000 also needs
        // state bit 2 and then sets flag 0x40 again, so a later rule can reopen the block.
        case 352321536: 
        case 369098752: 
        {
            if(kind == 369098752 && (stackState[depth] & 2) == 0 || outLength - 3 <= stackStart[depth - 1])
                break;
            if((textFlags[lineStartOffset + outLength] & 0x200) != 0)
                textChars[lineStartOffset + outLength] = CharMapper.unmark(textChars[lineStartOffset + outLength]);
            outLength -= 3;
            outChars[outLength] = '\0';
            stackIndent[depth]--;
            if(kind != 369098752)
                break;
            stackFlags[depth] |= 0x40;
            if(outLength < 2)
                break;
            int p = lineStartOffset + outLength;
            // If the three output chars ending at the prefix end have low bytes 194, 185 and 189,
            // oldest first, the first two become filler and the last becomes '6'.
            if((textChars[p] & 0xff) == 189 && (textChars[p - 1] & 0xff) == 185 && (textChars[p - 2] & 0xff) == 194)
            {
                textChars[p] = '6';
                textChars[p - 2] = '\u00cf';
                textChars[p - 1] = '\u00cf';
            }
            break;
        }

        // Sets the arg1 bits and then clears the arg2 bits on the level flags, so a bit present in
        // both ends up cleared.
        case 385875968: 
            stackFlags[depth] |= arg1;
            stackFlags[depth] &= ~arg2;
            break;

        // formatWith copies the paren and brace counters at each newline to choose how the next
        // line is indented.
        case 436207616: 
            parenDepth++;
            break;

        case 452984832: 
            parenDepth--;
            break;

        case 469762048: 
            braceDepth++;
            break;

        case 486539264: 
            braceDepth--;
            break;

        case 503316480: 
            bracketDepth++;
            break;

        case 520093696: 
            bracketDepth--;
            break;

        // Needs emitting, state bit 2 and flag 0x40; then, like 0x10000000, it writes the indent
        // text once, or twice with indentComments.
        case 553648128: 
            if(!emitting || (stackState[depth] & 2) == 0 || (stackFlags[depth] & 0x40) == 0)
                break;
            if(lineStartPos < 0)
            {
                if(outPos - lineStartOffset - 1 == outLength && (textFlags[outPos - 1] & 0x200) != 0)
                {
                    appendTokenText(strings[68], 512);
                    if(indentComments)
                        appendTokenText(strings[68], 512);
                }
                break;
            }
            outPos = lineStartOffset + lineStartPos;
            atLineStart = 1;
            atLineEnd = 1;
            appendTokenText(strings[68], 512);
            if(indentComments)
                appendTokenText(strings[68], 512);
            break;

        default:
            break;
        }
    }

    /**
     * One formatting pass. indentAdjust is added per nesting level to the 3-column step, and
     * tabSpaces, when positive, is the per-level run of leading spaces (or one tab) the source is
     * taken to use. Only the pass where both are zero builds histograms.
     */
    private FormattedSource formatWith(ScanContext context, char source[], int length, int marks[], int indentAdjust, int tabSpaces)
    {
        if(indentAdjust == 0 && tabSpaces == 0)
        {
            histogramA = new int[11];
            histogramB = new int[11];
        } else
        {
            histogramA = null;
            histogramB = null;
        }
        // Tab stops for re-indenting follow the detected step, for example 4 when indentAdjust is
        // 1.
        int tabSize = 3 + indentAdjust;
        allowsSpaceIndent = context.hasOption(3);
        boolean backslashContinues = ActionTypes.hasBackslashContinuation(context.language());
        int indentWidth = ActionTypes.indentWidth(context.language());
        trimTrailing = context.hasOption(0);
        useTabs = context.hasOption(1);
        indentComments = context.hasOption(5);
        forceWrap = context.hasOption(4) && ActionTypes.isWrapStyle(context.language());
        formatsDocComments = context.hasOption(2);
        sourceChars = source;
        sourceLength = length;
        sourceMarks = marks;
        outChars = new char[500];
        outFlags = new char[500];
        depth = 0;
        markDepth = 0;
        stackStart[0] = 0;
        stackFlags[0] = 0;
        stackState[0] = 0;
        atLineStart = 1;
        atLineEnd = 0;
        // The first line already starts with an empty prefix in place, so lineStartPos is 1 and no
        // break is written before it.
        lineStartPos = 1;
        isFirstOnLine = true;
        outChars[0] = '\0';
        outLength = 0;
        int lineOffset = 0;
        int lineIndex = 0;
        int lineMark = 0;
        newlineCount = 0;
        // lineStarts needs one entry per source line, so 4 newlines give 5 entries. spaceFlags
        // starts at 7 in that case and grows when inserted breaks push output lines further.
        int lineCount = 1;
        for(int n = 0; n < length; n++)
            if(sourceChars[n] == '\n')
                lineCount++;

        int lineStarts[] = new int[lineCount];
        byte spaceFlags[] = new byte[(lineCount * 3) / 2];
        emitting = true;
        // No newline precedes the first line, so prefix position k there is output index k - 1.
        lineStartOffset = -1;
        boolean continued = false;
        outPos = 0;
        textChars = new char[((length + 10) * 3) / 2];
        textFlags = new char[textChars.length];
        int lineParenDepth = 0;
        int lineBraceDepth = 0;
        sourceIndex = 0;
        while(sourceIndex < length)
        {
            // Bracket rules run before the other rules attached to this position
            int mark;
            if((mark = sourceMarks[sourceIndex]) != 0)
            {
                int markRule;
                for(; mark != 0 && ((markRule = sourceMarks[mark]) & 0x80000000) != 0; mark = sourceMarks[mark + 1])
                    if((markRule & 0x7f000000) == 503316480)
                        applyRule(markRule, mark);

            }
            int pending;
            // This second walk stops at the first node without the sign bit, or at 0, and that
            // node is where the after-character rules resume below.
            if((pending = sourceMarks[sourceIndex]) != 0)
            {
                int pendingRule;
                for(; pending != 0 && ((pendingRule = sourceMarks[pending]) & 0x80000000) != 0; pending = sourceMarks[pending + 1])
                    if((pendingRule & 0x7f000000) != 503316480)
                        applyRule(pendingRule, pending);

            }
            if(outPos >= textChars.length)
                ensureTextCapacity(outPos + 1);
            textFlags[outPos] = '\0';
            // The char is copied first, then line state is reset; the re-indent path below pulls
            // it back and writes it again after the new whitespace.
            textChars[outPos++] = sourceChars[sourceIndex];
            atLineStart = 0;
            atLineEnd = 0;
            boolean wasFirst = isFirstOnLine;
            // A tab clears isFirstOnLine, so only lines indented purely with spaces reach the
            // per-level histogram slots.
            if(sourceChars[sourceIndex] != ' ')
                isFirstOnLine = false;
            if(lineStartPos >= 0 && sourceChars[sourceIndex] != ' ' && sourceChars[sourceIndex] != '\t')
            {
                // Inserted breaks can push lineOffset past the initial estimate, so the array
                // grows to one and a half times lineOffset.
                if(lineOffset >= spaceFlags.length)
                {
                    byte grown[] = new byte[(lineOffset * 3) / 2];
                    System.arraycopy(spaceFlags, 0, grown, 0, spaceFlags.length);
                    spaceFlags = grown;
                }
                // A line is re-indented unless it follows a backslash continuation or begins
                // inside parentheses that are not also inside braces, judged by the depths at the
                // previous newline.
                if(!continued && (lineParenDepth <= 0 || lineBraceDepth > 0))
                {
                    // Re-indents the first token of the line
                    outPos--;
                    // After the loop below, tokenEnd - outPos is the count of spaces and tabs
                    // copied from the source before this token.
                    int tokenEnd = outPos;
                    while(outPos != 0 && (textChars[outPos - 1] == ' ' || textChars[outPos - 1] == '\t'))
                        outPos--;
                    int column = 1;
                    int copyStart = outPos;
                    // The tab-step pass drops one leading tab, or up to tabSpaces leading spaces.
                    // Spaces are dropped only when the whitespace also held a tab or spans at
                    // least tabSpaces chars.
                    if(tabSpaces > 0)
                    {
                        if(textChars[copyStart] == '\t')
                        {
                            copyStart++;
                        } else
                        {
                            int gap = tokenEnd - outPos;
                            if(!wasFirst || gap >= tabSpaces)
                            {
                                for(int n = 0; n < tabSpaces; n++)
                                    if(textChars[copyStart] == ' ')
                                        copyStart++;

                            }
                        }
                    }
                    // shift is how many columns of source whitespace the prefix replaces: the
                    // prefix length minus indentWidth. For example, a 6-char prefix, indentWidth 0
                    // and eight source spaces give shift 6, so two spaces survive after the
                    // prefix.
                    int shift = lineStartPos - indentWidth - 1;
                    // On an adjusted pass, each nesting level absorbs indentAdjust more columns,
                    // capped at the whitespace present. With indentAdjust 1 at nesting 2, shift 6
                    // becomes 8 and all eight spaces vanish.
                    if(indentAdjust != 0 && wasFirst && tokenEnd - outPos > 0)
                    {
                        shift += stackIndent[depth] * indentAdjust;
                        if(shift > tokenEnd - outPos)
                            shift = tokenEnd - outPos;
                    }
                    // A negative shift means the prefix is shorter than needed. Filler flagged
                    // 0x200 is added up to indentWidth, then plain spaces for whatever shift
                    // remains.
                    if(shift < 0 && outPos - shift >= textChars.length)
                        ensureTextCapacity(outPos - shift);
                    int fill = indentWidth - (lineStartPos - 1);
                    for(; shift < 0 && fill > 0; shift++, fill--)
                    {
                        textFlags[outPos] = '\u0200';
                        textChars[outPos++] = '\u00cf';
                    }

                    for(; shift < 0; shift++)
                    {
                        textFlags[outPos] = '\0';
                        textChars[outPos++] = ' ';
                    }

                    // copyFrom starts at the kept whitespace and advances through shift columns of
                    // it, where a tab spans up to the next multiple of tabSize; whatever is left
                    // is copied after the prefix.
                    int copyFrom = sourceIndex - (tokenEnd - copyStart);
                    if(copyFrom < sourceIndex && sourceChars[copyFrom] == '\t')
                        column = TAB_WIDTH;
                    for(int n = 0; n < shift && copyFrom < sourceIndex; n++)
                    {
                        if(n + 1 >= column)
                        {
                            copyFrom++;
                            if(copyFrom < sourceIndex && sourceChars[copyFrom] == '\t')
                                column = (column / tabSize + 1) * tabSize;
                            else
                                column++;
                        }
                    }

                    if(outPos + Math.max(sourceIndex - copyFrom, 0) >= textChars.length)
                        ensureTextCapacity(outPos + Math.max(sourceIndex - copyFrom, 0) + 1);
                    while(copyFrom < sourceIndex)
                    {
                        textFlags[outPos] = '\0';
                        textChars[outPos++] = sourceChars[copyFrom++];
                    }
                    textFlags[outPos] = '\0';
                    textChars[outPos++] = sourceChars[sourceIndex];
                    // Only lines that start inside braces receive bits 1 and 2 on the re-indent
                    // path.
                    if(lineBraceDepth > 0)
                    {
                        spaceFlags[lineOffset] |= 1;
                        spaceFlags[lineOffset] |= 2;
                    }
                } else
                {
                    // Continuation and parenthesised lines keep their source whitespace; only a
                    // prefix shorter than indentWidth is topped up with filler in front of it.
                    if(lineStartPos <= indentWidth)
                    {
                        int fill = indentWidth - lineStartPos + 1;
                        if(outPos + fill >= textChars.length)
                            ensureTextCapacity(outPos + fill);
                        outPos--;
                        int tokenEnd = outPos;
                        while(outPos != 0 && (textChars[outPos - 1] == ' ' || textChars[outPos - 1] == '\t'))
                            outPos--;
                        int copyFrom = sourceIndex - (tokenEnd - outPos);
                        for(int n = 0; n < fill; n++)
                        {
                            textFlags[outPos] = '\u0200';
                            textChars[outPos++] = '\u00cf';
                        }

                        while(copyFrom < sourceIndex)
                        {
                            textFlags[outPos] = '\0';
                            textChars[outPos++] = sourceChars[copyFrom++];
                        }
                        textFlags[outPos] = '\0';
                        textChars[outPos++] = sourceChars[sourceIndex];
                    }
                    spaceFlags[lineOffset] |= 1;
                }
                lineStartPos = -1;
            }
            // At a source newline, the depths are sampled for the next line's decision and the
            // output line reached so far is recorded for this source line. lineOffset then
            // advances by the inserted breaks plus the newline itself, so a line that gained two
            // breaks moves it by 3.
            if(sourceChars[sourceIndex] == '\n')
            {
                lineParenDepth = parenDepth;
                lineBraceDepth = braceDepth;
                lineStarts[lineIndex++] = lineMark;
                lineOffset += newlineCount + 1;
                newlineCount = 0;
                continued = backslashContinues && sourceIndex != 0 && sourceChars[sourceIndex - 1] == '\\';
                // The newline sits at outPos - 1, and the new line's prefix is written right after
                // it.
                lineStartOffset = outPos - 1;
                appendChars(outChars, outFlags, outLength);
                atLineStart = 1;
                atLineEnd = 1;
                lineStartPos = outLength + 1;
                isFirstOnLine = true;
            }
            lineMark = lineOffset + newlineCount;
            for(; pending != 0; pending = sourceMarks[pending + 1])
                applyRule(sourceMarks[pending], pending);

            sourceIndex++;
        }
        // Trailing spaces and tabs are trimmed unless the last line continues with a backslash.
        if(!continued)
            for(; outPos > 0 && (textChars[outPos - 1] == ' ' || textChars[outPos - 1] == '\t'); outPos--);
        // If the output ends at a line start, or is empty, and that line is short, filler is added
        // until the line holds indentWidth chars after its newline.
        if(indentWidth > 0 && (outPos == 0 || atLineStart > 0) && outPos - lineStartOffset <= indentWidth)
        {
            if((outPos + indentWidth) - (outPos - lineStartOffset) + 1 >= textChars.length)
                ensureTextCapacity((outPos + indentWidth) - (outPos - lineStartOffset) + 1);
            while(outPos - lineStartOffset <= indentWidth)
            {
                textFlags[outPos] = '\u0200';
                textChars[outPos++] = '\u00cf';
            }
        }
        // A '\0' terminator ends the output, and lastIndex points at it.
        appendChar('\0');
        lineStarts[lineIndex] = lineOffset;
        outChars = null;
        sourceChars = null;
        FormattedSource result = new FormattedSource();
        result.chars = textChars;
        textChars = null;
        result.flags = textFlags;
        textFlags = null;
        result.lastIndex = outPos - 1;
        result.lineStarts = lineStarts;
        // spaceFlags must cover the last output line index, lineOffset + newlineCount.
        if(lineOffset + newlineCount >= spaceFlags.length)
        {
            byte grown[] = new byte[lineOffset + newlineCount + 1];
            System.arraycopy(spaceFlags, 0, grown, 0, spaceFlags.length);
            spaceFlags = grown;
        }
        result.spaceFlags = spaceFlags;
        if(histogramA != null)
        {
            // Formats again with the indent step that clearly dominates, if any
            int totalA = 0;
            for(int count : histogramA)
                totalA += count;

            int stepA = 0;
            for(int n = 1; n < histogramA.length - 1; n++)
                if(histogramA[n] > totalA * 0.85)
                {
                    stepA = n;
                    break;
                }

            int totalB = 0;
            for(int n = 0; n < histogramA.length; n++)
                totalB += histogramB[n];

            int stepB = 0;
            for(int n = 1; n < histogramB.length - 1; n++)
                if(histogramB[n] > totalB * 0.75)
                {
                    stepB = n;
                    break;
                }

            // A dominant step other than 3 triggers one more pass with indentAdjust = step - 3,
            // and a step from histogramB is also passed as tabSpaces; stepA 4, for example, reruns
            // with indentAdjust 1. Either rerun has a nonzero argument, so it builds no histograms
            // and cannot rerun again.
            if(stepA > 0 && stepA != 3)
                return formatWith(context, source, length, marks, stepA - 3, 0);
            if(stepB > 0 && stepA != 3)
                return formatWith(context, source, length, marks, stepB - 3, stepB);
            return result;
        }
        return result;
    }

    /**
     * Writes one char as copied text with flag 0 and counts a newline toward newlineCount. Unlike
     * the token helpers, it writes even while not emitting and leaves lineStartPos alone.
     */
    private void appendChar(char c)
    {
        if(outPos >= textChars.length)
            ensureTextCapacity(outPos + 1);
        textFlags[outPos] = '\0';
        textChars[outPos++] = c;
        if(c == '\n')
            newlineCount++;
        atLineStart = 0;
        atLineEnd = 0;
    }

    /**
     * Writes inserted text with the given flags, only while emitting and only for non-empty text,
     * and ends the line-start state. atLineEnd survives only when the flags, limited to bits
     * 0x200, 1 and 2, equal plain 0x200: 512 keeps it, while 513 and 514 clear it.
     */
    private void appendTokenText(String text, int flags)
    {
        int count = text.length();
        if(!emitting || count <= 0)
            return;
        if(outPos + count >= textChars.length)
            ensureTextCapacity(outPos + count);
        text.getChars(0, count, scratch, 0);
        Arrays.fill(textFlags, outPos, outPos + count, (char)flags);
        for(int n = 0; n < count; n++)
        {
            textChars[outPos++] = scratch[n];
            if(scratch[n] == '\n')
                newlineCount++;
        }

        atLineStart = 0;
        lineStartPos = -1;
        isFirstOnLine = false;
        if((flags & 0x203) != 512)
            atLineEnd = 0;
    }

    /**
     * Copies count chars of the prefix with their own flags onto the output. The first char that
     * is not plain inserted text clears atLineEnd, and the line then no longer counts as starting.
     */
    private void appendChars(char chars[], char flags[], int count)
    {
        if(!emitting || count <= 0)
            return;
        if(outPos + count >= textChars.length)
            ensureTextCapacity(outPos + count);
        for(int n = 0; n < count; n++)
        {
            textFlags[outPos] = flags[n];
            if((flags[n] & 0x203) != 512)
                atLineEnd = 0;
            textChars[outPos++] = chars[n];
            if(chars[n] == '\n')
                newlineCount++;
        }

        atLineStart = 0;
        lineStartPos = -1;
        isFirstOnLine = false;
    }

    /**
     * Copies the source chars after sourceIndex straight to the output until a newline or '\0',
     * advancing sourceIndex so the main loop resumes after them. It stops before any position that
     * carries a rule of another kind than 0x10000000 or 0x18000000; rules of those two kinds on
     * skipped positions are never applied.
     */
    private void skipToLineEnd()
    {
        if(!emitting)
            return;
        do
        {
            if(sourceChars[sourceIndex + 1] == '\n' || sourceChars[sourceIndex + 1] == 0)
                break;
            int mark = sourceMarks[sourceIndex + 1];
            for(; mark != 0; mark = sourceMarks[mark + 1])
            {
                int kind = sourceMarks[mark] & 0x7f000000;
                if(kind != 268435456 && kind != 402653184)
                    return;
            }

            appendChar(sourceChars[sourceIndex + 1]);
            sourceIndex++;
        } while(true);
    }

    /**
     * Returns the chars of s; a single-char string is also XORed with 0x7a first.
     */
    private static char[] decodeChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length < 2)
            chars[0] ^= 0x7a;
        return chars;
    }

    /**
     * XORs each char in place with the key combined with one of seven fixed values, picked by the
     * char's index modulo 7, then interns the result so equal entries share one String.
     */
    private static String decodeString(int key, char chars[])
    {
        char result[] = chars;
        int seed = key;
        int count = chars.length;
        for(int n = 0; n < count; result[n] = (char)(result[n] ^ (char)(seed ^ (n % 7 != 0 ? ((n % 7 != 1 ? ((n % 7 != 2 ? ((n % 7 != 3 ? ((n % 7 != 4 ? ((n % 7 != 5 ? 122 : 83)) : 2)) : 10)) : 101)) : 92)) : 73))), n++);
        return (new String(result)).intern();
    }
}
