/*
 * Pairs a Field with a double weight and renders the pair as the field's name, a separator and the
 * weight. The separator is decoded once at class initialization by the per-position XOR routine
 * below. Both fields are public and mutable, so toString reflects whatever they hold when it is
 * called.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Field;

class FieldWeight {
    public Field field;
    public double weight;

    private static final String separator = decryptString(35, toCharBuffer(""));

    FieldWeight(Field field, double weight) {
        this.field = field;
        this.weight = weight;
    }

    @Override
    public String toString() {
        // field must be non-null here because getName is called on it. The double is appended
        // through string concatenation, so a weight of 0.5 prints as 0.5.
        return field.getName() + FieldWeight.separator + weight;
    }

    // Decodes an obfuscated string constant.
    private static char[] toCharBuffer(String name)
    {
        char currentString[] = name.toCharArray();

        // A one-char array gets an extra XOR with 32, and anything longer is left as is.
        if (currentString.length < 2) {
            currentString[0] ^= 32;
        }

        return currentString;
    }

    /**
     * Walks the array XORing each char with numChars and a key chosen by index % 7, for example
     * index 3 uses the case 3 key. It then interns the resulting String.
     */
    private static String decryptString(int numChars, char currentString[])
    {
        for (int strCount = 0, strLength = currentString.length; strCount < strLength; strCount++) {
            switch(strCount%7) {
                case 0:
                    currentString[strCount] ^= (numChars ^ 'j');
                    break;

                case 1:
                    currentString[strCount] ^= (numChars ^ '(');
                    break;

                case 2:
                    currentString[strCount] ^= (numChars ^ ';');
                    break;

                case 3:
                    currentString[strCount] ^= (numChars ^ 'W');
                    break;

                case 4:
                    currentString[strCount] ^= (numChars ^ '\021');
                    break;

                case 5:
                    currentString[strCount] ^= (numChars ^ 'k');
                    break;

                default:
                    currentString[strCount] ^= (numChars ^ ' ');
                    break;
            };
        };
        return (new String(currentString)).intern();
    }
};
