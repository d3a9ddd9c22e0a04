/*
 * Groups thread helpers. sleepMillis sleeps and swallows interruption. invokeOn calls a method of
 * Thread on the given thread: the method is found by reflection once, at class load, from a name
 * decoded in the static block. If that lookup returns null, invokeOn does nothing.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ThreadUtil {
  private static Method              reflectedMethod;
  
  static {
    String string = decode(14, toChars(""));
    reflectedMethod = ClassLoaders.findMethod(Thread.class, string, null);
  }
  
  private ThreadUtil() {
  }
  
  public static void sleepMillis(int millis) {
    // An interrupt ends the sleep early and its exception is dropped. Thread.sleep has already
    // cleared the interrupt flag when it throws.
    try {
      Thread.sleep(millis);
    } catch(InterruptedException ex) {
      // ignore
    }
  }
  
  public static void invokeOn(Thread thread) {
    if(reflectedMethod == null) {
      return;
    }
    ClassLoaders.invoke(reflectedMethod, thread, null);
  }
  
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    // A one-char input gets an extra XOR with 0x55 before decode.
    if(chars.length < 2) {
      chars[0] ^= 0x55;
    }
    return chars;
  }
  
  private static String decode(int key, char[] chars) {
    // Same position-mod-7 XOR scheme as the other string tables, with its own masks. For key 14 at
    // position 0: 14 ^ 49 = 63.
    for(int i = 0; i < chars.length; i ++) {
      int mask;
      switch(i % 7) {
        case 0:
          mask = 49;
          break;
        case 1:
          mask = 120;
          break;
        case 2:
          mask = 72;
          break;
        case 3:
          mask = 123;
          break;
        case 4:
          mask = 41;
          break;
        case 5:
          mask = 123;
          break;
        default:
          mask = 85;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
  
}
