package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public final class IntegerInputDialog extends SolsaVoDialog
{
    private JTextField input; // need to save this for later
    private int result; // value that the spawner will use

    private IntegerInputDialog(Window owner)
    {
        super(owner, true); // dialog is modal
        buildUi();
    }

    /**
     * Delegate function that defines a "parent" component so that it can properly center the dialog that we open above.
     * Returns the number that the user decides on, or -1 if the dialog was cancelled.
     * @param parentGiven The dialog/frame/window above which the dialog should render
     * @return The resultant integer that the user chose
     */
    public static int openFor(Component parentGiven)
    {
        // assess if we have a JDialog or JFrame to use as the owner
        var holder = ComboUtil.getWindow(parentGiven);
        IntegerInputDialog obtained;
        if(holder instanceof JFrame f)
        {
            obtained = new IntegerInputDialog(f);
        }
        else if(holder instanceof JDialog d)
        {
            obtained = new IntegerInputDialog(d);
        }
        else
        {
            obtained = new IntegerInputDialog(null);
        }

        obtained.setLocationRelativeTo(parentGiven); // center above the component that sent us here

        // now set the dialog as visible so that it shows on screen and the user can interact with it
        obtained.setVisible(true);

        return obtained.result; // once this prompt closes (and disappears), we can get the value to give back
    }

    private void onAction(ActionEvent e)
    {
        var ac = e.getActionCommand();

        if(ac.equals(strings[6]))
        {
            // take the value put in the field, it has to be a zero-or-positive integer
            var text = input.getText();
            try
            {
                result = Integer.parseInt(text);
            }
            catch(NumberFormatException nfe)
            {
                Dialogs.showWarning(this, strings[4] + text + strings[2]);
                return; // don't dispose
            }
            if(result < 0)
            {
                Dialogs.showWarning(this, strings[3]);
                return; // don't dispose
            }
            // integer did parse
            dispose();
        }
        else if(ac.equals(strings[5]))
        {
            // return a bad value, which must indicate fail
            result = -1;
            dispose();
        }
    }


    private void buildUi()
    {
        setTitle(strings[8]);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE); // dispose the dialog after a close click
        FormPanel fp = new FormPanel();
        getContentPane().add(fp);
        var inputlabel = strings[0];
        fp.addLabel(inputlabel, 34305);
        input = new LabeledField(inputlabel);
        fp.add(input, 3);
        fp.addSpacer(97);
        fp.addButtonRow(strings[7], strings[1], 515, this:: onAction);

        fp.finishLayout();
        pack();
        input.requestFocusInWindow(); // give the field keyboard focus
    }

    private static final String[] strings;
    static
    {
        // unpack the obfuscated strings, stored as two packed strings of length-prefixed parts
        String[] temp = new String[9];
        int index = 0;

        String packed = "";
        int length = "".length();
        char partLength = '\t';
        int position = -1;
        blocks:
        while(true)
        {
            int seed = 62;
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
                    partLength = '\t';
                    position = -1;
                }
                seed = 58;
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
            chars[0] ^= 0x65;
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
                    mask = 127;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 31;
                    break;
                case 5:
                    mask = 74;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

}
