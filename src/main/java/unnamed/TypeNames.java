package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Useful operations on string representations of Java data types.
 */
public class TypeNames {
    /**
     * Convert a method descriptor of the form <code>(</code><i>arg-types</i><code>)</code><i>return-type</i>
     * into a readable form: the return type, the method name and the formatted argument types.
     * Without a leading parenthesis the signature is read as a single type.
     * @param signature Method descriptor or single type descriptor
     * @param methodName Name of the method, inserted after the return type
     * @param mentionedTypes A collection that receives every formatted type name.
     * {@code null} if the set of types is not needed
     * @return The formatted signature.
     */
    public static String formatMethod(String signature, String methodName,
                                      Set<String> mentionedTypes) {
        signature = signature.trim();
        int pos = 0;  // position in signature
        int size = signature.length();

        // a leading "(" starts the argument list
        if ((pos < size) && (signature.charAt(pos) == '(')) {
            ++pos;
            StringBuilder sb = new StringBuilder();
            sb.append('(');
            int arg = 0;  // number of arguments found
            int[] scratch = new int[1];
            while ((pos < size) && (signature.charAt(pos) != ')')) {
                // convert individual argument
                if (arg > 0) {
                    sb.append(',');
                }
                String argType = readTypeName(signature, pos, scratch);
                if (mentionedTypes != null) {
                    mentionedTypes.add(argType);
                }
                sb.append(argType);
                pos = scratch[0];
                ++arg;
            }
            ++pos; // advance pos over ")"
            sb.append(')');
            // append the return type
            String returnType = readTypeName(signature, pos, null);
            if (mentionedTypes != null) {
                mentionedTypes.add(returnType);
            }
            return returnType + " " + methodName + sb.toString();
        }
        // otherwise the signature is a single type
        String returnType = readTypeName(signature, pos, null);
        if (mentionedTypes != null) {
            mentionedTypes.add(returnType);
        }
        return returnType + " " + methodName;
    }

    /**
     * Convert a type name from internalized form to an english-like string form.
     * If {@code scratch} is not {@code null}, its first element receives the position
     * just after the type that was read.
     */
    public static String readTypeName(String name, int cursor, int[] scratch) {
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        int lim = name.length();
        // for arrays, gather the depth
        while ((cursor < lim) && (name.charAt(cursor) == '[')) {
            ++cursor;
            ++depth;
        }
        // gather the base type
        if ((cursor < lim) && (name.charAt(cursor) == 'L')) {
            ++cursor;
            int semicolon = name.indexOf(';', cursor);
            if (semicolon >= 0) {
                sb.append(name.substring(cursor, semicolon).replace('/', '.'));
                cursor = semicolon + 1;
            }
        }
        else {
            String pname = primitiveName(name.charAt(cursor));
            ++cursor;
            if (pname != null) {
                sb.append(pname);
            }
        }
        // Now add on the array part
        for (int n = 0; n < depth; n++) {
            sb.append(decodeString[30]);
        }
        if (scratch != null) {
            scratch[0] = cursor;
        }
        return sb.toString();
    }

    /**
     * Display name for primitive characters in signatures.
     */
    public static String primitiveName(char key) {
        if (primitiveNames == null) {
            Map<String, String> map = new HashMap<String, String>(8);
            map.put("", decodeString[37]);
            map.put("", decodeString[29]);
            map.put("", decodeString[13]);
            map.put("", decodeString[5]);
            map.put("", decodeString[7]);
            map.put("", decodeString[24]);
            map.put("", decodeString[38]);
            map.put("", decodeString[6]);
            map.put("", decodeString[23]);
            primitiveNames = map;
        }
        return primitiveNames.get(String.valueOf(key));
    }

    /**
     * Descriptor for a primitive type name, or {@code null} if the name is not a primitive type.
     */
    public static String primitiveDescriptor(String typeName) {
        if (primitiveDescriptors == null) {
            Map<String, String> map = new HashMap<String, String>(8);
            map.put(decodeString[0], "");
            map.put(decodeString[12], "");
            map.put(decodeString[9], "");
            map.put(decodeString[18], "");
            map.put(decodeString[34], "");
            map.put(decodeString[22], "");
            map.put(decodeString[1], "");
            map.put(decodeString[35], "");
            map.put(decodeString[3], "");
            primitiveDescriptors = map;
        }
        return primitiveDescriptors.get(typeName);
    }

    /**
     * Error text for invalid identifiers, {@code null} if the identifier is valid
     */
    public static String identifierProblem(String candidate) {
        // an empty identifier is invalid
        if (candidate.length() == 0) {
            return decodeString[25];
        }
        // verify first char
        if (!Character.isJavaIdentifierStart(candidate.charAt(0))) {
            return "" + candidate.charAt(0) + decodeString[21];
        }
        // verify subsequent chars
        for (int idx = 1; idx < candidate.length(); ++idx) {
            if (!Character.isJavaIdentifierPart(candidate.charAt(idx))) {
                return "" + candidate.charAt(idx) + decodeString[11];
            }
        }
        return null;
    }

    /**
     * Verify that a namestring uses legitimate identifiers
     */
    public static String firstInvalidIdentifier(String candidate, boolean dimensions) {
        int bracket = candidate.indexOf('[');
        if (dimensions && (bracket >= 0)) {
            // strip through any trailing "[]", but no middle "[]"
            int head = candidate.length();
            while ((head > 2) && (candidate.charAt(head - 1) == ']') && (candidate.charAt(head - 2) == '[')) {
                head -= 2;
            }
            candidate = candidate.substring(0, head);
        }
        // split into identifiers
        String[] parts = candidate.split(decodeString[26]);
        for (String identifier : parts) {
            String problem = identifierProblem(identifier);
            if (problem != null) {
                return problem;
            }
        }
        return null;
    }

