package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The JVM opcode disassembler.
 */
public class BytecodeDisassembler {
    private static final int FLAG_BUILD_TEXT        = 0x01;
    private static final int FLAG_COLLECT_REFS      = 0x02;
    private static final int FLAG_COLLECT_OFFSETS   = 0x04;

    // Operand kind constants
    private static final int OPERAND_BYTE             = 1;
    private static final int OPERAND_SHORT            = 2;
    private static final int OPERAND_POOL_BYTE        = 3;
    private static final int OPERAND_POOL_SHORT       = 4;
    private static final int OPERAND_LOCAL_BYTE       = 5;
    private static final int OPERAND_IMPLICIT_0       = 6;
    private static final int OPERAND_IMPLICIT_1       = 7;
    private static final int OPERAND_IMPLICIT_2       = 8;
    private static final int OPERAND_IMPLICIT_3       = 9;
    private static final int OPERAND_LOCAL_INCREMENT  = 10;
    private static final int OPERAND_BRANCH_SHORT     = 11;
    private static final int OPERAND_BRANCH_INT       = 12;
    private static final int OPERAND_POOL_COUNT_ZERO  = 13;
    private static final int OPERAND_POOL_COUNT       = 14;
    private static final int OPERAND_TABLE_SWITCH     = 15;
    private static final int OPERAND_LOOKUP_SWITCH    = 16;
    private static final int OPERAND_ARRAY_TYPE       = 17;
    private static final int OPERAND_WIDE             = 18;
    private static final int OPERAND_MARKER           = 1;
    /**
     * The array type names.
     */
    private static String[] ARRAY_TYPE_NAMES;
    /**
     * The opcode table, indexed by opcode.
     */
    private static OpcodeInfo[] OPCODE_TABLE;
    /**
     * The string table.
     */
    private static final String[] STRING_TABLE;

