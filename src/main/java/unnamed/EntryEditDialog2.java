/*
 * Lets the user create or edit one Bookmark in the manager's shared bookmark list, using a title
 * field and a location field that can be typed in or filled from a file chooser. Callers first
 * call populate to edit an existing entry or prepareNew to start a blank one, then show the
 * dialog. On confirm, actionPerformed checks the fields against the manager's selectionType and
 * the other entries before writing back to the list. URL locations are stored with a leading
 * digit, which populate strips again when loading. All user-visible text comes from a static table
 * built once when the class loads.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class EntryEditDialog2 extends SolsaVoDialog implements ActionListener {
   final BookmarkManager manager;

   private JTextField titleField;

   private JTextField locationField;

   /**
    * The entry being edited, or null when confirming should append a new Bookmark; populate and
    * prepareNew set it.
    */
   private Bookmark editedItem;

   EntryEditDialog2(final BookmarkManager manager, final Frame parent) {
      super(parent, true);
      this.manager = manager;
      this.buildUi();
   }

   EntryEditDialog2(final BookmarkManager manager, final Dialog parent) {
      super(parent, true);
      this.manager = manager;
      this.buildUi();
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      final String command = e.getActionCommand();
      // confirm
      if (command.equals(strings[4])) {
         String title = this.titleField.getText();
         // Only a zero length counts as empty, so a title made only of spaces passes this check.
         if (title.length() == 0) {
            Dialogs.showWarning(this, this.manager.entryLabel + strings[5]);
            return;
         }
         String location = this.locationField.getText();
         if (location.length() == 0) {
            // The warning prefix depends on the mode: index 2 in URL mode, index 20 otherwise.
            Dialogs.showWarning(this, strings[this.manager.selectionType == FileSelectionType.URL ? 2 : 20] + strings[10]);
            return;
         }
         if (this.manager.selectionType == FileSelectionType.URL) {
            URL url = null;
            try {
               // The text must parse as a URL only in URL mode. On failure the dialog stays open;
               // on success the stored text becomes the URL's toString form.
               url = new URL(location);
            } catch (MalformedURLException e1) {
               Dialogs.showWarning(this, strings[7] + ExceptionMessages.messageOf(e1));
               return;
            }
            location = url.toString();
         }
         if (this.manager.selectionType == FileSelectionType.DIRECTORY) {
            final File dir = new File(location);
            // A directory-mode location must name an existing directory; an existing plain file
            // and a missing path get different warnings.
            if (!dir.isDirectory()) {
               if (dir.exists()) {
                  Dialogs.showWarning(
                     this,
                     new StringBuilder().append("").append(location).append(strings[15]).toString()
                  );
                  return;
               }
               Dialogs.showWarning(
                  this,
                  new StringBuilder().append("").append(location).append(strings[19]).toString()
               );
               return;
            }
         }
         // Titles must be unique across the list. The edited entry is skipped by identity, so
         // re-saving it under its own title passes, while any other entry with an equal title
         // stops the save.
         for (int i = 0, s = this.manager.bookmarks.getSize(); i < s; ++i) {
            final Bookmark item = (Bookmark)this.manager.bookmarks.get(i);
            if (item == this.editedItem) continue;
            if (item.getTitle().equals(title)) {
               Dialogs.showWarning(
                  this,
                  strings[13] + title + strings[0]
               );
               return;
            }
         }
         if (this.manager.selectionType == FileSelectionType.URL) {
            location = 2 + location;
         }
         if (this.editedItem == null) {
            Bookmark inst = new Bookmark(title, location);
            this.manager.bookmarks.addElement(inst);
         } else {
            this.editedItem.setTitle(title);
            this.editedItem.setLocation(location);
            // The item was already changed in place; it is written back at its own index through
            // the model's set method, and nothing is set if it is no longer in the list.
            final int index = this.manager.bookmarks.indexOf(this.editedItem);
            if (index >= 0) {
               this.manager.bookmarks.set(index, this.editedItem);
            }
         }
         this.setVisible(false);
      // cancel
      } else if (command.equals(strings[18])) {
         this.setVisible(false);
      // browse
      } else if (command.equals(strings[12])) {
         // A null result leaves the location field unchanged.
         final File file = this.manager.fileChooser.choose(this, this.manager.startDirectory, this.manager.selectionType);
         if (file != null) {
            this.applyFile(file);
         }
      }
   }

   /**
    * Loads an existing entry for editing, or clears both fields when item is null, then sets the
    * window title and repacks.
    */
   public void populate(final Bookmark item) {
      this.setTitle(strings[16] + this.manager.title);
      this.editedItem = item;
      this.titleField.setText(item == null ? "" : item.getTitle());
      String location = "";
      if (item != null) {
         location = item.getLocation();
         int i, s;
         // skip the leading digits of the stored location
         for (i = 0, s = location.length(); i < s; ++i) {
            char ch = location.charAt(i);
            if (ch >= '0' && ch <= '9') continue;
            break;
         }
         if (i > 0) {
            location = location.substring(i);
         }
      }
      this.locationField.setText(location);
      this.pack();
   }

   /**
    * Starts a new entry: editedItem becomes null so confirming appends, and the given name and
    * location prefill the fields as passed.
    */
   public void prepareNew(final String name, final String location) {
      this.setTitle(strings[8] + this.manager.title);
      this.editedItem = null;
      this.titleField.setText(name);
      this.locationField.setText(location);
      this.pack();
   }

   /**
    * In URL mode the chosen file becomes a URL built from its URI; otherwise it becomes its
    * absolute path. A conversion error shows a warning and leaves the field unchanged.
    */
   private void applyFile(final File file) {
      if (this.manager.selectionType == FileSelectionType.URL) {
         URL url;
         try {
            url = file.toURI().toURL();
         } catch (MalformedURLException | IllegalArgumentException e) {
            Dialogs.showWarning(
               this,
               strings[1] + ExceptionMessages.messageOf(e)
            );
            return;
         }
         this.locationField.setText(url.toString());
      } else {
         this.locationField.setText(file.getAbsolutePath());
      }
   }

   /**
    * Creates both fields that populate, prepareNew and actionPerformed read, so each constructor
    * runs it before anything else. The location label text depends on URL mode, and every button
    * reports to this dialog.
    */
   private void buildUi() {
      final FormPanel form = new FormPanel();
      this.getContentPane().add(form);
      final String title = this.manager.entryLabel + strings[17];
      form.addLabel(title, 34305);
      this.titleField = new LabeledField(30, title);
      form.add(this.titleField, 3);
      final String location = this.manager.selectionType == FileSelectionType.URL ? strings[14] : strings[11];
      form.addLabel(location, 34305);
      this.locationField = new LabeledField(location);
      form.add(this.locationField, 290);
      form.addButton(strings[9], 129, this);
      form.addSpacer(97);
      form.addButtonRow(strings[6], strings[3], 515, this);
      form.finishLayout();
   }

   /**
    * Filled once by the static initializer; code above reaches each text by its fixed index.
    */
   private static final String[] strings;

   static {
      // The first segment's length is preset; each later segment is preceded by one char whose
      // code value gives its length. First-block segments are decoded with key 83. When that block
      // ends, offset resets for the second block, whose segments use key 81. When the second block
      // ends, this 21-slot array is published as strings.
      final String[] decoded = new String[21];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char segmentLength = '*';
      int offset = -1;
      // read segments from encoded strings
      segments: while (true) {
         int key = 83;
         offset++;
         String segment = encoded.substring(offset, offset + segmentLength);
         int pass = -1;
         while (true) {
            final String plain = EntryEditDialog2.decrypt(key, EntryEditDialog2.toChars(segment));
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
                  segmentLength = '\u0011';
                  offset = -1;
                  break;
            }
            key = 81;
            offset++;
            segment = encoded.substring(offset, offset + segmentLength);
            pass = 0;
         }
      }
   }

   /**
    * An array shorter than two chars gets one extra XOR with 0x7c on its single char before it is
    * passed to decrypt.
    */
   private static char[] toChars(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x7c;
      }
      return chars;
   }

   /* this method will be called during decoding */
   private static String decrypt(int key, final char[] input) {
      /*decoded string length*/
      int l = input.length;
      // Each char is XORed with key combined by XOR with a constant chosen by its position modulo
      // 7, so one key gives a mask that repeats every seven chars. The input array is changed in
      // place and the result is interned.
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
               shift = 73;
               break;
            }
            case 1: {
               shift = 112;
               break;
            }
            case 2: {
               shift = 2;
               break;
            }
            case 3: {
               shift = 14;
               break;
            }
            case 4: {
               shift = 70;
               break;
            }
            case 5: {
               shift = 90;
               break;
            }
            default: {
               shift = 124;
            }
         }
         decoded[offset] = (char)(ch ^ (absOffset ^ shift));
         // Resetting shift to key makes each position's mask start from key again rather than from
         // the previous constant.
         shift = key;
         idx = idx + 1;
      }
   }
}
