package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

/**
 * A dialog that displays a list of key/value pairs.
 */
public class KeyValueDialog extends SolsaVoDialog {
    private static final String[] strings;

    // Decodes the dialog's strings from their stored chunks.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0005';
        int pos = -1;
        while (true) {
            pos++;
            String value = decode(74, toXorChars(data.substring(pos, pos + chunkLength)));
            decoded[count++] = value;
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        strings = decoded;
    }

    public KeyValueDialog(Window frame, List<String> pairs, String title) {
        super(frame);
        addWindowListener(new WindowCloseListener(this));
        setTitle(title);
        FormPanel pairPanel = new FormPanel();
        boolean firstRow = true;

        for (int i = 0; i < pairs.size() - 1; i += 2) {
            pairPanel.addLabel(pairs.get(i), (firstRow ? 512 : 0) | 0x8000);
            pairPanel.addLabel(pairs.get(i + 1), (firstRow ? 512 : 0) | 1 | 0x8000 | 0x80);
            firstRow = false;
        }
        FormPanel form = new FormPanel();
        form.add(new JScrollPane(pairPanel), 543);
        getContentPane().add(form);
        ActionListener actions = (ActionEvent e) -> {
            String cmd = e.getActionCommand();
            if (cmd.equals(strings[1])) {
                dispose();
            }
        };
        form.addButtonRow(strings[0], strings[1], 515, actions);
        pairPanel.finishLayout();
        pack();
        Dimension size = getSize();
        Dimension screen = getToolkit().getScreenSize();
        if (size.width > screen.width/2) {
            size.width = screen.width/2;
            setSize(size);
        }
        setLocationRelativeTo(frame);
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3c;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 91;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 39;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