    // decrypts the string table, then builds the lookup tables from it
    static {
        String[] STR_TABLE = new String[223];
        int STR_IDX = 0;
        String strBlock = "";
        int strLen = "".length();
        char blockSize = '\u0007';
        int globalIdx = -1;
        outer:
        while (true) {
            int keyBlk = 36;
            globalIdx++;
            String tempFragment = strBlock.substring(globalIdx, globalIdx + blockSize);
            int stageVal = -1;
            while (true) {
                String decrypted = decryptString(keyBlk, prepareKey(tempFragment));
                switch (stageVal) {
                    case 0: {
                        STR_TABLE[STR_IDX++] = decrypted;
                        if ((globalIdx += blockSize) < strLen) {
                            blockSize = strBlock.charAt(globalIdx);
                            break;
                        }
                        STRING_TABLE = STR_TABLE;
                        ARRAY_TYPE_NAMES = new String[] { STRING_TABLE[210], STRING_TABLE[118], STRING_TABLE[118], STRING_TABLE[118], STRING_TABLE[137],
                                STRING_TABLE[90], STRING_TABLE[172], STRING_TABLE[148], STRING_TABLE[70], STRING_TABLE[169], STRING_TABLE[180], STRING_TABLE[48] };
                        OPCODE_TABLE = new OpcodeInfo[] { new OpcodeInfo(STRING_TABLE[86], 0, 0), new OpcodeInfo(STRING_TABLE[136], 0, 0),
                                new OpcodeInfo(STRING_TABLE[49], 0, 0), new OpcodeInfo(STRING_TABLE[99], 0, 0), new OpcodeInfo(STRING_TABLE[40], 0, 0),
                                new OpcodeInfo(STRING_TABLE[120], 0, 0), new OpcodeInfo(STRING_TABLE[162], 0, 0), new OpcodeInfo(STRING_TABLE[200], 0, 0),
                                new OpcodeInfo(STRING_TABLE[106], 0, 0), new OpcodeInfo(STRING_TABLE[177], 0, 0), new OpcodeInfo(STRING_TABLE[93], 0, 0),
                                new OpcodeInfo(STRING_TABLE[75], 0, 0), new OpcodeInfo(STRING_TABLE[55], 0, 0), new OpcodeInfo(STRING_TABLE[54], 0, 0),
                                new OpcodeInfo(STRING_TABLE[111], 0, 0), new OpcodeInfo(STRING_TABLE[155], 0, 0), new OpcodeInfo(STRING_TABLE[39], 1, 0),
                                new OpcodeInfo(STRING_TABLE[63], 2, 0), new OpcodeInfo(STRING_TABLE[190], 3, 0), new OpcodeInfo(STRING_TABLE[19], 4, 0),
                                new OpcodeInfo(STRING_TABLE[181], 4, 0), new OpcodeInfo(STRING_TABLE[50], 5, 0), new OpcodeInfo(STRING_TABLE[156], 5, 0),
                                new OpcodeInfo(STRING_TABLE[191], 5, 0), new OpcodeInfo(STRING_TABLE[9], 5, 0), new OpcodeInfo(STRING_TABLE[130], 5, 0),
                                new OpcodeInfo(STRING_TABLE[37], 6, 0), new OpcodeInfo(STRING_TABLE[217], 7, 0), new OpcodeInfo(STRING_TABLE[0], 8, 0),
                                new OpcodeInfo(STRING_TABLE[124], 9, 0), new OpcodeInfo(STRING_TABLE[51], 6, 0), new OpcodeInfo(STRING_TABLE[149], 7, 0),
                                new OpcodeInfo(STRING_TABLE[127], 8, 0), new OpcodeInfo(STRING_TABLE[113], 9, 0), new OpcodeInfo(STRING_TABLE[158], 6, 0),
                                new OpcodeInfo(STRING_TABLE[215], 7, 0), new OpcodeInfo(STRING_TABLE[203], 8, 0), new OpcodeInfo(STRING_TABLE[212], 9, 0),
                                new OpcodeInfo(STRING_TABLE[110], 6, 0), new OpcodeInfo(STRING_TABLE[56], 7, 0), new OpcodeInfo(STRING_TABLE[46], 8, 0),
                                new OpcodeInfo(STRING_TABLE[35], 9, 0), new OpcodeInfo(STRING_TABLE[115], 6, 0), new OpcodeInfo(STRING_TABLE[145], 7, 0),
                                new OpcodeInfo(STRING_TABLE[87], 8, 0), new OpcodeInfo(STRING_TABLE[179], 9, 0), new OpcodeInfo(STRING_TABLE[216], 0, 0),
                                new OpcodeInfo(STRING_TABLE[30], 0, 0), new OpcodeInfo(STRING_TABLE[178], 0, 0), new OpcodeInfo(STRING_TABLE[47], 0, 0),
                                new OpcodeInfo(STRING_TABLE[117], 0, 0), new OpcodeInfo(STRING_TABLE[108], 0, 0), new OpcodeInfo(STRING_TABLE[91], 0, 0),
                                new OpcodeInfo(STRING_TABLE[103], 0, 0), new OpcodeInfo(STRING_TABLE[6], 5, 0), new OpcodeInfo(STRING_TABLE[138], 5, 0),
                                new OpcodeInfo(STRING_TABLE[171], 5, 0), new OpcodeInfo(STRING_TABLE[32], 5, 0), new OpcodeInfo(STRING_TABLE[85], 5, 0),
                                new OpcodeInfo(STRING_TABLE[25], 6, 0), new OpcodeInfo(STRING_TABLE[2], 7, 0), new OpcodeInfo(STRING_TABLE[42], 8, 0),
                                new OpcodeInfo(STRING_TABLE[126], 9, 0), new OpcodeInfo(STRING_TABLE[208], 6, 0), new OpcodeInfo(STRING_TABLE[141], 7, 0),
                                new OpcodeInfo(STRING_TABLE[96], 8, 0), new OpcodeInfo(STRING_TABLE[77], 9, 0), new OpcodeInfo(STRING_TABLE[163], 6, 0),
                                new OpcodeInfo(STRING_TABLE[79], 7, 0), new OpcodeInfo(STRING_TABLE[164], 8, 0), new OpcodeInfo(STRING_TABLE[28], 9, 0),
                                new OpcodeInfo(STRING_TABLE[119], 6, 0), new OpcodeInfo(STRING_TABLE[20], 7, 0), new OpcodeInfo(STRING_TABLE[4], 8, 0),
                                new OpcodeInfo(STRING_TABLE[125], 9, 0), new OpcodeInfo(STRING_TABLE[195], 6, 0), new OpcodeInfo(STRING_TABLE[193], 7, 0),
                                new OpcodeInfo(STRING_TABLE[152], 8, 0), new OpcodeInfo(STRING_TABLE[154], 9, 0), new OpcodeInfo(STRING_TABLE[43], 0, 0),
                                new OpcodeInfo(STRING_TABLE[58], 0, 0), new OpcodeInfo(STRING_TABLE[192], 0, 0), new OpcodeInfo(STRING_TABLE[121], 0, 0),
                                new OpcodeInfo(STRING_TABLE[202], 0, 0), new OpcodeInfo(STRING_TABLE[104], 0, 0), new OpcodeInfo(STRING_TABLE[102], 0, 0),
                                new OpcodeInfo(STRING_TABLE[174], 0, 0), new OpcodeInfo(STRING_TABLE[161], 0, 0), new OpcodeInfo(STRING_TABLE[209], 0, 0),
                                new OpcodeInfo(STRING_TABLE[101], 0, 0), new OpcodeInfo(STRING_TABLE[184], 0, 0), new OpcodeInfo(STRING_TABLE[60], 0, 0),
                                new OpcodeInfo(STRING_TABLE[69], 0, 0), new OpcodeInfo(STRING_TABLE[146], 0, 0), new OpcodeInfo(STRING_TABLE[17], 0, 0),
                                new OpcodeInfo(STRING_TABLE[36], 0, 0), new OpcodeInfo(STRING_TABLE[189], 0, 0), new OpcodeInfo(STRING_TABLE[82], 0, 0),
                                new OpcodeInfo(STRING_TABLE[132], 0, 0), new OpcodeInfo(STRING_TABLE[76], 0, 0), new OpcodeInfo(STRING_TABLE[29], 0, 0),
                                new OpcodeInfo(STRING_TABLE[97], 0, 0), new OpcodeInfo(STRING_TABLE[64], 0, 0), new OpcodeInfo(STRING_TABLE[167], 0, 0),
                                new OpcodeInfo(STRING_TABLE[165], 0, 0), new OpcodeInfo(STRING_TABLE[160], 0, 0), new OpcodeInfo(STRING_TABLE[52], 0, 0),
                                new OpcodeInfo(STRING_TABLE[107], 0, 0), new OpcodeInfo(STRING_TABLE[150], 0, 0), new OpcodeInfo(STRING_TABLE[83], 0, 0),
                                new OpcodeInfo(STRING_TABLE[197], 0, 0), new OpcodeInfo(STRING_TABLE[128], 0, 0), new OpcodeInfo(STRING_TABLE[186], 0, 0),
                                new OpcodeInfo(STRING_TABLE[71], 0, 0), new OpcodeInfo(STRING_TABLE[182], 0, 0), new OpcodeInfo(STRING_TABLE[78], 0, 0),
                                new OpcodeInfo(STRING_TABLE[84], 0, 0), new OpcodeInfo(STRING_TABLE[72], 0, 0), new OpcodeInfo(STRING_TABLE[68], 0, 0),
                                new OpcodeInfo(STRING_TABLE[67], 0, 0), new OpcodeInfo(STRING_TABLE[185], 0, 0), new OpcodeInfo(STRING_TABLE[188], 0, 0),
                                new OpcodeInfo(STRING_TABLE[100], 0, 0), new OpcodeInfo(STRING_TABLE[139], 0, 0), new OpcodeInfo(STRING_TABLE[198], 0, 0),
                                new OpcodeInfo(STRING_TABLE[73], 0, 0), new OpcodeInfo(STRING_TABLE[5], 0, 0), new OpcodeInfo(STRING_TABLE[13], 0, 0),
                                new OpcodeInfo(STRING_TABLE[196], 0, 0), new OpcodeInfo(STRING_TABLE[134], 0, 0), new OpcodeInfo(STRING_TABLE[7], 0, 0),
                                new OpcodeInfo(STRING_TABLE[142], 0, 0), new OpcodeInfo(STRING_TABLE[1], 10, 0), new OpcodeInfo(STRING_TABLE[105], 0, 0),
                                new OpcodeInfo(STRING_TABLE[8], 0, 0), new OpcodeInfo(STRING_TABLE[170], 0, 0), new OpcodeInfo(STRING_TABLE[57], 0, 0),
                                new OpcodeInfo(STRING_TABLE[204], 0, 0), new OpcodeInfo(STRING_TABLE[173], 0, 0), new OpcodeInfo(STRING_TABLE[41], 0, 0),
                                new OpcodeInfo(STRING_TABLE[214], 0, 0), new OpcodeInfo(STRING_TABLE[143], 0, 0), new OpcodeInfo(STRING_TABLE[18], 0, 0),
                                new OpcodeInfo(STRING_TABLE[11], 0, 0), new OpcodeInfo(STRING_TABLE[205], 0, 0), new OpcodeInfo(STRING_TABLE[38], 0, 0),
                                new OpcodeInfo(STRING_TABLE[14], 0, 0), new OpcodeInfo(STRING_TABLE[80], 0, 0), new OpcodeInfo(STRING_TABLE[12], 0, 0),
                                new OpcodeInfo(STRING_TABLE[201], 0, 0), new OpcodeInfo(STRING_TABLE[129], 0, 0), new OpcodeInfo(STRING_TABLE[175], 0, 0),
                                new OpcodeInfo(STRING_TABLE[133], 0, 0), new OpcodeInfo(STRING_TABLE[21], 11, 0), new OpcodeInfo(STRING_TABLE[31], 11, 0),
                                new OpcodeInfo(STRING_TABLE[45], 11, 0), new OpcodeInfo(STRING_TABLE[61], 11, 0), new OpcodeInfo(STRING_TABLE[59], 11, 0),
                                new OpcodeInfo(STRING_TABLE[27], 11, 0), new OpcodeInfo(STRING_TABLE[53], 11, 0), new OpcodeInfo(STRING_TABLE[159], 11, 0),
                                new OpcodeInfo(STRING_TABLE[147], 11, 0), new OpcodeInfo(STRING_TABLE[122], 11, 0), new OpcodeInfo(STRING_TABLE[176], 11, 0),
                                new OpcodeInfo(STRING_TABLE[15], 11, 0), new OpcodeInfo(STRING_TABLE[22], 11, 0), new OpcodeInfo(STRING_TABLE[207], 11, 0),
                                new OpcodeInfo(STRING_TABLE[16], 11, 0), new OpcodeInfo(STRING_TABLE[23], 11, 0), new OpcodeInfo(STRING_TABLE[34], 5, 0),
                                new OpcodeInfo(STRING_TABLE[65], 15, 0), new OpcodeInfo(STRING_TABLE[151], 16, 0), new OpcodeInfo(STRING_TABLE[213], 0, 1),
                                new OpcodeInfo(STRING_TABLE[66], 0, 1), new OpcodeInfo(STRING_TABLE[183], 0, 1), new OpcodeInfo(STRING_TABLE[116], 0, 1),
                                new OpcodeInfo(STRING_TABLE[26], 0, 1), new OpcodeInfo(STRING_TABLE[62], 0, 1), new OpcodeInfo(STRING_TABLE[221], 4, 0),
                                new OpcodeInfo(STRING_TABLE[168], 4, 0), new OpcodeInfo(STRING_TABLE[88], 4, 0), new OpcodeInfo(STRING_TABLE[95], 4, 0),
                                new OpcodeInfo(STRING_TABLE[112], 4, 0), new OpcodeInfo(STRING_TABLE[219], 4, 0), new OpcodeInfo(STRING_TABLE[206], 4, 0),
                                new OpcodeInfo(STRING_TABLE[114], 13, 0), new OpcodeInfo(STRING_TABLE[220], 13, 0), new OpcodeInfo(STRING_TABLE[92], 4, 0),
                                new OpcodeInfo(STRING_TABLE[166], 17, 0), new OpcodeInfo(STRING_TABLE[194], 4, 0), new OpcodeInfo(STRING_TABLE[144], 0, 0),
                                new OpcodeInfo(STRING_TABLE[81], 0, 0), new OpcodeInfo(STRING_TABLE[140], 4, 0), new OpcodeInfo(STRING_TABLE[98], 4, 0),
                                new OpcodeInfo(STRING_TABLE[3], 0, 0), new OpcodeInfo(STRING_TABLE[218], 0, 0), new OpcodeInfo(STRING_TABLE[44], 18, 0),
                                new OpcodeInfo(STRING_TABLE[74], 14, 0), new OpcodeInfo(STRING_TABLE[199], 11, 0), new OpcodeInfo(STRING_TABLE[187], 11, 0),
                                new OpcodeInfo(STRING_TABLE[24], 12, 0), new OpcodeInfo(STRING_TABLE[153], 12, 0), new OpcodeInfo(STRING_TABLE[94], 0, 0),
                                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                                new OpcodeInfo(STRING_TABLE[89], 0, 0),
                                new OpcodeInfo(STRING_TABLE[109], 0, 0) };
                        break outer;
                    }
                    default:
                        STR_TABLE[STR_IDX++] = decrypted;
                        if ((globalIdx += blockSize) < strLen) {
                            blockSize = strBlock.charAt(globalIdx);
                            continue outer;
                        }
                        strBlock = "";
                        strLen = "".length();
                        blockSize = '\t';
                        globalIdx = -1;
                        break;
                }
                keyBlk = 66;
                globalIdx++;
                tempFragment = strBlock.substring(globalIdx, globalIdx + blockSize);
                stageVal = 0;
            }
        }
    }

