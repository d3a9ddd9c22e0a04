package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public final class IntegerPromptDialog {

    // ---------------- Constructor ----------------

    private IntegerPromptDialog() {
    }

    public static int showIntegerDialog(Component parentComponent, int maximumValue) {
        SolsaVoDialog dialog = SolsaVoDialog.createDialog(ComboUtil.getWindow(parentComponent), true);
        dialog.setTitle(labels[3]);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        FormPanel formPanel = new FormPanel();
        dialog.getContentPane().add(formPanel);

        String title = labels[7] + maximumValue + "";
        formPanel.addLabel(title, 34305);

        LabeledField field = new LabeledField(title);
        formPanel.add(field, 3);

        final int[] enteredValue = new int[] { -1 };

        formPanel.addButtonRow(
            labels[2],
            labels[6],
            515,
            (ActionEvent e) -> enteredValue[0] = handleInput(e, dialog, field, maximumValue)
        );
        formPanel.finishLayout();

        dialog.pack();
        dialog.setLocationRelativeTo(parentComponent);
        dialog.setVisible(true);

        return enteredValue[0];
    }

    // ---------------- Private methods ----------------

    private static int handleInput(
        ActionEvent event,
        SolsaVoDialog dialog,
        LabeledField field,
        int maximumValue
    ) {
        String command = event.getActionCommand();

        if (command.equals(labels[4])) {
            String value = field.getText();

            int number;
            try {
                number = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                StringBuilder message = new StringBuilder();
                message.append(labels[5])
                       .append(value)
                       .append(labels[9]);

                Dialogs.showWarning(dialog, message.toString());
                return -1;
            }

            if (number < 0) {
                Dialogs.showWarning(dialog, labels[8]);
                return -1;
            }

            if (number > maximumValue) {
                Dialogs.showWarning(dialog, labels[1]);
                return -1;
            }

            dialog.dispose();
            return number;
        }

        if (command.equals(labels[0])) {
            dialog.dispose();
            return -1;
        }

        return -1;
    }

    private static final String[] labels;

    // Builds the string table from the packed data.
    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        outer:
        while (true) {
            int key = 69;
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
                        chunkLength = '\u001b';
                        position = -1;
                        break;
                }
                key = 107;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 68;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 110;
                    break;
                case 4:
                    mask = 119;
                    break;
                case 5:
                    mask = 43;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
