package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import solsavo.tool.SolsaVoDialog;

public class ManageListDialog extends SolsaVoDialog implements ActionListener {
   final BookmarkManager manager;

   private JList<Bookmark> list;

   private ButtonBar buttons;

   private EntryEditDialog2 editDialog;

   public ManageListDialog(final BookmarkManager manager, final Window parent) {
      super(parent);
      this.manager = manager;
      this.buildUi();
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      final String command = e.getActionCommand();
      int itemIndex;
      // close list
      if (command.equals(strings[5])) {
         this.manager.close();
         this.dispose();
      // add entry
      } else if (command.equals(strings[12])) {
         this.openEditor(null, null, null);
      // edit entry
      } else if (command.equals(strings[2])) {
         itemIndex = this.list.getSelectedIndex();
         if (this.editDialog == null) {
            this.editDialog = new EntryEditDialog2(this.manager, this);
         }
         this.editDialog.populate((Bookmark)this.manager.bookmarks.getElementAt(itemIndex));
         this.editDialog.setLocationRelativeTo(this);
         this.editDialog.setVisible(true);
      // remove entry
      } else if (command.equals(strings[8])) {
         itemIndex = this.list.getSelectedIndex();
         final StringBuilder sb = new StringBuilder();
         if (Dialogs.showQuestion(
               this,
               sb.append(strings[4]).append(this.manager.bookmarks.getElementAt(itemIndex)).append(strings[0]).toString(),
               strings[3],
               strings[11],
               strings[9]
         ).getOption() != 0) return;
         this.manager.bookmarks.remove(itemIndex);
      // sort items
      } else if (command.equals(strings[7])) {
         final Object[] items = this.manager.bookmarks.toArray();
         Arrays.sort(items);
         for (int i = 0; i < items.length; ++i) {
            this.manager.bookmarks.set(i, (Bookmark)items[i]);
         }
      }
   }

   @Override
   public void dispose() {
      super.dispose();
      this.manager.manageDialog = null;
   }

   public void openEditor(final Component owner, final String name, final String location) {
      if (this.editDialog == null) {
         this.editDialog = new EntryEditDialog2(this.manager, this);
      }
      this.editDialog.prepareNew(name, location);
      if (owner != null && !this.isVisible()) {
         this.editDialog.setLocationRelativeTo(owner);
      } else {
         this.editDialog.setLocationRelativeTo(this);
      }
      this.editDialog.setVisible(true);
   }

   private void buildUi() {
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      this.addWindowListener(new CloseListener(this));
      this.setTitle(this.manager.title + 's');
      final FormPanel form = new FormPanel();
      this.getContentPane().add(form);
      // instantiate list
      this.list = new DropIndicatorList<>(this.manager.title + 's');
      this.list.setModel(this.manager.bookmarks);
      this.manager.bookmarks.setSize(this.manager.savedBookmarks.size());
      for (int i = 0; i < this.manager.savedBookmarks.size(); ++i) {
         this.manager.bookmarks.set(i, this.manager.savedBookmarks.get(i));
      }
      this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.list.addListSelectionListener((ListSelectionEvent e) -> {
            if (e.getValueIsAdjusting()) return;
            this.setButtonsEnabled(this.list.getSelectedIndex() != -1);
         });
      form.addSpanning(new ScrollWrapper(this.list, 15, 1), 542, 3);
      this.buttons = form.addButtonBar(strings[10], 1, this, 16913);
      form.addButtonRow(strings[9], strings[9], 515, this);
      form.finishLayout();
      this.pack();
      this.setButtonsEnabled(false);
   }

   private void setButtonsEnabled(final boolean enabled) {
      this.buttons.setButtonsEnabled(enabled);
      this.buttons.findButton(strings[1]).setEnabled(true);
      this.buttons.findButton(strings[6]).setEnabled(true);
   }

   private static final String[] strings;

   static {
      final String[] decoded = new String[13];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char segmentLength = '\u0003';
      int offset = -1;
      // read segments from encoded strings
      segments: while (true) {
         int key = 79;
         offset++;
         String segment = encoded.substring(offset, offset + segmentLength);
         int pass = -1;
         while (true) {
            final String plain = ManageListDialog.decrypt(key, ManageListDialog.toChars(segment));
            switch (pass) {
               case 0:
                  decoded[count++] = plain;
                  if ((offset += segmentLength) < encodedLength) {
                     segmentLength = encoded.charAt(offset);
                     break;
                  }
                  strings = decoded;
                  break segments;
               default:
                  decoded[count++] = plain;
                  if ((offset += segmentLength) < encodedLength) {
                     segmentLength = encoded.charAt(offset);
                     continue segments;
                  }
                  // switch to the second encoded block
                  encoded = "";
                  encodedLength = "".length();
                  segmentLength = '\t';
                  offset = -1;
                  break;
            }
            key = 120;
            offset++;
            segment = encoded.substring(offset, offset + segmentLength);
            pass = 0;
         }
      }
   }

   private static char[] toChars(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x7d;
      }
      return chars;
   }

   /* this method will be called during decoding */
   private static String decrypt(int key, final char[] input) {
      /*decoded string length*/
      int l = input.length;
      int shift = key;
      /*iteration index*/
      int idx = 0;
      /*decoded string*/
      char[] str = input;
      while (true) {
         if (l <= idx) {
            //no more characters to decode, return decoded string
            return new String(str).intern();
         }
         char[] decoded = str;
         int absOffset = shift;
         int offset = idx;
         char ch = decoded[offset];
         switch (idx % 7) {
            case 0: {
               shift = 109;
               break;
            }
            case 1: {
               shift = 3;
               break;
            }
            case 2: {
               shift = 25;
               break;
            }
            case 3: {
               shift = 51;
               break;
            }
            case 4: {
               shift = 74;
               break;
            }
            case 5: {
               shift = 123;
               break;
            }
            default: {
               shift = 125;
            }
         }
         decoded[offset] = (char)(ch ^ (absOffset ^ shift));
         shift = key;
         idx = idx + 1;
      }
   }
}