    /**
     * Formats a constant pool reference.
     *
     * @param index  the index
     *
     * @return       the string
     */
    public static String formatPoolRef(int index) {
        return STRING_TABLE[131] + index + "";
    }

    /**
     * Disassembles the specified opcode array.
     *
     * @param opcodes  the opcode array
     * @param length   the array length
     *
     * @return         the disassembly
     */
    public static String disassemble(byte[] opcodes, int length) {
        DecodeResult decoded = decodeInstructions(opcodes, length, -1, FLAG_BUILD_TEXT);
        return decoded.text;
    }

    /**
     * Finds opcodes that reference the specified pool index.
     *
     * @param opcodes       the opcode array
     * @param length        the array length
     * @param poolIndex   the pool index
     *
     * @return              the opcode indexes
     */
    public static int[] findReferences(byte[] opcodes, int length, int poolIndex) {
        DecodeResult decoded = decodeInstructions(opcodes, length, poolIndex, FLAG_COLLECT_REFS);

        int[] array = new int[decoded.references.size()];
        int count = 0;
        for (Integer index : decoded.references) {
            array[count++] = index.intValue();
        }
        Arrays.sort(array);

        return array;
    }

    /**
     * Returns a list of instruction offsets for the specified opcode array.
     *
     * @param opcodes  the opcode array
     * @param length   the array length
     *
     * @return         the instruction offsets
     */
    public static List<Integer> instructionOffsets(byte[] opcodes, int length) {
        DecodeResult decoded = decodeInstructions(opcodes, length, -1, FLAG_COLLECT_OFFSETS);

        return decoded.offsets;
    }

