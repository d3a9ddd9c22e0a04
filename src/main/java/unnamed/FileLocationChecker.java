package unnamed;

import java.awt.Component;
import java.io.File;

/**
 * A FileLocationChecker asks for confirmation when a file
 * lies inside the install directory.
 */
final public class FileLocationChecker
{
   /**
    * Private constructor to prevent instantiation.
    */
   private FileLocationChecker()
   {
      // Do nothing
   }

   /**
    * Check whether a file lies in the install directory and, if so,
    * ask the user.
    * @param parent The parent for the dialog
    * @param f A file
    * @return true if f is outside the install directory, otherwise
    * the user's choice.
    */
   public static boolean confirmAccess(Component parent, File f)
   {
      if (!isAncestor(ProjectPaths.getInstallDir(), f))
         return true;
      String message = (labels[5]
                        + f.getAbsolutePath()
                        + labels[1]
                        + ProjectPaths.getInstallDir().getAbsolutePath() + labels[2]);
      return Dialogs.showChoice(parent, message, labels[0],
         labels[3], labels[4], false);
   }

   private static boolean isAncestor(File ancestor, File f)
   {
      File orig = f;
      while (orig != null)
      {
         if (orig.equals(ancestor))
         {
            return true;
         }
         orig = orig.getParentFile();
      }

      return false;
   }

   private static final String[] labels;

   // Decodes the label table from two encoded parts
   static
   {
      String[] result = new String[6];
      int index = 0;
      String contents = "";
      int len = contents.length();
      char quick = (char) 19;
      int pos = -1;
      int key = 31;
      boolean secondPart = false;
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
         quick = (char) 6;
         pos = -1;
         key = 22;
      }
      labels = result;
   }

   private static String decodeString(int key, char[] toDecode)
   {
      int toDecodeSize = toDecode.length;
      for (int i = 0; i < toDecodeSize; i++)
      {
         toDecode[i] = (char) (
            (toDecode[i]) ^ (key ^ (switch (i % 7) {
               case 0 -> 120;
               case 1 -> 112;
               case 2 -> 86;
               case 3 -> 25;
               case 4 -> 127;
               case 5 -> 74;
               default -> 108;
            })));
      }
      return new String(toDecode).intern();
   }

   private static char[] toXorChars(String input)
   {
      char[] inChars = input.toCharArray();
      if (inChars.length < 2)
      { // a single character is masked here as well
         inChars[0] = (char) (inChars[0] ^ 0x6c);
      }
      return inChars;
   }
}
