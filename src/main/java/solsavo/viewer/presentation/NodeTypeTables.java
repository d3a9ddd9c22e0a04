/*
 * Builds static lookup tables when the class initializes. It decodes two packed string blocks into
 * a 39-slot array, then pairs chosen strings with integer indices in nine TestAndIndex arrays and
 * fills two 100-entry weight arrays. All of these public static fields, including label, are
 * assigned in the static initializer, so they are populated before any other code can read them.
 * Each chunk passes through toCharBuffer and then decryptString with its block's key.
 */
package solsavo.viewer.presentation;

class NodeTypeTables {
    public static String label;
    public static TestAndIndex[] basicTests;
    public static TestAndIndex[] containerTests;
    public static TestAndIndex[] sequenceTests;
    public static TestAndIndex[] singleTests;
    public static TestAndIndex[] stringTests;
    public static TestAndIndex[] identifierTests;
    public static TestAndIndex[] maxTests;
    public static TestAndIndex[] memberTests;
    public static TestAndIndex[] pointerTests;
    public static double[] primaryWeights;
    public static double[] secondaryWeights;

    static {
        // The two blocks together must yield 39 chunks: more would overflow this array, and fewer
        // would leave null entries at indices up to 38, which the tables below read.
        String[] preprocess = new String[39];
        int preprocessIndex = 0;

        // Each packed block is a run of chunks; the character after a chunk gives the next chunk's length.
        // The first block is decoded with key 29, the second with key 127.
        String main = "";
        int length = main.length();
        char chunkLength = 3;
        // pos starts at -1 so that ++pos opens the first chunk at 0. Because ++pos is evaluated
        // before pos + chunkLength, the end index uses the incremented pos; the first chunk is
        // therefore substring(0, 3).
        int pos = -1;
        while (true) {
            preprocess[preprocessIndex++] = decryptString(29, toCharBuffer(main.substring(++pos, pos + chunkLength)));
            // After this step pos sits on a length char. For example, with the first chunk at 0-2,
            // index 3 holds the next length, and the next ++pos starts the following chunk at 4.
            // The loop stops once pos reaches or passes the end.
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = main.charAt(pos);
        }

        main = "";
        length = main.length();
        // The second block starts with a chunk length of 4 and uses key 127, and preprocessIndex
        // carries on from where the first block stopped.
        chunkLength = 4;
        pos = -1;
        while (true) {
            preprocess[preprocessIndex++] = decryptString(127, toCharBuffer(main.substring(++pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = main.charAt(pos);
        }

        // Strings are taken from preprocess out of order, and indices 32 and 35 are reused across
        // several tables.
        label = preprocess[10];
        // The first entry has a null test and index 0, and the other entries use indices 1-4.
        basicTests = (new TestAndIndex[] {
            new TestAndIndex((String)null, 0), new TestAndIndex(preprocess[6], 1), new TestAndIndex(preprocess[15], 2), new TestAndIndex(preprocess[2], 3), new TestAndIndex(preprocess[24], 4)
        });
        // Indices 5-10 are distinct, and the last six entries all share index 28.
        containerTests = (new TestAndIndex[] {
            new TestAndIndex(preprocess[5], 5), new TestAndIndex(preprocess[19], 6), new TestAndIndex(preprocess[4], 7), new TestAndIndex(preprocess[11], 8), new TestAndIndex(preprocess[30], 9), new TestAndIndex(preprocess[7], 10), new TestAndIndex(preprocess[9], 28), new TestAndIndex(preprocess[34], 28), new TestAndIndex(preprocess[38], 28), new TestAndIndex(preprocess[13], 28), 
            new TestAndIndex(preprocess[22], 28), new TestAndIndex(preprocess[27], 28)
        });
        sequenceTests = (new TestAndIndex[] {
            new TestAndIndex(preprocess[23], 11), new TestAndIndex(preprocess[12], 12), new TestAndIndex(preprocess[20], 13)
        });
        singleTests = (new TestAndIndex[] {
            new TestAndIndex(preprocess[29], 14)
        });
        // stringTests and identifierTests share a shape: one plain test, one TestType.EQ test,
        // then preprocess[32] and preprocess[35] at index 28. Those same two strings also close
        // memberTests and pointerTests.
        stringTests = (new TestAndIndex[] {
            new TestAndIndex(preprocess[1], 15), new TestAndIndex("", TestType.EQ, 16), new TestAndIndex(preprocess[32], 28), new TestAndIndex(preprocess[35], 28)
        });
        identifierTests = (new TestAndIndex[] {
            new TestAndIndex(preprocess[18], 17), new TestAndIndex("", TestType.EQ, 18), new TestAndIndex(preprocess[32], 28), new TestAndIndex(preprocess[35], 28)
        });
        // 0x7fffffff is Integer.MAX_VALUE, well outside the 100-entry weight arrays.
        maxTests = (new TestAndIndex[] {
            new TestAndIndex(preprocess[21], 0x7fffffff)
        });
        memberTests = (new TestAndIndex[] {
            new TestAndIndex(preprocess[37], 19), new TestAndIndex(preprocess[0], 20), new TestAndIndex(preprocess[31], 21), new TestAndIndex(preprocess[26], 22), new TestAndIndex(preprocess[16], 23), new TestAndIndex(preprocess[32], 28), new TestAndIndex(preprocess[25], 28), new TestAndIndex(preprocess[3], 28), new TestAndIndex(preprocess[28], 28), new TestAndIndex(preprocess[33], 28), 
            new TestAndIndex(preprocess[35], 28)
        });
        pointerTests = (new TestAndIndex[] {
            new TestAndIndex(preprocess[8], 24), new TestAndIndex(preprocess[17], 25), new TestAndIndex(preprocess[36], 26), new TestAndIndex(preprocess[14], 27), new TestAndIndex(preprocess[32], 28), new TestAndIndex(preprocess[35], 28)
        });
        // Only entries 0-5 are set, and entries 6-99 keep the default value 0.0.
        primaryWeights = new double[100];
        // 0.10000000000000001D is the double literal nearest to 0.1.
        primaryWeights[0] = 0.10000000000000001D;
        primaryWeights[1] = 0.5D;
        primaryWeights[2] = 0.5D;
        primaryWeights[3] = 0.5D;
        primaryWeights[4] = 0.5D;
        primaryWeights[5] = 0.5D;
        // Entries 0-2 are set to 0.25, 3-4 to 0.2, 5-27 to 0.5 and 28 to -1000, while 29-99 stay
        // 0.0.
        secondaryWeights = new double[100];
        secondaryWeights[0] = 0.25D;
        secondaryWeights[1] = 0.25D;
        secondaryWeights[2] = 0.25D;
        secondaryWeights[3] = 0.20000000000000001D;
        secondaryWeights[4] = 0.20000000000000001D;
        secondaryWeights[5] = 0.5D;
        secondaryWeights[6] = 0.5D;
        secondaryWeights[7] = 0.5D;
        secondaryWeights[8] = 0.5D;
        secondaryWeights[9] = 0.5D;
        secondaryWeights[10] = 0.5D;
        secondaryWeights[11] = 0.5D;
        secondaryWeights[12] = 0.5D;
        secondaryWeights[13] = 0.5D;
        secondaryWeights[14] = 0.5D;
        secondaryWeights[15] = 0.5D;
        secondaryWeights[16] = 0.5D;
        secondaryWeights[17] = 0.5D;
        secondaryWeights[18] = 0.5D;
        secondaryWeights[19] = 0.5D;
        secondaryWeights[20] = 0.5D;
        secondaryWeights[21] = 0.5D;
        secondaryWeights[22] = 0.5D;
        secondaryWeights[23] = 0.5D;
        secondaryWeights[24] = 0.5D;
        secondaryWeights[25] = 0.5D;
        secondaryWeights[26] = 0.5D;
        secondaryWeights[27] = 0.5D;
        // This is the only negative weight, and 28 is the index that many of the test entries
        // above share.
        secondaryWeights[28] = -1000D;
    }

    // Decodes an obfuscated string constant.
    private static char[] toCharBuffer(String name)
    {
        char currentString[] = name.toCharArray();
        
        // A single-char chunk gets an extra XOR with 0x31, and longer chunks skip this step.
        if (currentString.length < 2) {
            currentString[0] ^= 0x31;
        }
        
        return currentString;
    }

    /**
     * Each char is XORed with numChars and a key chosen by index % 7, and the result is interned.
     * Note that keys 3 and 6 are the same constant.
     */
    private static String decryptString(int numChars, char currentString[])
    {
        for (int strCount = 0, strLength = currentString.length; strCount < strLength; strCount++) {
            switch(strCount%7) {
            case 0:	
                currentString[strCount] ^= (numChars ^ '%');
                break;
                
            case 1:
                currentString[strCount] ^= (numChars ^ '\'');
                break;
                
            case 2:
                currentString[strCount] ^= (numChars ^ '$');
                break;
                
            case 3:
                currentString[strCount] ^= (numChars ^ '1');
                break;
                
            case 4:
                currentString[strCount] ^= (numChars ^ '\033');
                break;
                
            case 5:
                currentString[strCount] ^= (numChars ^ '9');
                break;
                
            default:
                currentString[strCount] ^= (numChars ^ '1');
                break;
            };
        };
        return (new String(currentString)).intern();
    }
};
