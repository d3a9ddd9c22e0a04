/*
 * Computes one hidpi factor from the screen dpi and the platform, then replaces every Font entry
 * in the Swing UI defaults with a scaled copy. The static initialiser fills a private string table
 * through unpack, derives scale and, unless needsNoScaling holds for the current look and feel,
 * runs applyScale with an extra factor of 1. applyScale can run again later with another extra
 * factor. Each call first clears a key's value set through UIManager, so sizes are derived from
 * the look and feel's own fonts rather than from the previous result.
 */
package unnamed;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * This class is used to scale up fonts in swing on hidpi devices.
 */
public class FontScaler
{
    /**
     * Holds the platform factor: the dpi divided by a per-platform baseline, or a fixed value on
     * older Mac runtimes. It is set once, at class load.
     */
    private static float scale;

    /**
     * Look and feel name fragments and UI default keys that applyScale and needsNoScaling compare
     * against.
     */
    private static final String[] strings = new String[8];

    static
    {
        // The second call continues at the index the first one returns.
        int count = unpack(strings, 0, "", 6, 78);
        unpack(strings, count, "", 5, 36);

        final int dpi = ComboUtil.getScreenDpi();

        //never go below 72 dpi
        scale = (dpi < 72) ? 72 : dpi;
        // The Windows baseline is 96 dpi, so 144 dpi gives 1.5, and a screen reporting 60 dpi is
        // first raised to 72 and gives 0.75.
        if (Platform.isWindows())
        {
            scale /= 96f;
        }
        else if (Platform.isMac())
        {
            // When isAtLeastJava7u40 holds, the 96 dpi baseline is used; otherwise the factor is
            // 1.2 below 96 dpi and 1 at or above it, whatever the exact dpi.
            if (VersionNumber.current().isAtLeastJava7u40())
            {
                scale /= 96f;
            }
            else if (scale < 96f)
            {
                scale = 1.2f;
            }
            else
            {
                scale = 1;
            }
        }
        else
        {
            // Other platforms use a 72 dpi baseline, so 96 dpi gives about 1.33.
            scale /= 72f;
        }
        if (!needsNoScaling(UIManager.getLookAndFeel()))
        {
            applyScale(1.0f, false);
        }
    }

    /**
     * Scales up all fonts in the UIDefaults by the incoming scale
     * factor, plus any additional scale needed for high dpi on the
     * current platform.
     *
     * @param scaling an extra scaling factor, ignored for some look
     *                and feels
     * @param syncRelatedFont if true, one further font key is given
     *        the new size of another key
     */
    public static void applyScale(float scaling, boolean syncRelatedFont)
    {
        float additionalScale = scaling;
        LookAndFeel laf = UIManager.getLookAndFeel();
        // For look and feels whose name starts with strings[0], the caller's factor is ignored and
        // only the hidpi factor applies.
        if (laf != null && laf.getName().startsWith(strings[0]))
        {
            additionalScale = 1f;
        }
        float hidpiScale = needsNoScaling(laf) ? 1 : scale;
        // When true, the key strings[7] is not scaled: on Linux for names starting with
        // strings[3], and on any platform for names containing strings[4].
        boolean skipExcludedKey = laf != null
                && ((laf.getName().startsWith(strings[3]) && Platform.isLinux())
                    || laf.getName().contains(strings[4]));
        UIDefaults uiDefaults = UIManager.getDefaults();
        float newGlobalSize = 0;
        Enumeration<Object> iter = uiDefaults.keys();
        while (iter.hasMoreElements())
        {
            Object key = iter.nextElement();
            Object obj = null;
            try
            {
                // Resolving a lazy default can throw; such a key is then treated as having no
                // font.
                obj = uiDefaults.get(key);
            }
            catch (NullPointerException | IllegalArgumentException ex)
            {
                //don't care
            }
            if (obj instanceof Font)
            {
                // Clearing the value set through UIManager makes getFont fall back to the look and
                // feel's font, so repeated calls do not compound. For example, 12 pt with an extra
                // factor of 1.25 and a hidpi factor of 1.5 gives 22.5 pt on every call.
                UIManager.put(key, null);
                Font font = UIManager.getFont(key);
                if (font == null)
                {
                    continue;
                }
                float size = font.getSize2D();
                // This key was already cleared above, so it ends up at the look and feel's own
                // size, unscaled.
                if (skipExcludedKey && strings[7].equals(key))
                {
                    continue;
                }
                size = size * additionalScale * hidpiScale;
                UIManager.put(key, new FontUIResource(font.deriveFont(size)));
                // Keeps the scaled size of strings[1] for the step after the loop; 0 means no such
                // font was seen.
                if (syncRelatedFont && strings[1].equals(key))
                {
                    newGlobalSize = size;
                }
            }
        }
        // Runs after the loop so the copied size is final. strings[2] keeps its own family and
        // style but takes the size of strings[1], even if the loop already scaled it.
        if (syncRelatedFont && newGlobalSize != 0)
        {
            String key = strings[2];
            Object value = null;
            try
            {
                value = uiDefaults.get(key);
            }
            catch (NullPointerException | IllegalArgumentException ex)
            {
                //don't care
            }
            if (value instanceof Font)
            {
                UIManager.put(key, null);
                Font font = UIManager.getFont(key);
                if (font != null)
                {
                    font = font.deriveFont(newGlobalSize);
                    UIManager.put(key, new FontUIResource(font));
                }
            }
        }
    }

    private static boolean needsNoScaling(LookAndFeel laf)
    {
        if (laf == null)
        {
            // With no look and feel there is nothing to scale.
            return true;
        }
        // For a reported major version of 9 or more, this returns false for any look and feel that
        // is not null.
        if (VersionNumber.current().getMajor() >= 9)
        {
            return false;
        }
        // Below version 9, only look and feels whose name starts with strings[5] or contains
        // strings[6] are scaled.
        if (!laf.getName().startsWith(strings[5]) && !laf.getName()
                                                       .contains(strings[6]))
        {
            return true;
        }
        return false;
    }

    /**
     * Splits a packed block into length-prefixed entries and decodes
     * each of them into the target array.
     */
    private static int unpack(String[] target, int index, String packed,
                              int firstLength, int key)
    {
        // Each entry after the first is preceded by one char holding its length. pos starts at -1
        // so the first increment reaches index 0, and the returned index lets a second call append
        // to the same array.
        int length = packed.length();
        int entryLength = firstLength;
        int pos = -1;
        while (true)
        {
            pos++;
            target[index++] = decode(key, toChars(packed.substring(pos, pos + entryLength)));
            pos += entryLength;
            if (pos >= length)
            {
                return index;
            }
            entryLength = packed.charAt(pos);
        }
    }

    //single characters get an extra mask
    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x5f;
        }
        return chars;
    }

    /**
     * Each char is XORed with the key combined with one of seven masks chosen by position, and the
     * result is interned.
     */
    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 37;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 89;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 111;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
