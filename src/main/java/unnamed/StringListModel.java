/*
 * Holds a list of ListItem values and labels row i with the count size minus i, followed by one of
 * two fixed strings and, for rows in range, the item itself. The two strings are built once in the
 * static block. setItems swaps the list and notifies listeners over the whole new range.
 */
package unnamed;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model whose labels count down from the list size.
 */
class StringListModel extends AbstractListModel<String>
{
    private List<? extends ListItem> items;
    private final static String[] able;

    /**
     * Walks the encoded text in chunks: the first chunk is two characters long, and each later
     * chunk is preceded by one character giving its length. Each chunk is decoded into the next
     * array slot.
     */
    static
    {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 2;
        int pos = -1;
        while (true)
        {
            pos++;
            decoded[count++] = decrypt(36, xorChars(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length)
            {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        able = decoded;
    }

    private StringListModel()
    {
        super();
    }

    public List<? extends ListItem> getItems()
    {
        return items;
    }

    public String getElementAt(int index)
    {
        // Example: with three items, index 0 shows 3, then the first string, then the item, and
        // the count runs down to 1 for the last row.
        return items != null && index < items.size()
                ? "" + (getSize() - index) + able[0] + items.get(index)
                : "" + (getSize() - index) + able[1];
    }

    public int getSize()
    {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<? extends ListItem> model)
    {
        items = model;
        if (items != null)
        {
            // An empty list fires the range 0 to -1, the same range used for null.
            this.fireContentsChanged(this, 0, items.size() - 1);
        }
        else
        {
            this.fireContentsChanged(this, 0, -1);
        }
    }

    // Flips the character of a one-character chunk.
    private static char[] xorChars(String string)
    {
        char[] result = string.toCharArray();
        if (result.length < 2)
        {
            result[0] ^= 0x6B;
        }
        return result;
    }

    // Decodes an embedded string constant.
    private static String decrypt(int key, char[] chars)
    {
        // Each character is XORed with the key combined with a mask that repeats every seven
        // positions.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 85;
                    break;
                case 5:
                    mask = 7;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
