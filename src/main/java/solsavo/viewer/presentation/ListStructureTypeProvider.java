/*
 * Supplies the list structure type for a GenericLinkedView and a display name. getStructureType
 * returns the inherited structureType if it is set, else the view's ListStructureType instance,
 * else a fresh ListStructureType. toString gives a name decoded once at class initialization
 * through toCharBuffer and then decryptString with key 56.
 */
package solsavo.viewer.presentation;

class ListStructureTypeProvider extends StructureTypeSource {
    /**
     * This view is only read when the inherited structureType is null.
     */
    final GenericLinkedView view;
    /**
     * The value is decoded a single time when the class initializes, and all toString calls return
     * this one interned String.
     */
    private static final String displayName = decryptString(56, toCharBuffer(""));

    ListStructureTypeProvider(GenericLinkedView view) {
        super(null);
        this.view = view;
    }

    @Override
    public GenericLinkedView.StructureType getStructureType() {
        if (structureType != null) {
            return structureType;
        }

        GenericLinkedView.StructureType type = view.getStructureType(GenericLinkedView.
                                                   ListStructureType.
                                                   class);
        if (type != null) {
            return type;
        }
        // No caching happens here, so each call that falls through creates a separate
        // ListStructureType.
        return new GenericLinkedView.ListStructureType();
    }

    @Override
    public String toString() {
        return displayName;
    }

    // Decodes an obfuscated string constant.
    private static char[] toCharBuffer(String name)
    {
        char currentString[] = name.toCharArray();

        // Only a one-char array is altered, by an XOR with 53; longer arrays are returned as
        // given.
        if (currentString.length < 2) {
            currentString[0] ^= 53;
        }

        return currentString;
    }

    /**
     * Each char is XORed with numChars and one of seven keys selected by index % 7. For example,
     * index 20 gives 20 % 7 = 6 and takes the default branch. The decoded text is interned.
     */
    private static String decryptString(int numChars, char currentString[])
    {
        for (int strCount = 0, strLength = currentString.length; strCount < strLength; strCount++) {
            switch(strCount%7) {
                case 0:
                    currentString[strCount] ^= (numChars ^ '"');
                    break;

                case 1:
                    currentString[strCount] ^= (numChars ^ 'u');
                    break;

                case 2:
                     currentString[strCount] ^= (numChars ^ 'z');
                     break;

                case 3:
                    currentString[strCount] ^= (numChars ^ '=');
                    break;

                case 4:
                    currentString[strCount] ^= (numChars ^ '\022');
                    break;

                case 5:
                    currentString[strCount] ^= (numChars ^ '\b');
                    break;

                default:
                    currentString[strCount] ^= (numChars ^ '5');
                    break;
            };
        };
        return (new String(currentString)).intern();
    }
};
