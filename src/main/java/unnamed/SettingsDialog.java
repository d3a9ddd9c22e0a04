package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class SettingsDialog extends SolsaVoDialog implements ActionListener
{
    private PathComboBox directoryBox;
    private FileChooserImpl fileChooser;
    private JComboBox<String> profileBox;
    private JComboBox<SaveFile> sourceBox, targetBox;
    private JTextField nameField;
    private String lastPath;
    private List<String> cachedNames;
    private File lastFile;

    public SettingsDialog()
    {
        super(Workbench.getInstance());
        setTitle(strings[20]);

        FormPanel fp = new FormPanel();
        getContentPane().add(fp);

        fp.addLabel(strings[0], 1563);
        JPanel searchPanel = new JPanel(false);
        searchPanel.setLayout(new BorderLayout());
        fp.add(searchPanel, 27);

        if(EnvironmentInfo.projects == null)
        {
            EnvironmentInfo.loadProjects();
        }

        String[] options = new String[EnvironmentInfo.projects.size() + 1];
        options[0] = strings[3];

        for(int index = 0; index < EnvironmentInfo.projects.size(); ++index)
        {
            options[index + 1] =  EnvironmentInfo.projects.get(index).getProjectFile().getAbsoluteFile().getParent();
        }

        directoryBox = new PathComboBox(Integer.MAX_VALUE, 10, false, options, strings[15]);
        directoryBox.addItemListener(event ->
        {
            if(event.getStateChange() != ItemEvent.SELECTED)
            {
                return;
            }

            reloadLists();
        });

        searchPanel.add(new ComponentWrapper(directoryBox), strings[24]);
        JButton b = new JButton(strings[5]);
        b.addActionListener(this);
        searchPanel.add(b, strings[23]);

        FormPanel fp2 = new FormPanel();
        fp.add(fp2, 35);

        fp2.addLabel(strings[25], 16640);
        profileBox = new AdaptiveComboBox<>(strings[18]);
        profileBox.addItem(strings[16]);
        fp2.add(profileBox, 11);

        fp2.addLabel(strings[22], 16640);
        sourceBox = new AdaptiveComboBox<>(strings[9]);
        sourceBox.addItem(new SaveFile(""));
        fp2.add(sourceBox, 11);

        fp2.addLabel(strings[8], 16640);
        targetBox = new AdaptiveComboBox<>(strings[4]);
        targetBox.addItem(new SaveFile(""));
        fp2.add(targetBox, 11);

        JPanel p2 = new JPanel(false);
        p2.setLayout(new BorderLayout());
        String idname = strings[17];
        p2.add(new JLabel(idname + " "), strings[14]);
        nameField = new LabeledField(idname);
        p2.add(nameField, strings[6]);

        fp.add(p2, 35);

        fp.addSpacer(97);
        fp.addButtonRow(strings[10], strings[1], 515, this);

        fp.finishLayout();
        pack();
    }

    public static void fillBox(JComboBox<SaveFile> box, List<SaveFile> available)
    {
        SaveFile before = ComboUtil.getSelectedItem(box);
        List<SaveFile> joined = new ArrayList<>();
        joined.add(new SaveFile(""));

        if(available != null)
        {
            joined.addAll(available);
        }

        box.removeAllItems();

        for(SaveFile file : joined)
        {
            box.addItem(file);
        }

        if(before != null && joined.contains(before))
        {
            box.setSelectedItem(before);
        }
        else
        {
            box.setSelectedIndex(0);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        String action = event.getActionCommand();

        if(action.equals(strings[21]))
        {
            if(fileChooser == null)
            {
                fileChooser = new FileChooserImpl(DialogType.CHOOSE, this, strings[11], EnumSet.noneOf(ChooserOption.class), null);
                fileChooser.setDialogTitle(strings[7]);
                fileChooser.getDialog().setModal(true);
                fileChooser.setCurrentDirectory(AppState.getFile());
                fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                fileChooser.addActionListener(chooserEvent ->
                {
                    if(chooserEvent.getActionCommand().equals(strings[12]))
                    {
                        File result = fileChooser.getSelectedFile();

                        if(result == null) // nothing selected
                        {
                            return;
                        }

                        directoryBox.setText(result.getAbsolutePath());
                        reloadLists();
                        fileChooser.setDialogVisible(false);
                    }
                });
            }

            fileChooser.setDialogVisible(true);
        }
        else if(action.equals(strings[19]))
        {
            setVisible(false);
        }
        else if(action.equals(strings[13]))
        {
            String name = nameField.getText();

            try
            {
                Integer.parseInt(name);
            }
            catch(NumberFormatException nfe)
            {
                Dialogs.showWarning(this, strings[2]);
                return;
            }

            EnvironmentInfo.directory = directoryBox.getText();
            EnvironmentInfo.storeDirectory();
            directoryBox.rememberCurrent();
            EnvironmentInfo.profile = ComboUtil.getSelectedText(profileBox);
            EnvironmentInfo.sourceFile = ComboUtil.getSelectedItem(sourceBox);
            EnvironmentInfo.targetFile = ComboUtil.getSelectedItem(targetBox);
            EnvironmentInfo.idText = name;

            setVisible(false);
        }
    }

    private List<String> namesFor(File target)
    {
        if(target == null)
        {
            return null;
        }

        if(target.equals(lastFile))
        {
            // reuse the names read last time
            return cachedNames;
        }

        cachedNames = EnvironmentInfo.profileNames(target);
        lastFile = target;
        return cachedNames;
    }

    private void restoreControls()
    {
        directoryBox.setText(EnvironmentInfo.directory);
        directoryBox.rememberCurrent();
        reloadLists();

        profileBox.setSelectedItem(EnvironmentInfo.profile);

        if(!EnvironmentInfo.profile.equals(ComboUtil.getSelectedText(profileBox)))
        {
            profileBox.setSelectedItem(strings[16]);
        }

        sourceBox.setSelectedItem(EnvironmentInfo.sourceFile);

        if(!EnvironmentInfo.sourceFile.equals(ComboUtil.getSelectedItem(sourceBox)))
        {
            sourceBox.setSelectedItem(EnvironmentInfo.emptySaveFile);
        }

        targetBox.setSelectedItem(EnvironmentInfo.targetFile);

        if(!EnvironmentInfo.targetFile.equals(ComboUtil.getSelectedItem(targetBox)))
        {
            targetBox.setSelectedItem(EnvironmentInfo.emptySaveFile);
        }

        nameField.setText(EnvironmentInfo.idText);
    }

    private void reloadLists()
    {
        String directory = EnvironmentInfo.resolveDirectory(directoryBox.getText());

        if(directory.equals(lastPath))
        {
            return;
        }

        lastPath = directory;
        List<String> profiles = namesFor(new File(directory));

        String before = ComboUtil.getSelectedText(profileBox);
        List<String> joined = new ArrayList<>();
        joined.add(strings[16]);

        if(profiles != null)
        {
            joined.addAll(profiles);
        }

        profileBox.removeAllItems();

        for(String name : joined)
        {
            profileBox.addItem(name);
        }

        if(joined.contains(before))
        {
            profileBox.setSelectedItem(before);
        }
        else
        {
            profileBox.setSelectedItem(strings[16]);
        }

        // fill the save file boxes for this directory
        File dir = new File(directory);

        ProfileLists lists;

        if(dir.equals(EnvironmentInfo.loadedDirectory))
        {
            lists = EnvironmentInfo.loadedLists;
        }
        else
        {
            lists = EnvironmentInfo.loadLists(dir);
        }

        fillBox(sourceBox, lists.sourceFiles);
        fillBox(targetBox, lists.targetFiles);
    }

    private static final String[] strings;
    static
    {
        // unpack the obfuscated strings, stored as two packed strings of length-prefixed parts
        String[] temp = new String[26];
        int index = 0;

        String packed = "";
        int length = "".length();
        char partLength = '\u001a';
        int position = -1;
        blocks:
        while(true)
        {
            int seed = 109;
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
                    partLength = '\u0006';
                    position = -1;
                }
                seed = 86;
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
            chars[0] ^= 0xe;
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
                    mask = 110;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 52;
                    break;
                case 4:
                    mask = 36;
                    break;
                case 5:
                    mask = 62;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    static void restoreControlsOf(SettingsDialog dialog)
    {
        dialog.restoreControls();
    }

    /** The chosen source and target save files (index 0 and 1), null where none is chosen. */
    static File[] getLinkedFiles()
    {
        return new File[] { SaveFile.getFile(EnvironmentInfo.sourceFile), SaveFile.getFile(EnvironmentInfo.targetFile) };
    }
}
