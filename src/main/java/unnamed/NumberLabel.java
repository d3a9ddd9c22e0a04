/*
 * Shows a number in a short fixed format and reports a constant size, measured from a sample text,
 * so the layout does not shift as the value changes. formatNumber rounds by adding half of the
 * last shown digit and then truncating.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

public class NumberLabel extends JLabel {
  private static final String sampleText = decodeString(80, toCharsForDecode(""));
  
  /**
   * Example at 9.5 or above: 12.4 gives "12". Example from 0.95 up: 3.27 becomes 3.32, which gives
   * "3.3". Example below 0.95: 0.456 becomes 0.461, which gives prefix 4 and then ".46". A value
   * of 0.96 rounds up into "1.0".
   */
  private static String formatNumber(double value) {
    if( value >= 9.5 ) {
      return String.valueOf((int) (value + 0.5));
    }
    else {
      if( value >= 0.95 ) {
        value += 0.05;
        return ((int) value) + "." + ((int) ((value - ((int) value)) * 10));
      }
      else {
        value += 0.005;
        int prefix = (int) (value * 10);
        return "." + prefix + ((int) ((value * 10 - prefix) * 10));
      }
    }
  }
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
  /**
   * The sample text is swapped in only for the measurement and the real text is put back, so every
   * value reports the same size.
   */
  public Dimension getPreferredSize() {
    String savedText = getText();
    setText(sampleText);
    Dimension dim = super.getPreferredSize();
    setText(savedText);
    return dim;
  }
  public void setValue(double value) {
    setText(formatNumber(value));
  }
  private static char[] toCharsForDecode(final String value) {
    final char[] chars = value.toCharArray();
    if (chars.length < 2) {
      chars[0] = (char)(chars[0] ^ 0x27);
    }
    return chars;
  }
  /**
   * Each character is XORed in place with the key XORed with a mask that cycles by position modulo
   * 7, and the result is interned.
   */
  private static String decodeString(final int i, final char[] chars) {
    final int l = chars.length;
    char[] chars2 = chars;
    int i2 = i;
    for (int n = 0; n < l; ++n) {
      final char[] array = chars2;
      final int n2 = n;
      final char c = chars2[n];
      int n3 = 0;
      switch (n % 7) {
        case 0: {
          n3 = 29;
          break;
        }
        case 1: {
          n3 = 102;
          break;
        }
        case 2: {
          n3 = 122;
          break;
        }
        case 3: {
          n3 = 21;
          break;
        }
        case 4: {
          n3 = 16;
          break;
        }
        case 5: {
          n3 = 65;
          break;
        }
        case 6: {
          n3 = 39;
          break;
        }
      }
      array[n2] = (char)(c ^ (i2 ^ n3));
    }
    return new String(chars2).intern();
  }
}