    /**
     * Parse a method declaration into its descriptor (element 0) and its name (element 1).
     */
    public static String[] parseMethodSignature(String pretext) throws ParseException {
        String stripPattern = decodeString[36];

        String text = pretext.replaceAll(stripPattern, "");

        String[] pair = new String[2];
        Matcher parse = methodPattern.matcher(text);
        if (!parse.find(0)) {
            throw new ParseException(decodeString[27] + pretext + decodeString[33]);
        }
        // verify the return type uses valid java identifiers
        String beforeargs = text.substring(0, parse.start());
        String invalidIdentifier = firstInvalidIdentifier(beforeargs, true);
        if (invalidIdentifier != null) {
            throw new ParseException("" + beforeargs + decodeString[10] + invalidIdentifier);
        }

        // Break apart the method name
        int c = parse.end();
        int newend = text.indexOf('(', c);
        if (newend < (c + 1)) {
            throw new ParseException(decodeString[15] + text.substring(c) + decodeString[14]);
        }
        String mainName = text.substring(c, newend).trim();
        if (!mainName.equals(decodeString[4]) && !mainName.equals(decodeString[20])) {
            invalidIdentifier = firstInvalidIdentifier(mainName, false);
        }
        if (invalidIdentifier != null) {
            throw new ParseException("" + mainName + decodeString[32] + invalidIdentifier);
        }
        pair[1] = mainName;

        int rp = text.indexOf(')', newend + 1);
        if (rp < 0) {
            throw new ParseException(decodeString[8] + text.substring(newend) + decodeString[14]);
        }

        // split away arguments
        String[] argPieces = text.substring(newend + 1, rp).split("", 0);

        // Convert the items into the internal format
        StringBuilder internal = new StringBuilder();
        internal.append('(');
        for (String each : argPieces) {
            // skip any empty arguments
            String argument = each.trim();
            if (argument.length() == 0) {
                continue;
            }
            internal.append(toDescriptor(argument));
        }
        internal.append(')');
        internal.append(toDescriptor(beforeargs));
        // pack up the result
        pair[0] = internal.toString();
        return pair;
    }

    /**
     * Convert a readable type name, possibly followed by "[]" pairs, into its descriptor form.
     */
    public static String toDescriptor(String typeName) throws ParseException {
        String stripped = typeName.replaceAll(decodeString[31], "").replaceAll(decodeString[17], "").replaceAll(decodeString[16], "");
        int end = stripped.length();
        int dims = 0;
        // count the trailing "[]" pairs
        while (stripped.charAt(end - 1) == ']') {
            end--;
            if (stripped.charAt(end - 1) != '[') {
                throw new ParseException(decodeString[2] + typeName + decodeString[14]);
            }
            end--;
            dims++;
        }
        String base = stripped.substring(0, end);
        String primitive = primitiveDescriptor(base);
        String descriptor;
        if (primitive != null) {
            descriptor = primitive;
        } else {
            String problem = firstInvalidIdentifier(base, false);
            if (problem != null) {
                throw new ParseException("" + base + decodeString[19] + problem);
            }
            String slashed = base.replace('.', '/');
            descriptor = "" + slashed + "";
        }
        if (dims == 0) {
            return descriptor;
        }
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < dims; n++) {
            sb.append('[');
        }
        sb.append(descriptor);
        return sb.toString();
    }

    private static Pattern methodPattern;
    private static Map<String, String> primitiveDescriptors;
    private static Map<String, String> primitiveNames;

    private static final String[] decodeString;
    static{
        String[] sTable = new String[39];
        int sCount = 0;
        String sEnc = "";
        int sLen = sEnc.length();
        char sLenChar = 4;
        int sIdx = -1;
        decode:
        while (true) {
            int keyIdx = 86;
            sIdx++;
            String keyStr = sEnc.substring(sIdx, sIdx + sLenChar);
            boolean secondPass = false;
            while (true) {
                // decrypt it
                String currStr = decryptString(keyIdx, toKeyChars(keyStr));
                sTable[sCount++] = currStr;
                if (secondPass) {
                    if ((sIdx += sLenChar) >= sLen) {
                        break decode;
                    }
                    sLenChar = sEnc.charAt(sIdx);
                } else {
                    if ((sIdx += sLenChar) < sLen) {
                        sLenChar = sEnc.charAt(sIdx);
                        continue decode;
                    }
                    sEnc = "";
                    sLen = sEnc.length();
                    sLenChar = 4;
                    sIdx = -1;
                }
                keyIdx = 34;
                sIdx++;
                keyStr = sEnc.substring(sIdx, sIdx + sLenChar);
                secondPass = true;
            }
        }
        decodeString = sTable;
        methodPattern = Pattern.compile(decodeString[28]);
    }

    private static char[] toKeyChars(String sEnc){
        char[] keyChar = sEnc.toCharArray();
        if(keyChar.length < 2){
           keyChar[0] ^= 0x7d;
        }
        return keyChar;
    }

    private static String decryptString(int keyIdx, char[] keyChar){
        int sLen = keyChar.length;
        for(int currIdx = 0; sLen > currIdx; currIdx++){
            keyChar[currIdx] ^= (keyIdx ^ (currIdx % 7 == 0 ? 'A':
                    (currIdx % 7 == 1 ? '|':
                            (currIdx % 7 == 2 ? '.':
                                    (currIdx % 7 == 3 ? 'u':
                                            (currIdx % 7 == 4 ? 0x17:
                                                    (currIdx % 7 == 5 ? 0xe:'}')))))));
        }
        return new String(keyChar).intern();
    }
}
