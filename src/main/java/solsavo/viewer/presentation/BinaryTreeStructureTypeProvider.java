/*
 * Supplies the binary tree structure type for a GenericLinkedView, together with a display name.
 * getStructureType returns the inherited structureType when it is set; otherwise it asks the view
 * for its BinaryTreeStructureType instance and, if the view returns null, creates a new one. The
 * display name is decoded once at class initialization by running toCharBuffer and then
 * decryptString.
 */
package solsavo.viewer.presentation;

class BinaryTreeStructureTypeProvider extends StructureTypeSource {
    /**
     * This view is only consulted when the inherited structureType is null.
     */
    final GenericLinkedView view;
    /**
     * The value is decoded once when the class initializes, using key 17, and toString returns it
     * unchanged afterwards.
     */
    private static final String displayName = decryptString(17, toCharBuffer(""));

    BinaryTreeStructureTypeProvider(GenericLinkedView view) {
        super(null);
        this.view = view;
    }

    @Override
    public GenericLinkedView.StructureType getStructureType() {
        if (structureType != null) {
            return structureType;
        }

        GenericLinkedView.StructureType type = view.getStructureType(GenericLinkedView.
                                                   BinaryTreeStructureType.
                                                   class);
        if (type != null) {
            return type;
        }
        // Nothing caches this fallback, so repeated calls during which the view has no instance
        // each create a fresh object.
        return new GenericLinkedView.BinaryTreeStructureType();
    }

    @Override
    public String toString() {
        return displayName;
    }

    // Decodes an obfuscated string constant.
    private static char[] toCharBuffer(String name)
    {
        char currentString[] = name.toCharArray();

        // Only a single-char input is changed here, by an XOR with 46; longer inputs pass through
        // as they are.
        if (currentString.length < 2) {
            currentString[0] ^= 46;
        }

        return currentString;
    }

    /**
     * The key cycles through seven constants by index modulo 7, each combined with numChars. For
     * example, index 12 gives 12 % 7 = 5 and uses the case 5 constant. The array is changed in
     * place and then interned as a String.
     */
    private static String decryptString(int numChars, char currentString[])
    {
        for (int strCount = 0, strLength = currentString.length; strCount < strLength; strCount++) {
            switch(strCount%7) {
                case 0:
                    currentString[strCount] ^= (numChars ^ '\023');
                    break;

                case 1:
                    currentString[strCount] ^= (numChars ^ '\037');
                    break;

                case 2:
                     currentString[strCount] ^= (numChars ^ '\024');
                     break;

                case 3:
                    currentString[strCount] ^= (numChars ^ '\026');
                    break;

                case 4:
                    currentString[strCount] ^= (numChars ^ '*');
                    break;

                case 5:
                    currentString[strCount] ^= (numChars ^ 'h');
                    break;

                default:
                    currentString[strCount] ^= (numChars ^ '.');
                    break;
            };
        };
        return (new String(currentString)).intern();
    }
};
