package unnamed;

/**
 * A NameAliases maps a few names, ignoring case, to replacement names.
 */
public class NameAliases
{
   /**
    * Get the replacement name when the given name has one
    * @param alias The possible alias
    * @return The replacement name, or alias otherwise
    */
   public static String resolveAlias(String alias)
   {
      if (alias.equalsIgnoreCase(strings[0]))
         return strings[1];
      if (alias.equalsIgnoreCase(strings[9]))
         return strings[6];
      if (alias.equalsIgnoreCase(strings[2]))
         return strings[4];
      if (alias.equalsIgnoreCase(strings[8]))
         return strings[11];
      return alias;
   }

   private static final String labelOne;
   private static final String labelTwo;
   private static final String labelThree;
   private static final String labelFour;
   private static final String[] strings;

   // Decodes the string table from two encoded parts
   static
   {
      String[] result = new String[12];
      int index = 0;
      String contents = "";
      int len = contents.length();
      char quick = (char) 3;
      int pos = -1;
      int key = 85;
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
         quick = (char) 35;
         pos = -1;
         key = 123;
      }
      strings = result;
      labelThree = strings[7];
      labelOne = strings[5];
      labelTwo = strings[3];
      labelFour = strings[10];
   }

   private static String decodeString(int key, char[] toDecode)
   {
      int toDecodeSize = toDecode.length;
      for (int i = 0; i < toDecodeSize; i++)
      {
         toDecode[i] = (char) (
            (toDecode[i]) ^ (key ^ (switch (i % 7) {
               case 0 -> 63;
               case 1 -> 74;
               case 2 -> 81;
               case 3 -> 47;
               case 4 -> 90;
               case 5 -> 18;
               default -> 31;
            })));
      }
      return new String(toDecode).intern();
   }

   private static char[] toXorChars(String input)
   {
      char[] inChars = input.toCharArray();
      if (inChars.length < 2)
      { // a single character is masked here as well
         inChars[0] = (char) (inChars[0] ^ 0x1f);
      }
      return inChars;
   }
}
