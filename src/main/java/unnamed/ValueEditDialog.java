package unnamed;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class ValueEditDialog
{
    private static final String[] strings;
    
    public static void showEditDialog(final Component parent,
                                      final GridSettings g, final String title, final int maxSize, final ResultCallback callback) {
        final JDialog dialog = SolsaVoDialog.createDialog(parent, false);
        dialog.setTitle(title);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        final FormPanel panel = new FormPanel();
        dialog.getContentPane().add(panel);
        String label = ValueEditDialog.strings[4];
        panel.addLabel(label, 16896);
        final JTextField txtStepX = new LabeledField(8, label);
        txtStepX.setText(String.valueOf(g.getStepX()));
        panel.add(txtStepX, 523);
        label = ValueEditDialog.strings[10];
        panel.addLabel(label, 16384);
        final JTextField txtStepY = new LabeledField(label);
        txtStepY.setText(String.valueOf(g.getStepY()));
        panel.add(txtStepY, 11);
        label = ValueEditDialog.strings[12];
        panel.addLabel(label, 16384);
        final JTextField txtLeft = new LabeledField(label);
        txtLeft.setText(String.valueOf(g.getOriginX()));
        panel.add(txtLeft, 11);
        label = ValueEditDialog.strings[9];
        panel.addLabel(label, 16384);
        final JTextField txtTop = new LabeledField(label);
        txtTop.setText(String.valueOf(g.getOriginY()));
        panel.add(txtTop, 11);
        panel.addButtonRow(ValueEditDialog.strings[7], null, 515, e -> {
            final String cmd = e.getActionCommand();
            if (cmd.equals(ValueEditDialog.strings[1])) {
                final int stepX = parseBoundedInt(dialog, txtStepX, 2, maxSize, ValueEditDialog.strings[15]);
                if (stepX < 2) {
                    return;
                }
                else {
                    final int stepY = parseBoundedInt(dialog, txtStepY, 2, maxSize, ValueEditDialog.strings[2]);
                    if (stepY < 2) {
                        return;
                    }
                    else {
                        int max = maxSize - 1;
                        final int left = parseBoundedInt(dialog, txtLeft, -max, max, ValueEditDialog.strings[8]);
                        if (left < -max) {
                            return;
                        }
                        else {
                            max = maxSize - 1;
                            final int top = parseBoundedInt(dialog, txtTop, -max, max, ValueEditDialog.strings[0]);
                            if (top < -max) {
                                return;
                            }
                            else {
                                dialog.dispose();
                                callback.onResult(new GridSettings(left, stepX, top, stepY));
                                return;
                            }
                        }
                    }
                }
            }
            else {
                dialog.dispose();
                return;
            }
        });
        panel.finishLayout();
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }
    
    // Returns the parsed value, or min - 1 after reporting an invalid entry.
    private static int parseBoundedInt(final Component parent, final JTextField field, final int min, final int max, final String name) {
        final String text = field.getText();
        try {
            final int value = Integer.parseInt(text);
            if (value < min) {
                Dialogs.showErrorAt(parent, null, new StringBuilder().append(ValueEditDialog.strings[5]).append(value)
                        .append(ValueEditDialog.strings[14]).append(min).append(ValueEditDialog.strings[3]).toString());
                return min - 1;
            }
            if (value <= max) {
                return value;
            }
            Dialogs.showErrorAt(parent, null, new StringBuilder().append(ValueEditDialog.strings[13]).append(value)
                    .append(ValueEditDialog.strings[16]).append(min).append(ValueEditDialog.strings[11]).toString());
            return min - 1;
        }
        catch (final NumberFormatException e) {
            Dialogs.showErrorAt(parent, null, new StringBuilder().append(ValueEditDialog.strings[13]).append(text)
                    .append(ValueEditDialog.strings[6]).toString());
            return min - 1;
        }
    }
    
    // Decodes the string constants.
    private static char[] xorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x7f;
        }
        return chars;
    }
    
    private static String decodeString(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 48;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
    static {
        final String[] decoded = new String[17];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u000f';
        int pos = -1;
        outer:
        while (true) {
            int key = 71;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                final String value = decodeString(key, xorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0012';
                        pos = -1;
                        break;
                }
                key = 16;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }
}
