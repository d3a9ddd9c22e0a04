package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

class TargetChooserDialog
{
  private SolsaVoDialog dialog;
  private JComboBox<SourceGroup> targetCombo;
  private DefaultListModel<SourceEntry> listModel;
  private JList<SourceEntry> fileList;
  private /* output */ ChoiceResult result;

  // lastSelection holds the app type name and the title of the previous
  // choice, or is null.
  TargetChooserDialog(Component parent, List<SourceEntry> appList,
      List<SourceEntry> appletList, List<SourceEntry> midletList,
      String lastSelection, boolean debug)
  {
    dialog = SolsaVoDialog.createDialog(parent, true);
    dialog.setDoublePack(true);
    String action = debug ? strings[2] : strings[6];
    dialog.setTitle(new StringBuilder().append(strings[10]).append(action).append(strings[5]).toString());
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    FormPanel fp = new FormPanel();
    dialog.getContentPane().add(fp);

    AppType lastAppType = null;
    String lastTitle = null;
    if(lastSelection != null)
    {
      String[] parts = lastSelection.split("");
      if(parts.length == 2)
      {
        try
        {
          lastAppType = AppType.valueOf(parts[0]);
        }
        catch(IllegalArgumentException ex)
        {
        }
        lastTitle = parts[1];
      }
    }
    
    targetCombo = new UndoableComboBox<>(action + strings[3]);
    SourceGroup lastSelectedGroup = null;
    if(appList.size() > 0)
    {
      SourceGroup g = new SourceGroup(appList, AppType.APPLICATION);
      targetCombo.addItem(g);
      if(lastAppType == AppType.APPLICATION)
        lastSelectedGroup = g;
    }
    if(appletList.size() > 0)
    {
      SourceGroup g = new SourceGroup(appletList, AppType.APPLET);
      targetCombo.addItem(g);
      if(lastAppType == AppType.APPLET)
        lastSelectedGroup = g;
    }
    if(midletList.size() > 0)
    {
      SourceGroup g = new SourceGroup(midletList, AppType.MIDLET);
      targetCombo.addItem(g);
      if(lastAppType == AppType.MIDLET)
        lastSelectedGroup = g;
    }

    if(targetCombo.getModel().getSize() > 1)
    {
      fp.addLabel(action + strings[8], 768);
      fp.add(targetCombo, 33289);
      targetCombo.addActionListener(ev -> selectByName((String)null));

      if(lastSelectedGroup != null)
        targetCombo.setSelectedItem(lastSelectedGroup);
    }

    String filesLabel = action + strings[7];
    fp.addLabel(filesLabel, 0x8401 |
      (targetCombo.getModel().getSize() > 1 ? 0 : 512));

    listModel = new DefaultListModel<>();
    fileList = new TruncatedTipList<SourceEntry>(listModel, new StringBuilder().append(action).append(strings[9]).toString());
    fileList.addMouseListener(new ListClickHandler(this));
    selectByName(lastTitle);

    JScrollPane sp = new JScrollPane(fileList);
    fp.add(sp, 31);
    fp.addButtonRow(strings[4], strings[0], 515,
      e -> handleAction(e.getActionCommand()));

    fp.finishLayout();

    dialog.pack();
    dialog.setLocationRelativeTo(parent);
  }

  // Shows the modal dialog and returns the choice, or null if no choice
  // was made.
  public ChoiceResult showDialog()
  {
    dialog.setVisible(true);
    return result;
  }

  // Chooses the selected entry, as the OK button does (a double click).
  void chooseSelected()
  {
    handleAction(strings[4]);
  }
  public void handleAction(String command)
  {
    if(command.equals(strings[11]))
    {
      dialog.dispose();
      return;
    }

    SourceGroup g = ComboUtil.getSelectedItem(targetCombo);
    SourceEntry entry = fileList.getSelectedValue();
    if(entry == null && listModel.getSize() == 1)
      entry = listModel.getElementAt(0);

    if(entry == null)
    {
      Dialogs.showWarning(dialog, strings[1]);
      return;
    }

    result = new ChoiceResult();
    ChoiceResult.setAppType(result, SourceGroup.getAppType(g));
    ChoiceResult.setEntry(result, entry);

    String labelTitle = ChoiceResult.getAppType(result).name() + "" + SourceEntry.getTitle(entry);
    ChoiceResult.setSelection(result, labelTitle);
    dialog.dispose();
  }

  // Populate fileList with the source entries contained in the
  // currently selected source group of the targetCombo.
  // Select the entry with selectedTitle.
  // If selectedTitle is null, don't select any particular entry.
  private void selectByName(String selectedTitle)
  {
    // This method is called during the creation of the dialog by the action
    // listener on targetCombo before fileList is created.  So we need to
    // check for this case.
    if(fileList == null)
      return;

    SourceGroup g = ComboUtil.getSelectedItem(targetCombo);
    listModel.clear();
    listModel.setSize(SourceGroup.getEntries(g).size());
    int selectedIndex = -1;
    for(int i = 0; i < SourceGroup.getEntries(g).size(); i++)
    {
      SourceEntry entry = SourceGroup.getEntries(g).get(i);
      listModel.set(i, entry);
      if(selectedIndex < 0 && SourceEntry.getTitle(entry).equals(selectedTitle))
        selectedIndex = i;
    }

    if(selectedIndex >= 0)
      fileList.setSelectedIndex(selectedIndex);
  }

  private static final String[] strings;

  ///////////////////////////////////
  // string pool initialization code
  ///////////////////////////////////

  static
  {
    String[] pool = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u0002';
    int key = 23;
    int pos = -1;
    boolean lastBlock = false;
    while(true)
    {
      pos++;
      pool[count++] = decode(key, unmask(packed.substring(pos, pos + partLength)));
      if((pos += partLength) < packedLength)
      {
        partLength = packed.charAt(pos);
        continue;
      }
      if(lastBlock)
        break;
      // Continue with the second block.
      lastBlock = true;
      packed = "";
      packedLength = packed.length();
      partLength = '\u0007';
      key = 60;
      pos = -1;
    }
    strings = pool;
  }

  private static char[] unmask(String s)
  {
    char[] chars = s.toCharArray();
    if(chars.length < 2)
      chars[0] ^= 0x4e;
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for(int i = 0; i < chars.length; i++)
    {
      int mask;
      switch(i % 7)
      {
        case 0: mask = 20; break;
        case 1: mask = 32; break;
        case 2: mask = 30; break;
        case 3: mask = 111; break;
        case 4: mask = 16; break;
        case 5: mask = 117; break;
        default: mask = 78; break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
