/*
 * Builds window toolbar controls. Two toggle buttons bound to a target component each take a pair
 * of WindowIcon states at size 10 and two labels from a table decoded at class load, and a ToolBar
 * is built from two AlwaysOnTopState values. Class initialization fills labels before any factory
 * method can run.
 */
package unnamed;

import java.awt.Component;

public final class WindowActions {

    // ---------------- Constructor ----------------

    private WindowActions() {
        // Utility class; not instantiable
    }

    // ---------------- Public methods ----------------

    public static ToggleButton createAlwaysOnTopButton(Component target) {
        // One icon for each toggle state; the button receives both.
        WindowIcon onIcon  = WindowIcon.forType(WindowAction.ALWAYS_ON_TOP, 10);
        WindowIcon offIcon = WindowIcon.forType(WindowAction.NOT_ALWAYS_ON_TOP, 10);

        // The argument order (on icon, off icon, two labels, target) decides which icon and label
        // go with which state.
        ToggleButton button = new AlwaysOnTopButton(
            onIcon,
            offIcon,
            labels[0],
            labels[4],
            target
        );
        // The tool tip is set explicitly to an empty string.
        button.setToolTipText("");
        // The action command lets action listeners identify events from this button.
        button.setActionCommand(labels[1]);

        return button;
    }

    /**
     * ESCAPE is the off icon and ENTER the on icon; unlike the always-on-top button, this one gets
     * no action command.
     */
    public static ToggleButton createEscapeButton(Component target) {
        WindowIcon offIcon = WindowIcon.forType(WindowAction.ESCAPE, 10);
        WindowIcon onIcon  = WindowIcon.forType(WindowAction.ENTER, 10);

        ToggleButton button = new EscapeButton(
            offIcon,
            onIcon,
            labels[2],
            labels[3],
            target
        );
        button.setToolTipText("");

        return button;
    }

    /**
     * Passes a false state, then a true state, in that order.
     */
    public static ToolBar createWindowToolbar() {
        return new ToolBar(
            new AlwaysOnTopState(false),
            new AlwaysOnTopState(true)
        );
    }

    /**
     * Decoded labels, indexed in decode order.
     */
    private static final String[] labels;

    // Builds the string table from the packed data.
    static {
        // Reads length-prefixed entries from two segments with different keys and assigns labels
        // after the last one; at most five entries fit.
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u001d';
        int position = -1;
        outer:
        while (true) {
            int key = 112;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        labels = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0018';
                        position = -1;
                        break;
                }
                key = 103;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * A one-char chunk gets its char XORed before decoding.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x75;
        }
        return chars;
    }

    /**
     * XORs each char with the key XOR a mask that repeats every seven positions, then interns the
     * result.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 122;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 32;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
