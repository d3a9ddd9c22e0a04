/*
 * Parses a version string into numeric components plus an optional label, patch and build, and
 * orders versions by those parts. The constructor reads dot-separated numbers through
 * VersionParser. A leading 1 marks the legacy form and is dropped, and then only an underscore
 * update and one of the fixed suffixes with a build are read. Other strings may carry a '-label',
 * turned into the patch when it matches a pattern, and a '+build'. current() parses a system
 * property once and keeps the result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class VersionNumber implements Comparable<VersionNumber> {
  private static VersionNumber current;
  private static String[]      suffixes;
  private String               text;
  /**
   * Missing trailing components read as 0 in compareTo, getMajor and getNumber.
   */
  private List<Integer>        numbers = new ArrayList<Integer>();
  private String               label   = "";
  /**
   * -1 means no patch. It is set only when the label matches the pattern strings[3].
   */
  private int                  patch   = -1;
  /**
   * -1 means no build.
   */
  private int                  build   = -1;
  
  private static final String[] strings;
  static {
    String[] decoded = new String[4];
    int count = decodeAll(decoded, 0, "", 4, 30);
    decodeAll(decoded, count, "", 12, 64);
    strings = decoded;
    // The legacy branch tries only these two suffixes, in this order.
    suffixes = new String[] {strings[0], strings[1]};
  }
  
  public VersionNumber(String version) {
    this.text = version;
    int index   = 0;
    boolean first = true;
    boolean legacy = false;
    // Every pass after the first needs a dot. Parsing stops at the first other char or failed
    // number, and index stays there for the label steps.
    while(index < version.length()) {
      if(!first) {
        if(version.charAt(index) != '.') {
          break;
        }
        index ++;
      }
      ParseResult result = VersionParser.parseAt(version, index);
      if(result.isFailed()) {
        break;
      }
      index = result.getNext();
      int number = result.getValue();
      // Only the first component is checked, so "1.6.0" stores 6 and 0 but "11.0" keeps 11.
      if(first && number == 1) {
        // handle legacy version numbers like this: 1.6.0
        legacy = true; // do not add this dummy number!
      } else {
        numbers.add(number);
      }
      first = false;
    }
    // Any string whose first number is 1 ends in this branch, so a '-label' or '+build' in it is
    // never read as such.
    if(legacy) {
      // handle legacy format: e.g. "1.6.0_06"
      if(index < version.length() && version.charAt(index) == '_') {
        ParseResult result = VersionParser.parseAt(version, index + 1);
        index = result.getNext();
        if(!result.isFailed()) {
          // add sub patch to numbers:
          numbers.add(result.getValue());
        }
      }
      // A single '-' or space may separate the update from the suffix.
      if(index < version.length() &&
          (version.charAt(index) == '-' || version.charAt(index) == ' ')) {
        index ++;
      }
      // match label
      for(String suffix: suffixes) {
        int len = suffix.length();
        // Matching ignores case, and label keeps the suffix's own spelling, not the input's.
        if(version.regionMatches(true, index, suffix, 0, len)) {
          index += len; // skip label
          label = suffix;
          ParseResult result = VersionParser.parseAt(version, index);
          if(!result.isFailed()) {
            build = result.getValue();
          }
          break;
        }
      }
      // Returning here skips the '-label' and '+build' parsing below.
      return; // string already done
    }
    if(index < version.length() && version.charAt(index) == '-') {
      // match label:
      index ++;
      int next = index;
      while(next < version.length() && isAlphanumeric(version.charAt(next))) {
        next ++;
      }
      // A '-' with no letter or digit after it leaves label empty and also skips any '+build'.
      if(index == next) {
        return;
      }
      label = version.substring(index, next);
      if(label.matches(strings[3])) {
        patch = Integer.parseInt(label);
      }
      index = next;
    }
    // index + 1 < length ensures at least one char follows the '+'.
    if(index + 1 < version.length() && version.charAt(index) == '+') {
      ParseResult result = VersionParser.parseAt(version, index + 1);
      if(result.isFailed()) {
        return;
      }
      build = result.getValue();
    }
  }
  
  public static VersionNumber current() {
    if(current == null) {
      String number = System.getProperty(strings[2]);
      current = new VersionNumber(number);
    }
    return current;
  }
  
  private static boolean isAlphanumeric(char c) {
    return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
  }
  
  /**
   * Components are compared pairwise, with missing ones as 0, so 8.0 and 8 tie on this step. Then
   * patch decides, with -1 below any parsed value. Then label decides by String order, where an
   * empty label comes before any other. Build comes last.
   */
  public int compareTo(VersionNumber other) {
    int max               = Math.max(numbers.size(), other.numbers.size());
    for(int i = 0; i < max; i ++) {
      int thisNumber = i < numbers.size() ? numbers.get(i) : 0;
      int otherNumber = i < other.numbers.size() ? other.numbers.get(
          i) : 0;
      if(thisNumber < otherNumber) {
        return -1;
      } else if(thisNumber > otherNumber) {
        return 1;
      }
    }
    if(patch != other.patch) {
      return patch < other.patch ? -1 : 1;
    }
    int labelCompare = label.compareTo(other.label);
    if(labelCompare != 0) {
      return labelCompare;
    }
    return Integer.compare(build, other.build);
  }
  
  public boolean equals(Object object) {
    if(!(object instanceof VersionNumber)) {
      return false;
    }
    return compareTo((VersionNumber) object) == 0;
  }
  
  public int getBuild() {
    return build;
  }
  
  public int getMajor() {
    return numbers.size() > 0 ? numbers.get(0)
                              : 0;
  }
  
  public int getNumber(int index)                               {
    return numbers.size() > index ? numbers.get(index)
                                  : 0;
  }
  
  public String getText() {
    return text;
  }
  
  public int hashCode()                      {
    return numbers.hashCode() + label.hashCode() * 781 + build * 9831;
  }
  
  /**
   * Works on the stored components, after the leading 1 is dropped. "1.7.0_40" is stored as 7, 0,
   * 40: major 7, second 0, third 40, so the result is true. Any second component above 0 counts as
   * later.
   */
  public boolean isAtLeastJava7u40()                    {
    int major               = getMajor();
    if(major > 7) {
      return true;
    }
    if(major < 7) {
      return false;
    }
    int update              = numbers.size() > 1 ? numbers.get(1) : 0;
    if(update > 0) {
      return true;
    }
    return getNumber(2) >= 40;
  }
  
  // Splits a packed segment into length-prefixed chunks and decodes each of them.
  private static int decodeAll(String[] target, int offset, String packed, int firstLength, int key) {
    // The same length-prefixed chunking as TextEditMenu: the first chunk has firstLength chars,
    // and each later chunk's length is the char just before it. It returns the next free index in
    // target.
    int length = firstLength;
    int index = -1;
    while(true) {
      index ++;
      target[offset ++] = decode(key, toChars(packed.substring(index, index + length)));
      index += length;
      if(index >= packed.length()) {
        return offset;
      }
      length = packed.charAt(index);
    }
  }
  
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    // One-char chunks get an extra XOR with 0x6f before decode.
    if(chars.length < 2) {
      chars[0] ^= 0x6f;
    }
    return chars;
  }
  
  private static String decode(int key, char[] chars) {
    // Each char is XORed with key ^ mask by position mod 7. For key 30 at position 0: 30 ^ 65 =
    // 95. For key 64 at position 1: 64 ^ 82 = 18.
    for(int i = 0; i < chars.length; i ++) {
      int mask;
      switch(i % 7) {
        case 0:
          mask = 65;
          break;
        case 1:
          mask = 82;
          break;
        case 2:
          mask = 41;
          break;
        case 3:
          mask = 99;
          break;
        case 4:
          mask = 23;
          break;
        case 5:
          mask = 101;
          break;
        default:
          mask = 111;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
  
}
