package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class PrintOptionsDialog2 {
   private JFrame frame;
   private FileChooserPanel outputFileField;
   private FileFilter fileFilter;
   private JComboBox<CharsetOption> charsetCombo;
   private JCheckBox lineNumbersBox;
   private JCheckBox headerBox;
   private FileChooserPanel headerFileField;
   private FileChooserPanel footerFileField;
   private FileChooserPanel logFileField;
   private PathComboBox marginField;
   private PathComboBox fontSizeField;
   private JTextField pageRangeField;
   private PathComboBox titleField;
   private ExtensionFileFilter customFilter;
   private static final String[] strings;

   // Decodes the packed UI strings.
   static {
      String[] decoded = new String[46];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\u0002';
      int pos = -1;

      outer:
      while(true) {
         int key = 41;
         ++pos;
         String chunk = packed.substring(pos, pos + chunkLength);
         int pass = -1;

         while(true) {
            String value = decode(key, toChars(chunk));
            switch (pass) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < length) {
                     chunkLength = packed.charAt(pos);
                     break;
                  }

                  strings = decoded;
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < length) {
                     chunkLength = packed.charAt(pos);
                     continue outer;
                  }

                  packed = "";
                  length = "".length();
                  chunkLength = '\u0002';
                  pos = -1;
                  break;
            }

            key = 112;
            ++pos;
            chunk = packed.substring(pos, pos + chunkLength);
            pass = 0;
         }
      }
   }

   public PrintOptionsDialog2(Component callingComponent, ActionListener cancelListener) {
      this.customFilter = new ExtensionFileFilter("");
      HighlightIconData hli = new HighlightIconData(this);
      this.frame = new IconFrame(this, strings[18], hli, callingComponent.getGraphicsConfiguration());
      this.frame.setTitle(strings[11]);
      FormPanel mainPanel = new FormPanel();
      this.frame.getContentPane().add(mainPanel, strings[9]);
      String label = strings[5];
      mainPanel.addLabel(label, 34329);
      this.outputFileField = new FileChooserPanel(label, 1);
      mainPanel.add(this.outputFileField, 32795);
      JComboBox filterCombo = new AdaptiveComboBox<>(strings[8]);
      filterCombo.setMaximumRowCount(10);
      filterCombo.setEditable(true);
      filterCombo.addItem(ExtensionFilter.forType(-1));
      filterCombo.addItem(ExtensionFilter.forType(-2));
      int typeCount = ActionTypes.getCount();

      for(int i = 0; i < typeCount; ++i) {
         if (i != 8) {
            filterCombo.addItem(ExtensionFilter.forType(i));
         }
      }

      filterCombo.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
      filterCombo.addItemListener((ItemEvent e) -> {
         if (e.getStateChange() == ItemEvent.SELECTED) {
            Object selectedItem = ComboUtil.getSelectedItem((JComboBox)e.getSource());
            if (this.fileFilter != null && this.fileFilter.toString().equals(selectedItem.toString())) {
               return;
            }

            if (selectedItem instanceof FileFilter) {
               this.fileFilter = (FileFilter)selectedItem;
            } else {
               String entry = (String)selectedItem;
               int count = filterCombo.getItemCount();
               boolean found = false;

               for(int ix = 0; ix < count; ++ix) {
                  FileFilter ext = (FileFilter)filterCombo.getItemAt(ix);
                  if (ext.toString().equals(entry)) {
                     this.fileFilter = ext;
                     found = true;
                     break;
                  }
               }

               if (!found) {
                  this.customFilter.setPattern(entry);
                  this.fileFilter = this.customFilter;
               }
            }
         }

      });
      FormPanel filterPanel = new FormPanel();
      label = strings[29];
      filterPanel.addLabel(label, 33024);
      filterPanel.add(filterCombo, 32792);
      label = strings[37];
      filterPanel.addLabel(label, 33024);
      this.charsetCombo = new AdaptiveComboBox<>(label);

      for(CharsetOption opt : CharsetUtils.getCharsetOptions()) {
         this.charsetCombo.addItem(opt);
      }

      filterPanel.add(this.charsetCombo, 32793);
      filterPanel.finishLayout();
      mainPanel.add(filterPanel, 34201);
      FormPanel cbPanel = new FormPanel();
      label = strings[27];
      this.lineNumbersBox = new JCheckBox(label, true);
      cbPanel.add(this.lineNumbersBox, 33792);
      label = strings[23];
      this.headerBox = new JCheckBox(label, false);
      cbPanel.add(this.headerBox, 33817);
      cbPanel.finishLayout();
      mainPanel.add(cbPanel, 34201);
      label = strings[15];
      mainPanel.addLabel(label, 33817);
      this.headerFileField = new FileChooserPanel(strings[16]);
      mainPanel.add(this.headerFileField, 32795);
      String footerLabel = strings[4];
      mainPanel.addLabel(footerLabel, 33817);
      this.footerFileField = new FileChooserPanel(strings[24]);
      mainPanel.add(this.footerFileField, 32795);
      label = strings[42];
      mainPanel.addLabel(label, 33817);
      this.logFileField = new FileChooserPanel(strings[7]);
      mainPanel.add(this.logFileField, 32795);
      FormPanel printPanel = new FormPanel();
      label = strings[19];
      printPanel.addLabel(label, 33024);
      this.marginField = new PathComboBox(10, 10, false, new String[]{"", "", strings[13], strings[21], strings[45]}, strings[32]);
      this.marginField.setToolTipText(strings[33]);
      printPanel.add(this.marginField, 32792);
      label = strings[25];
      printPanel.addLabel(label, 33024);
      this.fontSizeField = new PathComboBox(10, 10, false, new String[]{"", strings[3], strings[10], strings[40]}, label);
      this.fontSizeField.setToolTipText(strings[44]);
      printPanel.add(this.fontSizeField, 32793);
      printPanel.finishLayout();
      mainPanel.add(printPanel, 34201);
      FormPanel pageRange = new FormPanel();
      label = strings[2];
      pageRange.addLabel(label, 33024);
      this.pageRangeField = new LabeledField(label);
      this.pageRangeField.setText(strings[30]);
      pageRange.add(this.pageRangeField, 32794);
      pageRange.finishLayout();
      mainPanel.add(pageRange, 34203);
      label = strings[20];
      mainPanel.addLabel(label, 33817);
      this.titleField = new PathComboBox(10, 10, false, new String[]{""}, label);
      this.titleField.setToolTipText("");
      mainPanel.add(this.titleField, 32795);
      mainPanel.addSpacer(97);
      mainPanel.addButtonRow(strings[14], strings[0], 515, (ActionEvent e) -> {
         if (e.getActionCommand().equals(strings[34])) {
            cancelListener.actionPerformed(e);
         } else {
            this.setVisible(false);
         }

      });
      mainPanel.finishLayout();
   }

   public Charset getCharset() {
      return ComboUtil.getSelectedItem(this.charsetCombo).resolveCharset(null);
   }

   public File getOutputFile() {
      String outputFileString = this.outputFileField.getPathText().trim();
      if (outputFileString.length() == 0) {
         Dialogs.showWarning(this.frame, strings[43]);
         return null;
      } else {
         return new File(outputFileString);
      }
   }

   public FileFilter getFileFilter() {
      return this.fileFilter;
   }

   public File getLogFile() {
      String logFileString = this.logFileField.getPathText().trim();
      if (logFileString.length() == 0) {
         return null;
      } else {
         return new File(logFileString);
      }
   }

   public JFrame getFrame() {
      return this.frame;
   }

   public List<Integer> getPageRanges() {
      String[] results = this.pageRangeField.getText().split(strings[17]);
      List<Integer> intList = new ArrayList<>();

      for(String result : results) {
         Integer start;
         if (!result.equals("") && !result.equals("")) {
            try {
               start = Integer.parseInt(result);
            } catch (NumberFormatException ex) {
               start = 0;
            }

            if (start < 1 || start > 100) {
               Dialogs.showWarning(this.frame, strings[41] + result + strings[6]);
               return null;
            }
         } else {
            start = Integer.MAX_VALUE;
         }

         if (intList.contains(start)) {
            Dialogs.showWarning(this.frame, strings[26] + result + strings[1]);
            return null;
         }

         intList.add(start);
      }

      return intList;
   }

   public int getMargin() {
      String value = this.marginField.getText();

      try {
         int margin = Integer.parseInt(value);
         if (margin < 0 || margin > 99) {
            Dialogs.showWarning(this.frame, strings[39] + value + strings[31]);
            return -1;
         } else {
            return margin;
         }
      } catch (NumberFormatException ex) {
         Dialogs.showWarning(this.frame, strings[38] + value + strings[12]);
         return -1;
      }
   }

   public File getFooterFile() {
      String footerFileString = this.footerFileField.getPathText().trim();
      if (footerFileString.length() == 0) {
         return null;
      } else {
         return new File(footerFileString);
      }
   }

   public String getTitle() {
      String title = this.titleField.getText();
      return title.length() == 0 ? null : title;
   }

   public File getHeaderFile() {
      String headerFileString = this.headerFileField.getPathText().trim();
      if (headerFileString.length() == 0) {
         return null;
      } else {
         return new File(headerFileString);
      }
   }

   public int getFontSize() {
      String value = this.fontSizeField.getText();

      try {
         int fontSize = Integer.parseInt(value);
         if (fontSize < 8 || fontSize > 24) {
            Dialogs.showWarning(this.frame, strings[35] + value + strings[28]);
            return -1;
         } else {
            return fontSize;
         }
      } catch (NumberFormatException ex) {
         Dialogs.showWarning(this.frame, strings[36] + value + strings[22]);
         return -1;
      }
   }

   public boolean isLineNumbers() {
      return this.lineNumbersBox.isSelected();
   }

   public boolean isHeaderShown() {
      return this.headerBox.isSelected();
   }

   public void setVisible(boolean visible) {
      this.frame.setVisible(visible);
   }

   public void reset() {
      this.marginField.clearText();
      this.fontSizeField.clearText();
      this.titleField.clearText();
   }

   private static char[] toChars(String chunk) {
      char[] chars = chunk.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x52;
      }

      return chars;
   }

   private static String decode(int key, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 78;
               break;
            case 1:
               mask = 11;
               break;
            case 2:
               mask = 21;
               break;
            case 3:
               mask = 117;
               break;
            case 4:
               mask = 28;
               break;
            case 5:
               mask = 31;
               break;
            default:
               mask = 82;
               break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }
}
