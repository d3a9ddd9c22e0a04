/*
 * Builds a modal Swing form with one labeled, pre-checked checkbox for each option requested in
 * the EnumSet, then returns the four checkbox states as an ActionChoice, or null when the dialog
 * is not confirmed. All visible text comes from the labels table, which the static initializer
 * fills once through toXorChars and decodeString. The button listener sets a one-element flag
 * array that the method reads right after setVisible(true). The method therefore relies on the
 * dialog being modal, so that call returns only once the listener has hidden it.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;

import solsavo.tool.SolsaVoDialog;

/**
 * A dialog for selecting elements
 */
public class ItemSelectionDialog
{
   /**
    * Bring up a modal dialog for selecting the subset of items of
    * interest.
    * @param title       A header for the dialog
    * @param options     A list of options
    * @param parent      The parent of the dialog
    * @return The checked options, or null if the dialog was not confirmed
    */
   public static ActionChoice showItemSelectionDialog(
      final String title,
      final EnumSet<DialogOption> options, Component parent)
   {
      // Chooses between the plural and singular label variants in every section below.
      boolean multipleItems = options.contains(DialogOption.MULTIPLE);
      FormPanel pan = new FormPanel();
      pan.add(new HtmlLabel(title), 33283);

      // Options for picking subsets of things
      JCheckBox openFileOption = null;
      // Each section adds a label and a checkbox only when its option is present. Otherwise the
      // checkbox stays null, and the ActionChoice construction turns that into false.
      if (options.contains(DialogOption.OPEN))
      {
         pan.addLabel(multipleItems ? labels[2]
                                    : labels[8],
            33793);
         openFileOption = new JCheckBox((multipleItems ? labels[13]
                                                        : labels[18]), true);
         pan.add(openFileOption, 32769);
      }
      JCheckBox projectsOption = null;
      if (options.contains(DialogOption.IN_PROJECTS))
      {
         pan.addLabel(multipleItems ? labels[12]
                                    : labels[7],
            33793);
         projectsOption = new JCheckBox((multipleItems ? labels[5]
                                                        : labels[10]), true);
         pan.add(projectsOption, 32769);
      }
      JCheckBox projectFilesOption = null;
      if (options.contains(DialogOption.IS_PROJECT))
      {
         pan.addLabel(multipleItems ? labels[1]
                                    : labels[14],
            33793);
         projectFilesOption = new JCheckBox((multipleItems ? labels[16]
                                                            : labels[11]), true);
         pan.add(projectFilesOption, 32769);
      }
      JCheckBox subdirOption = null;
      if (options.contains(DialogOption.HAS_CLASSES))
      {
         pan.addLabel(multipleItems ? labels[9]
                                    : labels[6],
            33793);
         // This checkbox uses the same label whether or not multipleItems is set.
         subdirOption = new JCheckBox(labels[3], true);
         pan.add(subdirOption, 32769);
      }
      pan.addSpacer(97);
      SolsaVoDialog dialog = SolsaVoDialog.createDialog(parent, true);
      dialog.getContentPane().add(pan);

      // A one-element array is used because the lambda can only capture effectively final locals.
      // The default of false means any close other than the confirming button yields null.
      final boolean[] response = new boolean[1];
      response[0] = false;
      pan.addButtonRow(labels[17],
         labels[0],
         515,
         e ->
         {
            String caption = e.getActionCommand();
            // Only the action command equal to labels[15] counts as confirmation. Any other button
            // just hides the dialog.
            if (caption.equals(labels[15]))
            {
               response[0] = true;
            }
            // Hiding the dialog is what lets the blocked setVisible(true) call below return.
            dialog.setVisible(false);
         });
      pan.finishLayout();
      dialog.setTitle(labels[4]);
      dialog.setDoublePack(true);
      dialog.pack();
      dialog.setLocationRelativeTo(parent);
      dialog.setVisible(true);

      if (!response[0])
         return null;

      // For example, options {OPEN, HAS_CLASSES} with both boxes left checked give
      // ActionChoice(true, false, false, true).
      return new ActionChoice((openFileOption == null) ? false
                                                       : openFileOption.isSelected(),
         (projectsOption == null) ? false
                                  : projectsOption.isSelected(),
         (projectFilesOption == null) ? false
                                      : projectFilesOption.isSelected(),
         (subdirOption == null) ? false
                                : subdirOption.isSelected());
   }

   private static final String[] labels;

   // Decodes the label table from two encoded parts
   static
   {
      String[] result = new String[19];
      int index = 0;
      String contents = "";
      int len = contents.length();
      char quick = (char) 6;
      int pos = -1;
      int key = 12;
      boolean secondPart = false;
      // Each pass decodes the segment of length quick that starts after pos. It then reads the
      // next segment's length from the char at the segment's end. When the first part runs out, it
      // switches once to the second part, which has its own starting length and key, and stops
      // after that.
      while (true)
      {
         pos++;
         result[index++] = decodeString(key, toXorChars(contents.substring(pos, pos + quick)));
         if ((pos = pos + quick) < len)
         {
            quick = contents.charAt(pos);
            continue;
         }
         if (secondPart)
         {
            break;
         }
         secondPart = true;
         contents = "";
         len = contents.length();
         quick = (char) 13;
         pos = -1;
         key = 7;
      }
      labels = result;
   }

   private static String decodeString(int key, char[] toDecode)
   {
      int toDecodeSize = toDecode.length;
      for (int i = 0; i < toDecodeSize; i++)
      {
         // Each char is XORed with the key combined with a mask that repeats every seven
         // positions, so the same key and position always give the same mask.
         toDecode[i] = (char) (
            (toDecode[i]) ^ (key ^ (switch (i % 7) {
               case 0 -> 21;
               case 1 -> 1;
               case 2 -> 113;
               case 3 -> 112;
               case 4 -> 75;
               case 5 -> 84;
               default -> 16;
            })));
      }
      // Interning makes equal decoded labels share one String instance.
      return new String(toDecode).intern();
   }

   private static char[] toXorChars(String input)
   {
      char[] inChars = input.toCharArray();
      // One-character segments get this extra XOR on top of the mask applied in decodeString.
      if (inChars.length < 2)
      { // a single character is masked here as well
         inChars[0] = (char) (inChars[0] ^ 0x10);
      }
      return inChars;
   }
}
