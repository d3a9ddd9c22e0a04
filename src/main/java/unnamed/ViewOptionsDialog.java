/*
 * Lets the user change a debug panel's class path and source path through editable combo boxes.
 * Each new selection is parsed by the panel and the result is shown in a label beneath the combo.
 * On Windows, a mode combo writes the chosen session type straight into the panel. All visible
 * texts come from a string table built once in the static initializer, and either button simply
 * hides the dialog.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import solsavo.tool.SolsaVoDialog;

public class ViewOptionsDialog extends SolsaVoDialog implements ActionListener {
  private JLabel classPathLabel;
  private JLabel sourcePathLabel;
  private JComboBox<String> modeCombo;
  private JComboBox<ComboItem> sourcePathCombo;
  
  final DebugPanel panel;

  private static final String[] STRINGS;

  //Decodes the string table used by this dialog
  static {
    // The table is filled from two packed sequences in turn. In each sequence, the character after
    // a chunk gives the length of the next chunk. Chunks from the first sequence are decoded with
    // key 95. The second sequence uses key 51 under phase 0, and the table is published when that
    // sequence ends.
    String[] strings = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0013';
    int pos = -1;
    outer: while (true) {
      int key = 95;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        String decoded = decode(key, toChars(chunk));
        switch (phase) {
          case 0:
            strings[count++] = decoded;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              break;
            }
            STRINGS = strings;
            break outer;
          default:
            strings[count++] = decoded;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = ""
                .length();
            chunkLength = '\u001b';
            pos = -1;
            break;
        }
        key = 51;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
  }
  
  public ViewOptionsDialog(DebugPanel debugPanel, Window parent) {
    super(parent);
    classPathLabel = new JLabel();
    sourcePathLabel = new JLabel();
    panel = debugPanel;
    
    setTitle(STRINGS[3]);
    FormPanel formPanel = new FormPanel();
    formPanel.addLabel(STRINGS[2], 34305);
    
    JComboBox classPathCombo = new AdaptiveComboBox<>(STRINGS[10]);
    classPathCombo.setEditable(true);
    classPathCombo.setRenderer(new ComboRenderer());
    classPathCombo.addItem(new ComboItem(DebugPanel.classFilterText, STRINGS[9]));
    classPathCombo.addItem(new ComboItem("", STRINGS[6])); 
    // The listener returns early on events other than SELECTED, so the path is parsed once per
    // change. The false flag marks this as the class path, while the source path listener passes
    // true.
    classPathCombo.addItemListener(event -> {
      if (event.getStateChange() != ItemEvent.SELECTED) {
        return;
      }
      String path = panel.parseClassPath(ComboUtil.getSelectedItem((JComboBox) event.getSource()).toString(), false);
      classPathLabel.setText(path);
    });
    formPanel.add(classPathCombo, 33795);
    // Until the user picks an entry, the label shows the panel's current class path joined with
    // spaces.
    classPathLabel.setText(DebugPanel.joinWithSpaces(debugPanel.classPath));
    formPanel.add(classPathLabel, 33795);
    
    formPanel.addLabel(STRINGS[8], 34305);
    sourcePathCombo = new AdaptiveComboBox<>(STRINGS[11]);
    // The source path can be edited only while no debug session exists. setSourcePathLocked
    // changes this later.
    sourcePathCombo.setEnabled(debugPanel.debugSession == null);
    sourcePathCombo.setEditable(true);
    sourcePathCombo.setRenderer(new ComboRenderer());
    sourcePathCombo.addItem(new ComboItem(DebugPanel.classFilterText, STRINGS[4]));
    sourcePathCombo.addItem(new ComboItem("", STRINGS[7])); 
    sourcePathCombo.addItemListener(e -> {
      if (e.getStateChange() != ItemEvent.SELECTED) {
        return;
      }
      String path = panel.parseClassPath(ComboUtil.getSelectedItem((JComboBox) e.getSource()).toString(), true);
      sourcePathLabel.setText(path);
    });
    formPanel.add(sourcePathCombo, 33795);
    sourcePathLabel.setText(DebugPanel.joinWithSpaces(debugPanel.sourcePath));
    // The extra 1024 flag is added only when not on Windows, which is the case where no mode row
    // follows this label.
    formPanel.add(sourcePathLabel, 0x8003 | (Platform.isWindows() ? 0 : 1024));
    
    if (Platform.isWindows()) {
      modeCombo = new AdaptiveComboBox<>(STRINGS[0]);
      for (SessionType choice: SessionType.values()) {
        modeCombo.addItem(choice.getLabel());
      }
      // The combo is preselected with the label of the panel's current session type.
      modeCombo.setSelectedItem(debugPanel.sessionType.getLabel());

      //Session mode
      formPanel.addLabel(STRINGS[12], 33792);
      formPanel.add(modeCombo, 33931);
      modeCombo.addItemListener(e -> {
        if (e.getStateChange() != ItemEvent.SELECTED) {
          return;
        }
        String selected = ComboUtil.getSelectedText(modeCombo);
        // The chosen label is mapped back to a SessionType, with SessionType.DEFAULT passed as the
        // fallback. The panel changes at once, not when a button is pressed.
        panel.sessionType = (SessionType) EnumSupport.findByID(SessionType.class, selected, SessionType.DEFAULT);
      });
    }
    formPanel.add(ComboUtil.createSpacer(), 31);
    setContentPane(formPanel);
    // Both buttons report to this dialog as its listener.
    formPanel.addButtonRow(STRINGS[1], STRINGS[5], 515, this);
  }
  public void actionPerformed(ActionEvent e) {
    // The dialog hides whichever button fired, because the listeners have already pushed the edits
    // to the panel.
    super.setVisible(false);
  }
  public void setSourcePathLocked(boolean locked) {
    sourcePathCombo.setEnabled(!locked);
  }
  /**
   * Returns null when not on Windows, because the mode combo is created only there.
   */
  static JComboBox getModeCombo(ViewOptionsDialog dialog) {
    return dialog.modeCombo;
  }
  private static char[] toChars(String value) {
    char[] chars = value.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x44;
    }
    return chars;
  }
  /**
   * Each character is XORed in place with the key XORed with a mask chosen by position modulo 7,
   * and the result is interned.
   */
  private static String decode(int key, char[] chars) {
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 7) {
        case 0:
          mask = 23;
          break;
        case 1:
          mask = 77;
          break;
        case 2:
          mask = 51;
          break;
        case 3:
          mask = 53;
          break;
        case 4:
          mask = 24;
          break;
        case 5:
          mask = 68;
          break;
        default:
          mask = 68;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
