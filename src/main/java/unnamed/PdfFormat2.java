package unnamed;

import java.awt.Color;

public final class PdfFormat2 // not instantiable
{
  private PdfFormat2() {} // not instantiable

  public static String colorToString(Color c)
  {
    double rd = c.getRed() / 255.0;
    double gd = c.getGreen() / 255.0;
    double bd = c.getBlue() / 255.0;
    String text = formatFraction(rd) + " " + formatFraction(gd) + " " +
      formatFraction(bd) + strings[0];
    return text;
  }
  
  // Wrap the characters in parentheses, escaping parentheses and
  // backslashes and writing control and Latin-1 characters in octal.
  // A line break is inserted when a line would exceed 70 columns.
  public static StringBuilder escapeChars(char[] charArray, int start,
      int count)
  {
    StringBuilder result = new StringBuilder(count * 2);
    result.append('(');
    int column = 0;
    for(int i = start; i < start + count; ++i)
    {
      char c = charArray[i];
      if(column + 5 > 70)
      {
        result.append(strings[1]);
        column = 0;
      }
      
      if(c == '(' || c == ')' || c == '\\')
      {
        result.append('\\');
        ++column;
      }

      if(c >= ' ' && c < 0x80 || c > 0xff)
      {
        result.append(c);
        ++column;
      }
      else
      {
        result.append("");
        result.append((c >> 6) & 7);
        result.append((c >> 3) & 7);
        result.append(c & 7);
        column += 4;
      }
    }
    result.append(')');
    return result;
  }

  public static StringBuilder escapeText(String text)
  {
    char[] charArray = text.toCharArray();
    return escapeChars(charArray, 0, charArray.length);
  }
  
  private static String formatFraction(double d)
  {
    if(d >= 1)
      return "";
    if(d < .001)
      return "";
    return "" + Integer.toString((int)(1000.0 + d * 1000.0)).substring(1);
  }

  private static final String[] strings;

  ///////////////////////////////////
  // string pool initialization code
  ///////////////////////////////////

  static
  {
    String[] pool = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u0002';
    int pos = -1;
    while(true)
    {
      pos++;
      pool[count++] = decode(85, unmask(packed.substring(pos, pos + partLength)));
      if((pos += partLength) >= packedLength)
        break;
      partLength = packed.charAt(pos);
    }
    strings = pool;
  }

  private static char[] unmask(String s)
  {
    char[] chars = s.toCharArray();
    if(chars.length < 2)
      chars[0] ^= 0x1e;
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for(int i = 0; i < chars.length; i++)
    {
      int mask;
      switch(i % 7)
      {
        case 0: mask = 22; break;
        case 1: mask = 116; break;
        case 2: mask = 19; break;
        case 3: mask = 46; break;
        case 4: mask = 83; break;
        case 5: mask = 50; break;
        default: mask = 30; break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
