package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

/**
 * A dialog that displays read-only text.
 */
public class TextViewerDialog extends SolsaVoDialog {
    private static final String[] strings;

    // Decodes the dialog's strings from their stored chunks.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0005';
        int pos = -1;
        while (true) {
            pos++;
            String value = decode(83, toXorChars(data.substring(pos, pos + chunkLength)));
            decoded[count++] = value;
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        strings = decoded;
    }

    /**
     * Create a dialog whose only purpose is to display text.
     *
     * @param context
     *        the window or dialog used for modality and centering.
     * @param title
     *        the title of the window.
     * @param text
     *        the contents to be viewed.
     */
    public TextViewerDialog(Window context, String title, String text) {
        super(context);
        initLayout(title, text);
    }

    /**
     * Show an interactive dialog displaying the given text.
     *
     * @param context
     *        the window or component used for modality and centering.
     * @param title
     *        the title of the window.
     * @param text
     *        the contents to be viewed.
     */
    public static void show(Component context, String title, String text) {
        Window parent = context instanceof Window ?
                (Window) context : SwingUtilities.getWindowAncestor(context);
        TextViewerDialog dlg = new TextViewerDialog(parent, title, text);
        dlg.setLocationRelativeTo(context);
        dlg.setVisible(true);
    }

    private void initLayout(String title, String text) {
        setTitle(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        Container pane = getContentPane();
        FormPanel inputPanel = new FormPanel();
        pane.add(inputPanel);
        JTextArea textArea = new LabeledTextArea(text, strings[0]);
        textArea.setEditable(false);
        textArea.setBackground(pane.getBackground());
        textArea.setForeground(pane.getForeground());
        inputPanel.add(textArea, 583);
        inputPanel.addButtonRow(strings[2], strings[1], 515, event -> {
            dispose();
        });
        inputPanel.finishLayout();
        pack();
        setResizable(false);
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5a;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 119;
                    break;
                case 4:
                    mask = 34;
                    break;
                case 5:
                    mask = 108;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
