/*
 * Shows a dialog where the user picks or types an entry, in a combo box filled either from the
 * caller's values or from a newest-first history kept in a static map per key plus one shared
 * list. Accepting a non-empty entry records it in that history and closes the dialog unless the
 * pin toggle is on. It then reports the entry, the title, the dialog and the caller's result code
 * to the DebugHost callback. Cancelling clears the target and closes the dialog. The constructor
 * builds, lays out and shows the dialog itself, so creating an instance is all a caller does.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;

import solsavo.tool.SolsaVoDialog;

public class RecentEntryDialog
{               
    /**
     * Text for the title, labels, button commands and history keys, filled in order by the static
     * block below; code refers to the entries by index, so their order must stay fixed.
     */
    private final static String[] strings;
    static
    {
        // decode the string table
        String[] mStrings = new String[16];
        int m = 0;
        String s = "";
        int sLength = "".length();
        char ch = 15;
        int offset = -1;
        int shift = 109;
        boolean secondPart = false;
        // Each pass cuts the source into chunks, the first of fixed length and each later one as
        // long as the character just before it, and XORs every character with shift combined with
        // a mask that repeats every seven positions. A one-character chunk gets one extra XOR
        // first. Each result is interned into the next slot; when the first pass ends, the loop
        // reseeds with the second pass's values and stops when that pass ends.
        while (true)
        {
            int index = (offset += 1);
            String encoded = s.substring( index, index + ch);
            char[] b = encoded.toCharArray();
            if (b.length < 2)
            {
                b[0] ^= 0x54;
            }
            int bLength = b.length;
            int o = 0;
            while (bLength > o)
            {
                int pos = o;
                int mask;
                switch (o % 7)
                {
                case 0: mask = 70; break;
                case 1: mask = 35; break;
                case 2: mask = 70; break;
                case 3: mask = 35; break;
                case 4: mask = 127; break;
                case 5: mask = 7; break;
                default: mask = 84; break;
                }
                b[pos] ^= shift ^ mask;
                o += 1;
            }
            mStrings[ m++ ] = new String(b).intern();
            if ((offset += ch) < sLength)
            {
                ch = s.charAt( offset );
                continue;
            }
            if (secondPart)
                break;
            s = "";
            sLength = "".length();
            ch = 17;
            offset = -1;
            shift = 102;
            secondPart = true;
        }
        strings = mStrings;
    }
    
    private PasteTextComboBox combo;
    private JDialog dialog;
    private DebugHost callback;

    /**
     * Shared by all dialogs and by static callers: maps a history key to its entries, newest
     * first, at most 10 per list; created lazily by addHistory and read only when populateCombo
     * gets no values.
     */
    private static Map<String, List<String>> history;
    /**
     * Starts as the title and is handed back to the callback; cancelling sets it to null.
     */
    private String target;
    private String key;
    /**
     * Passed back to the callback unchanged so the caller can tell which request was answered.
     */
    private int resultCode;
    /**
     * When selected, accepting an entry leaves the dialog open so further entries can be sent.
     */
    private ToggleButton pinButton;
    
    public RecentEntryDialog(Component parent,String key,String title,DebugHost callback, String[] values,String selection,int resultCode)
    {
        super();
        this.callback = callback;
        this.target = title;
        this.key = key;
        this.resultCode = resultCode;
        
        this.dialog = SolsaVoDialog.createDialog(parent,false);
        this.dialog.setTitle(strings[0] + this.key);
        this.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        FormPanel content = new FormPanel();
        this.dialog.getContentPane().add(content);

        // pinButton
        pinButton = new ToggleButton(strings[6],strings[3],
                                 IconFactory.getIcon(IconType.PIN),
                                 IconFactory.getIcon(IconType.PIN_OFF),
                                 strings[13],false);
        pinButton.setMargin(new Insets(0,0,0,0));
        content.add(pinButton,33281);
        
        // label
        String labelText = strings[2];
        content.addLabel(labelText,34305);
        
        // combo box
        this.combo = new PasteTextComboBox(false, labelText);
        content.add(this.combo,3);
        // Items are added before the combo is made editable and the initial selection is set, so
        // the selection is applied to a filled list.
        populateCombo(values);
        this.combo.setEditable(true);
        this.combo.setSelectedItem(selection);

        // buttons
        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String command = e.getActionCommand();
                if (command.equals(strings[11]))
                {
                    String loc = RecentEntryDialog.this.combo.getEditorText();
                    
                    if (loc == null || loc.length() == 0)
                    {
                        Dialogs.showWarning(dialog,strings[5]);
                    }
                    else
                    {
                        // History is recorded before the callback runs, so the entry is kept
                        // whatever the callback does.
                        addHistory(loc,key);
                        
                        // The dialog is disposed before the callback runs, yet the callback still
                        // receives it.
                        if (!pinButton.isSelected())
                            dialog.dispose();
                        RecentEntryDialog.this.callback.entrySelected(target,loc, dialog, resultCode);
                    }
                }
                else if (command.equals(strings[1]))
                {
                    target = null;
                    dialog.dispose();
                }
            }
        };
        content.addButtonRow(strings[10],strings[9],515,listener);        
        
        // Packing first gives the dialog its real size, which setLocationRelativeTo needs to
        // centre it on the parent.
        this.dialog.pack();
        this.dialog.setLocationRelativeTo(parent);
        this.dialog.setVisible(true);
    }
    
    /**
     * Moves loc to the front of the list for key and of the shared list under strings[15],
     * creating the map and lists on first use. Removing before add(0) keeps each entry once, and
     * trimming the last element caps a list at 10. For example, adding k to [a..j] gives [k,a..j],
     * 11 long, so j is dropped; adding c to the same list only moves c to the front.
     */
    public static void addHistory(String loc,String key)
    {
        if (RecentEntryDialog.history == null)
            RecentEntryDialog.history = new HashMap<String, List<String>>();
        
        List<String> hist = RecentEntryDialog.history.get(key);
        if (hist == null)
        {
            hist = new ArrayList<String>();
            RecentEntryDialog.history.put(key,hist);
        }
        hist.remove(loc);
        hist.add(0,loc);
        if (hist.size() > 10)
            hist.remove(hist.size() - 1);
        
        hist = RecentEntryDialog.history.get(strings[15]);
        if (hist == null)
        {
            hist = new ArrayList<String>();
            RecentEntryDialog.history.put(strings[15],hist);
        }
        hist.remove(loc);
        hist.add(0,loc);
        if (hist.size() > 10)
            hist.remove(hist.size() - 1);
    }
    

    
    /**
     * With values given, they are listed as they are, without removing repeats. Otherwise up to 10
     * history entries are listed, first those for this dialog's key and then those under
     * strings[12], skipping repeats. Up to two fixed entries then fill any remaining room.
     */
    private void populateCombo(String[] values)
    {
        if (values != null)
        {
            for (String key : values)
                this.combo.addItem(key);
        }
        else
        {
            int count = 0;
            Set<String> alreadyDone = new HashSet<String>();

            if (RecentEntryDialog.history != null)
            {
                List<String> hist = RecentEntryDialog.history.get(this.key);
                if (hist != null)
                {
                    for (int i = 0; i < hist.size() && count < 10; i += 1)
                    {
                        String key = hist.get(i);
                        if (!alreadyDone.contains(key))
                        {
                            this.combo.addItem(key);
                            alreadyDone.add(key);
                            count += 1;
                        }
                    }
                }
                hist = RecentEntryDialog.history.get(strings[12]);
                if (hist != null)
                {
                    for (int i = 0; i < hist.size() && count < 10; i += 1)
                    {
                        String key = hist.get(i);
                        if (!alreadyDone.contains(key))
                        {
                            this.combo.addItem(key);
                            alreadyDone.add(key);
                            count += 1;
                        }
                    }
                }
            }

            // Neither fixed entry is added once 10 items are listed; with 9 listed only the first
            // fits, since it raises count to 10 and the second check then fails.
            if (count < 10 && !alreadyDone.contains(strings[7]))
            {
                this.combo.addItem(strings[8]);
                count += 1;
            }
            
            if (count < 10 && !alreadyDone.contains(strings[4]))
                this.combo.addItem(strings[14]);
        }
    }

}
