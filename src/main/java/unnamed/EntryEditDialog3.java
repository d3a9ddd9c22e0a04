package unnamed;

import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class EntryEditDialog3 extends SolsaVoDialog
{
    private Window owner;
    private JTextField keyField, valueField, commentField;
    private boolean confirmed;

    public EntryEditDialog3(Window owner)
    {
        super(owner, true);
        this.owner = owner;
        FormPanel fp = new FormPanel();
        getContentPane().add(fp);

        fp.addLabel(strings[0], 16896);
        keyField = new LabeledField(30, strings[11]);
        fp.add(keyField, 523);

        fp.addLabel(strings[2], 16896);
        valueField = new LabeledField(30, strings[10]);
        fp.add(valueField, 523);

        fp.addLabel(strings[4], 16896);
        commentField = new LabeledField(30, strings[8]);
        fp.add(commentField, 523);

        // define lambda for actions
        ActionListener listener = event ->
        {
            String action = event.getActionCommand();

            if(action.equals(strings[1]))
            {
                confirmed = true; // mark that we should return status of applied
                setVisible(false); // allow view functions to return
            }
            else if(action.equals(strings[3]))
            {
                setVisible(false); // default to not applied on return of view function
            }
        };

        // add button panel
        fp.addButtonRow(strings[9], strings[7], 515, listener);

        fp.finishLayout();
    }

    public NamedEntry editEntry(NamedEntry values)
    {
        confirmed = false; // mark that we have not applied yet
        fillFields(values);
        setLocationRelativeTo(owner);
        setVisible(true); // modal, so this blocks until the dialog is hidden

        if(!confirmed)
        {
            // the dialog was closed without confirming
            return null; // result indicates that entry should not be changed
        }

        String keyPath = keyField.getText();
        String newName = valueField.getText();
        String newLabel = commentField.getText();

        return new NamedEntry(keyPath, newName, newLabel, values == null || values.isFlagged());
    }

    public void fillFields(NamedEntry values)
    {
        if(values == null)
        {
            setTitle(strings[6]);
        }
        else
        {
            setTitle(strings[5]);
        }
        keyField.setEnabled(values == null); // the key can only be typed for a new entry
        keyField.setText(values == null ? "" : values.getPath());
        valueField.setText(values == null ? "" : values.getName());
        commentField.setText(values == null ? "" : values.getLabel());

        pack(); // resize to fit the new content
    }

    private static final String[] strings;
    static
    {
        // unpack the obfuscated strings, stored as two packed strings of length-prefixed parts
        String[] temp = new String[12];
        int index = 0;

        String packed = "";
        int length = "".length();
        char partLength = '\u0007';
        int position = -1;
        blocks:
        while(true)
        {
            int seed = 39;
            position++;
            String part = packed.substring(position, position + partLength);
            int pass = -1;
            while(true)
            {
                String decoded = decode(seed, toChars(part));
                if(pass == 0)
                {
                    temp[index++] = decoded;
                    if((position += partLength) < length)
                    {
                        partLength = packed.charAt(position);
                    }
                    else
                    {
                        break blocks;
                    }
                }
                else
                {
                    temp[index++] = decoded;
                    if((position += partLength) < length)
                    {
                        partLength = packed.charAt(position);
                        continue blocks;
                    }
                    // go on with the second packed string
                    packed = "";
                    length = "".length();
                    partLength = '\u0004';
                    position = -1;
                }
                seed = 45;
                position++;
                part = packed.substring(position, position + partLength);
                pass = 0;
            }
        }

        strings = temp;
    }

    private static char[] toChars(String part)
    {
        char[] chars = part.toCharArray();
        if(chars.length < 2)
        {
            // single characters get an extra xor
            chars[0] ^= 0x56;
        }
        return chars;
    }

    private static String decode(int seed, char[] chars)
    {
        for(int index = 0; index < chars.length; index++)
        {
            int mask;
            switch(index % 7)
            {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 72;
                    break;
                case 4:
                    mask = 45;
                    break;
                case 5:
                    mask = 100;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
