/*
 * Supplies the array structure type for a GenericLinkedView along with a fixed display name.
 * getStructureType tries three sources in turn: the inherited structureType, then the instance the
 * view holds for ArrayStructureType, then a brand-new ArrayStructureType. toString returns a name
 * that toCharBuffer and decryptString build once, when the class is initialized.
 */
package solsavo.viewer.presentation;

class ArrayStructureTypeProvider extends StructureTypeSource {
    /**
     * The view is asked for an existing ArrayStructureType whenever no inherited structureType is
     * set.
     */
    final GenericLinkedView view;
    /**
     * This value is computed a single time during class initialization, and every toString call
     * returns the same interned String.
     */
    private static final String displayName = decryptString(29, toCharBuffer(""));

    ArrayStructureTypeProvider(GenericLinkedView view) {
        super(null);
        this.view = view;
    }

    @Override
    public GenericLinkedView.StructureType getStructureType() {
        if (structureType != null) {
           return structureType;
        }

        GenericLinkedView.StructureType type = view.getStructureType(GenericLinkedView.
                                                   ArrayStructureType.class);
        if (type != null) {
            return type;
        }
        // The new instance is not stored, so each call that reaches this line returns a different
        // object.
        return new GenericLinkedView.ArrayStructureType();
    }

    @Override
    public String toString() {
        return displayName;
    }

    // Decodes an obfuscated string constant.
    private static char[] toCharBuffer(String name) {
        char currentString[] = name.toCharArray();

        // A one-char array gets one extra XOR with 125, and a longer array comes back unchanged.
        if (currentString.length < 2) {
            currentString[0] ^= 125;
        }

        return currentString;
    }

    /**
     * Each char is XORed with numChars combined with one of seven fixed keys, picked by position
     * modulo 7. For example, position 9 gives 9 % 7 = 2 and uses case 2, and position 7 wraps back
     * to case 0. The result is interned.
     */
    private static String decryptString(int numChars, char currentString[]) {
        for (int strCount = 0, strLength = currentString.length; strCount < strLength; strCount++) {
            switch(strCount % 7) {
                case 0:
                    currentString[strCount] ^= (numChars ^ '|');
                    break;

                case 1:
                    currentString[strCount] ^= (numChars ^ 'X');
                    break;

                case 2:
                     currentString[strCount] ^= (numChars ^ ' ');
                     break;

                case 3:
                    currentString[strCount] ^= (numChars ^ '2');
                    break;

                case 4:
                    currentString[strCount] ^= (numChars ^ 'G');
                    break;

                case 5:
                    currentString[strCount] ^= (numChars ^ 'Y');
                    break;

                default:
                    currentString[strCount] ^= (numChars ^ '}');
                    break;
            };
        };
        return (new String(currentString)).intern();
    }
};
