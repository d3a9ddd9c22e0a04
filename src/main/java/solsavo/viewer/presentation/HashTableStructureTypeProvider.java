/*
 * Supplies the hash table structure type for a GenericLinkedView and a decoded display name.
 * getStructureType falls back in order: the inherited structureType, then the view's
 * HashTableStructureType instance, then a newly constructed HashTableStructureType. The display
 * name is produced once at class initialization by toCharBuffer followed by decryptString with key
 * 55.
 */
package solsavo.viewer.presentation;

class HashTableStructureTypeProvider extends StructureTypeSource {
    /**
     * The view is queried on every getStructureType call that finds the inherited structureType
     * null.
     */
    final GenericLinkedView view;
    /**
     * Built during class initialization. It is interned, so every instance shares the same String.
     */
    private static final String displayName = decryptString(55, toCharBuffer(""));

    HashTableStructureTypeProvider(GenericLinkedView view) {
        super(null);
        this.view = view;
    }

    @Override
    public GenericLinkedView.StructureType getStructureType() {
        if (structureType != null) {
            return structureType;
        }

        GenericLinkedView.StructureType type = view.getStructureType(GenericLinkedView.
                                                   HashTableStructureType.
                                                   class);
        if (type != null) {
            return type;
        }
        // The result is not stored, so every call made while the view returns null builds a new
        // instance.
        return new GenericLinkedView.HashTableStructureType();
    }

    @Override
    public String toString() {
        return displayName;
    }

    // Decodes an obfuscated string constant.
    private static char[] toCharBuffer(String name)
    {
        char currentString[] = name.toCharArray();

        // A one-char input receives an additional XOR with 119, and longer input is returned
        // untouched.
        if (currentString.length < 2) {
            currentString[0] ^= 119;
        }

        return currentString;
    }

    /**
     * XORs position i with numChars ^ key[i % 7], where the keys are the seven constants below.
     * For example, index 7 gives 7 % 7 = 0 and wraps to case 0. The chars are modified in place
     * before the String is interned.
     */
    private static String decryptString(int numChars, char currentString[])
    {
        for (int strCount = 0, strLength = currentString.length; strCount < strLength; strCount++) {
            switch(strCount%7) {
                case 0:
                    currentString[strCount] ^= (numChars ^ 'O');
                    break;

                case 1:
                    currentString[strCount] ^= (numChars ^ 'p');
                    break;

                case 2:
                     currentString[strCount] ^= (numChars ^ '\002');
                     break;

                case 3:
                    currentString[strCount] ^= (numChars ^ 'F');
                    break;

                case 4:
                    currentString[strCount] ^= (numChars ^ '\'');
                    break;

                case 5:
                    currentString[strCount] ^= (numChars ^ '\\');
                    break;

                default:
                    currentString[strCount] ^= (numChars ^ 'w');
                    break;
            };
        };
        return (new String(currentString)).intern();
    }
};
