/*
 * An options dialog built on OptionsPanelBase, whose option editors are created by index through
 * addOptionRows and createEditor and kept in the inherited editors array. The constructor lays out
 * a header with two ValueCheckBox controls and paperSizeBox, then a tabbed pane with a general
 * panel, a scrolled panel and, only for compact or read-only settings, a margins panel. The editor
 * for option 88 drives four preview labels: its item events, loadValues and resetValues all call
 * updateFontSamples, which restyles the labels with the chosen font name. suppressUpdates blocks
 * those refreshes while the base class loads values, and a single refresh runs afterwards.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

class PrintOptionsDialog extends OptionsPanelBase {
    private static final String[] strings;
    final Settings settings;
    private JTabbedPane tabbedPane;
    private ConversionComboBox paperSizeBox;
    private JComponent csdScroll;
    private JComponent marginsPanel;
    /**
     * Preview labels filled by buildCsdPanel; in updateFontSamples, index bit 0 selects bold and
     * bit 1 selects italic.
     */
    private StyledLabel[] fontSamples = new StyledLabel[4];
    /**
     * True only while loadValues is inside the base-class load, so change events fired there do
     * not refresh the previews.
     */
    private boolean suppressUpdates;

    PrintOptionsDialog(Settings settings,
      JFrame owner) {
        super(settings, owner);
        this.settings = settings;
        FormPanel mainPanel = new FormPanel();
        FormPanel cmdPanel = new FormPanel();
        cmdPanel.add(new ValueCheckBox(true), 33536);
        cmdPanel.addLabel(strings[7], 33280);
        cmdPanel.add(new ValueCheckBox(false), 33536);
        cmdPanel.addLabel(strings[18], 33291);
        mainPanel.add(cmdPanel, 34201);
        mainPanel.addLabel(strings[1], 32784);
        // paperSizeBox is passed to every addOptionRows call in the tab builders except the first,
        // so it must exist before those panels are built.
        paperSizeBox = new ConversionComboBox(Settings.defaultUnits,
          strings[12]);
        mainPanel.add(paperSizeBox, 32921);

        tabbedPane = new JTabbedPane();
        tabbedPane.addTab(strings[0], buildGeneralPanel());
        // Kept in a field so showGeneralTab can select this tab.
        csdScroll = new JScrollPane(buildCsdPanel());
        csdScroll.setBorder(null);
        // The tab title depends on settings: one title for compact or read-only settings,
        // otherwise fontFirst picks between two others.
        if (settings.isCompact() || settings.isReadOnly()) {
            tabbedPane.addTab(strings[3], csdScroll);
        }
        else {
            if (settings.fontFirst) {
                tabbedPane.addTab(strings[15], csdScroll);
            }
            else {
                tabbedPane.addTab(strings[9], csdScroll);
            }
        }
        // The margins tab is added only under the same condition, so marginsPanel stays null
        // otherwise and showFontTab checks for that.
        if (settings.isCompact() || settings.isReadOnly()) {
            marginsPanel = buildMarginsPanel();
            tabbedPane.addTab(strings[14], marginsPanel);
        }
        mainPanel.add(tabbedPane, 1127);
        getContentPane().add(mainPanel, strings[10]);
        mainPanel.addButtonRow(strings[13], strings[8], 515, this);
        mainPanel.finishLayout();
        validate();
    }

    public JPanel buildCsdPanel() {
      FormPanel csdPanel = new FormPanel();
      addOptionRows(csdPanel, 11, 18, true, null);
      addOptionRows(csdPanel, 27, 32, false, paperSizeBox);
      addOptionRows(csdPanel, new int[] { 32, 41 }, false, paperSizeBox);
      addOptionRows(csdPanel, new int[] { 33 }, false, paperSizeBox);
      FormPanel lnPanel = new FormPanel();
      // Builds rows for options 87 and 88 by hand; option 88 also gets the 1024 bit in all three
      // of its layout constraints. createEditor must run before editors[i] is read.
      for (int i = 87; i < 89; i++) {
          int scale = (i == 88) ? 1024 : 0;
          lnPanel.addLabel(Settings.globalOptions[i].label,
            0x4000 | scale);
          createEditor(i);
          lnPanel.add(editors[i].getEditorComponent(),
            0x418a | scale);
          lnPanel.add(editors[i],
            0x81 | scale);
      }
      FormPanel fontPanel = new FormPanel();
      fontPanel.addLabel(strings[11], 1536);
      // Each sample shows previewSamples[i]; only the last one adds bit 1 to its constraints.
      for (int i = 0; i < 4; i++) {
          fontSamples[i] = (StyledLabel) fontPanel.add(
            new StyledLabel(previewSamples[i], previewSamples[i]),
            ((i == 3) ? 1 : 0) | 8 | 2 | 0x400 | 0x80 | 0x200);
      }
      fontPanel.finishLayout();
      lnPanel.add(fontPanel, 387);

      ItemListener itemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
          Object source = evt.getSource();
          // Check boxes refresh on any change, while other sources refresh only on SELECTED. A
          // combo selection change also raises a DESELECTED event, so this gives one refresh
          // instead of two.
          if (!(source instanceof JCheckBox))
            if (evt.getStateChange() != ItemEvent.SELECTED)
              return;
          updateFontSamples();
        }
      };

      ((TextComboEditor) editors[88].getEditorComponent())
        .addItemListener(itemListener);

      lnPanel.finishLayout();
      csdPanel.add(lnPanel, 1923);
      csdPanel.add(new JPanel(false), 1439);
      csdPanel.finishLayout();
      return csdPanel;
    }

    public JPanel buildGeneralPanel() {
        FormPanel generalPanel = new FormPanel();
        JMenuBar menuBar = new JMenuBar();
        menuBar.setBorder(ThemeManager.getInstance().getBorder());
        menuBar.add(new ActionButton(65535,
          strings[17], 'S', null, false,
          new JMenuItem[]
          { new ActionMenuItem(65535,
              strings[2], 'L', null, 0, 0, null),
            new ActionMenuItem(65535,
              strings[19], 'A', null, 0, 0, null) },
          new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // Each preset clears the check state of editors 23 and 24 and gives them new
              // unselected values. The strings[16] command sets 8.5 by 11; any other command sets
              // 8.2677165 by 11.69291336, which equal 210 and 297 divided by 25.4.
              editors[23].setSelected(false);
              editors[24].setSelected(false);
              if (e.getActionCommand().equals(strings[16])) {
                  editors[23].setUnselectedValue(Double.valueOf(8.5));
                  editors[24].setUnselectedValue(Double.valueOf(11.0));
              }
              else {
                  editors[23].setUnselectedValue(Double.valueOf(8.2677165));
                  editors[24].setUnselectedValue(Double.valueOf(11.69291336));
              }
            }
          }));
        // Pins the minimum size to the preferred size so the layout cannot shrink the menu bar
        // below it.
        menuBar.setMinimumSize(menuBar.getPreferredSize());
        generalPanel.add(menuBar, 33289);
        addOptionRows(generalPanel, 23, 27, false, paperSizeBox);

        generalPanel.add(new JPanel(false), 1055);
        generalPanel.finishLayout();
        return generalPanel;
    }

    @Override
    public void openHelp() {
        Workbench.showHelp(strings[5], this);
    }

    @Override
    public void loadValues(boolean firstTime) {
        // With the flag on, listener calls and updateFontSamples calls triggered by the base load
        // return early; one refresh follows once it is cleared.
        suppressUpdates = true;
        super.loadValues(firstTime);
        suppressUpdates = false;
        updateFontSamples();
    }

    @Override
    public void cancelDialog() {
        settings.setPage(2);
    }

    public void showGeneralTab() {
        // Selects the scrolled tab that holds the buildCsdPanel content.
        tabbedPane.setSelectedComponent(csdScroll);
    }

    public void showFontTab() {
        // Does nothing when the margins tab was not created.
        if (marginsPanel != null)
            tabbedPane.setSelectedComponent(marginsPanel);
    }

    public void updateFontSamples() {
    // Returns while values are loading, or before the option 88 editor has been created.
    if (suppressUpdates || editors[88] == null) return;
      String name = (String) ((FontNameSource) editors[88].getEditorComponent())
        .getValue();
      for (int i = 0; i < 4; i++) {
          // Sample i gets bold when bit 0 is set and italic when bit 1 is set (0 plain, 1 bold, 2
          // italic, 3 bold italic), and each label keeps its own point size.
          fontSamples[i].setFont(new Font(name,
            (((i & 1) != 0) ? Font.BOLD : Font.PLAIN) |
            (((i & 2) != 0) ? Font.ITALIC : Font.PLAIN),
            fontSamples[i].getFont().getSize()));
          fontSamples[i].repaint();
      }
      // A new font can change the samples' preferred sizes, so the scroll pane is laid out again.
      csdScroll.revalidate();
    }

    public JPanel buildMarginsPanel() {
      FormPanel marginsPanel = new FormPanel();
      // This local marginsPanel shadows the field; the constructor stores the returned panel in
      // the field.
      addOptionRows(marginsPanel, new int[] { 34, 35, 21 }, true, paperSizeBox);

      String[] strings = PrintOptionsDialog.strings;
      // The headings strings[4] and strings[6] introduce the groups starting at options 36 and 85.
      marginsPanel.addLabel(strings[4], 33801);
      addOptionRows(marginsPanel, 36, 38, false, paperSizeBox);
      marginsPanel.addLabel(strings[6], 33801);
      addOptionRows(marginsPanel, 85, 87, false, paperSizeBox);

      marginsPanel.add(new JPanel(false), 1439);
      marginsPanel.finishLayout();
      return marginsPanel;
    }

    @Override
    public void resetValues() {
        // Reset runs without suppressUpdates, and the previews are refreshed once more after the
        // base class finishes.
        super.resetValues();
        updateFontSamples();
    }

    // Decodes the string table.
    static {
        String[] decoded = new String[20];
        int count = 0;
        String s = "";
        int n = "".length();
        char step = '\006';
        int pos = -1;
        outer:
        while (true) {
            int seed = 113;
            pos++;
            String chunk = s.substring(pos, pos + step);
            int stage = -1;
            while (true) {
                String text = decode(seed, toKeyChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += step) < n) {
                            step = s.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((pos += step) < n) {
                            step = s.charAt(pos);
                            continue outer;
                        }
                        s = "";
                        n = "".length();
                        step = '\022';
                        pos = -1;
                        break;
                }
                seed = 125;
                pos++;
                chunk = s.substring(pos, pos + step);
                stage = 0;
            }
        }
        strings = decoded;
    }

    /**
     * Returns the characters of s; a one-character string also has its only character XORed with a
     * fixed value.
     */
    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x25;
        }
        return chars;
    }

    /**
     * XORs each character in place with seed XOR a mask chosen by its index modulo 7, so the masks
     * repeat every seven characters; applying it again restores the input. The result is interned.
     */
    private static String decode(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 75;
                    break;
                case 5:
                    mask = 100;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