    /**
     * Formats a local variable reference.
     *
     * @param index  the local index
     *
     * @return       the string
     */
    public static String formatLocalRef(int index) {
        return STRING_TABLE[157] + index + "";
    }

    private static void appendIfBuilding(StringBuilder disassembled, String text) {
        if (disassembled == null) {
            return;
        }
        disassembled.append(text);
    }

    private static DecodeResult decodeInstructions(byte[] opcodes, int length, int poolIndex, int flags) {
        StringBuilder disassembled = null;
        Set<Integer> references = null;
        List<Integer> offsets = null;

        byte opcode;          // the opcode
        int index;            // the opcode index
        int startIndex = 0;   // the index of the current opcode (used for calculating addresses)
        int operandIndex;     // the operand index
        int operandIndex2;    // an additional operand index
        boolean wide = false; // the previous opcode was a wide prefix

        if ((flags & FLAG_BUILD_TEXT) != 0) {
            disassembled = new StringBuilder();
        }
        if ((flags & FLAG_COLLECT_REFS) != 0) {
            references = new HashSet<Integer>();
        }
        if ((flags & FLAG_COLLECT_OFFSETS) != 0) {
            offsets = new ArrayList<Integer>();
        }

        index = 0;
        while (index < length) {
            startIndex = index;
            // get the opcode
            opcode = opcodes[index];
            // add the opcode's index as the prefix
            if (!wide) {
                appendIfBuilding(disassembled, index + STRING_TABLE[33]);
            }
            // get the mnemonic for the opcode
            if (OPCODE_TABLE[opcode & 0xFF] == null) {
                appendIfBuilding(disassembled, STRING_TABLE[10]);
                break;
            }
            if (offsets != null && (OPCODE_TABLE[opcode & 0xFF].flags & OPERAND_MARKER) != 0) {
                offsets.add(index);
            }
            index++;
            // set the mnemonic
            appendIfBuilding(disassembled, OPCODE_TABLE[opcode & 0xFF].mnemonic);

            // get the operand kind
            switch (OPCODE_TABLE[opcode & 0xFF].kind) {
                // 8-bit operand
                case OPERAND_BYTE:
                    byte operand = opcodes[index++];
                    appendIfBuilding(disassembled, operand + "");
                    break;

                // 16-bit operand
                case OPERAND_SHORT:
                    int value = ((opcodes[index++] & 0xFF) << 8) + (opcodes[index++] & 0xFF);
                    appendIfBuilding(disassembled, value + "");
                    break;

                // 8-bit array index into the pool items
                case OPERAND_POOL_BYTE:
                    int pool8Index = (opcodes[index++] & 0xFF);
                    if (references != null && pool8Index == poolIndex) {
                        references.add(startIndex);
                    }
                    appendIfBuilding(disassembled, formatPoolRef(pool8Index) + "");
                    break;

                // 16-bit array index into the pool items
                case OPERAND_POOL_SHORT:
                    int pool16high = (opcodes[index++] & 0xFF);
                    int pool16low = (opcodes[index++] & 0xFF);
                    int pool16Index = (pool16high << 8) | pool16low;
                    if (references != null && pool16Index == poolIndex) {
                        references.add(startIndex);
                    }
                    appendIfBuilding(disassembled, formatPoolRef(pool16Index) + "");
                    break;

                // 8-bit local index (16-bit after a wide prefix)
                case OPERAND_LOCAL_BYTE:
                    operandIndex = opcodes[index++] & 0xFF;
                    if (wide) {
                        operandIndex = (operandIndex << 8) + (opcodes[index++] & 0xFF);
                    }
                    appendIfBuilding(disassembled, formatLocalRef(operandIndex) + "");
                    break;

                // (local index, signed increment) operands
                case OPERAND_LOCAL_INCREMENT:
                    operandIndex = opcodes[index++] & 0xFF;
                    if (wide) {
                        operandIndex = (operandIndex << 8) + (opcodes[index++] & 0xFF);
                    }
                    operandIndex2 = opcodes[index++];
                    if (wide) {
                        operandIndex2 = (operandIndex2 << 8) + (opcodes[index++] & 0xFF);
                    }
                    appendIfBuilding(disassembled, formatLocalRef(operandIndex) + STRING_TABLE[135] + operandIndex2);
                    break;

                // 16-bit instruction offset
                case OPERAND_BRANCH_SHORT:
                    operandIndex = (opcodes[index++] << 8) + (opcodes[index++] & 0xFF);
                    appendIfBuilding(disassembled, (startIndex + operandIndex) + "");
                    break;

                // 32-bit instruction offset
                case OPERAND_BRANCH_INT:
                    operandIndex = (opcodes[index++] << 24) + ((opcodes[index++] & 0xFF) << 16) +
                                   ((opcodes[index++] & 0xFF) << 8) + (opcodes[index++] & 0xFF);
                    appendIfBuilding(disassembled, (startIndex + operandIndex) + "");
                    break;

                // (16-bit index, 8-bit arguments, 8-bit zero) operands
                case OPERAND_POOL_COUNT_ZERO:
                    operandIndex = ((opcodes[index++] & 0xFF) << 8) + (opcodes[index++] & 0xFF);
                    operandIndex2 = opcodes[index++];
                    if (references != null && operandIndex == poolIndex) {
                        references.add(startIndex);
                    }
                    // the last operand is unused
                    index++;
                    appendIfBuilding(disassembled, formatPoolRef(operandIndex) + STRING_TABLE[222] + operandIndex2);
                    break;

                // (16-bit index, 8-bit arguments) operands
                case OPERAND_POOL_COUNT:
                    operandIndex = ((opcodes[index++] & 0xFF) << 8) + (opcodes[index++] & 0xFF);
                    operandIndex2 = opcodes[index++];
                    if (references != null && operandIndex == poolIndex) {
                        references.add(startIndex);
                    }
                    appendIfBuilding(disassembled, formatPoolRef(operandIndex) + STRING_TABLE[222] + operandIndex2);
                    break;

                // 'tableswitch' operands
                case OPERAND_TABLE_SWITCH:
                    // operands are aligned on a 4-byte boundary
                    index = ((index + 3) / 4) * 4;
                    index += 4; // the default offset
                    // get low value
                    int low = (opcodes[index++] << 24) + ((opcodes[index++] & 0xFF) << 16) +
                              ((opcodes[index++] & 0xFF) << 8) + (opcodes[index++] & 0xFF);
                    // get high value
                    int high = (opcodes[index++] << 24) + ((opcodes[index++] & 0xFF) << 16) +
                               ((opcodes[index++] & 0xFF) << 8) + (opcodes[index++] & 0xFF);
                    // the list of offsets
                    for (int i = low; i <= high; i++) {
                        int offset = (opcodes[index++] << 24) + ((opcodes[index++] & 0xFF) << 16) +
                                     ((opcodes[index++] & 0xFF) << 8) + (opcodes[index++] & 0xFF);
                        appendIfBuilding(disassembled, STRING_TABLE[211] + (startIndex + offset));
                    }
                    break;

                // 'lookupswitch' operands
                case OPERAND_LOOKUP_SWITCH:
                    // operands are aligned on a 4-byte boundary
                    index = ((index + 3) / 4) * 4;
                    index += 4; // the default offset
                    // total occurrences
                    int occurrences = ((opcodes[index++] & 0xFF) <<24) + ((opcodes[index++] & 0xFF) << 16) +
                                      ((opcodes[index++] & 0xFF) << 8) + (opcodes[index++] & 0xFF);
                    // the list of key-offset pairs
                    for (int i = 0; i < occurrences; i++) {
                        int key = (opcodes[index++] << 24) + ((opcodes[index++] & 0xFF) << 16) +
                                     ((opcodes[index++] & 0xFF) << 8) + (opcodes[index++] & 0xFF);
                        int offset = (opcodes[index++] << 24) + ((opcodes[index++] & 0xFF) << 16) +
                                     ((opcodes[index++] & 0xFF) << 8) + (opcodes[index++] & 0xFF);
                        appendIfBuilding(disassembled, STRING_TABLE[123] + key + STRING_TABLE[222] + (startIndex + offset));
                    }
                    break;

                // 8-bit array type index
                case OPERAND_ARRAY_TYPE:
                    operandIndex = opcodes[index++];
                    if (operandIndex < 0 || operandIndex > 11) {
                        operandIndex = 0;
                    }
                    appendIfBuilding(disassembled, ARRAY_TYPE_NAMES[operandIndex] + "");
                    break;

                // wide prefix: the next opcode reads 16-bit local indexes
                case OPERAND_WIDE:
                    wide = true;
                    appendIfBuilding(disassembled, "");
                    continue;

                default:
                    break;
            }

            // reset the wide prefix state
            wide = false;
            appendIfBuilding(disassembled, "");
        }

        DecodeResult result = new DecodeResult();
        if (disassembled != null) {
            result.text = disassembled.toString();
        }
        result.references = references;
        result.offsets = offsets;
        return result;
    }

    private static char[] prepareKey(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2b;
        }
        return chars;
    }

    private static String decryptString(int key, char[] encryptedChars) {
        // XOR each character with the key and a mask picked by its position
        int l = encryptedChars.length;
        for (int i = 0; l > i; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 36;
                    break;
                case 5:
                    mask = 66;
                    break;
                default:
                    mask = 43;
                    break;
            }
            encryptedChars[i] ^= (key ^ mask);
        }
        return (new String(encryptedChars)).intern();
    }
}
