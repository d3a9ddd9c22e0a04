package unnamed;

import java.awt.Font;
import java.lang.reflect.AccessibleObject;

import javax.swing.KeyStroke;

/**
 * Small helpers around classes, reflection access, locks, fonts and the process.
 */
public final class AccessUtil {

   private AccessUtil() {
   }

   public static String getClassName(Class<?> type) {
      return type.getName();
   }

   /** The class name of the object, which tells which kind of File (plain or a shell folder) it is. */
   public static String getKind(Object object) {
      return object.getClass().getName();
   }

   /** Wakes the threads waiting on the lock; the caller holds it. */
   public static void wake(Object lock) {
      lock.notifyAll();
   }

   /** Makes the member accessible; false when the runtime refuses. */
   public static boolean makeAccessible(AccessibleObject member) {
      try {
         return member.trySetAccessible();
      } catch (SecurityException e) {
         return false;
      }
   }

   /** The key with the platform's menu shortcut modifier. */
   public static KeyStroke keyStroke(int keyCode) {
      return KeyStroke.getKeyStroke(keyCode, ComboUtil.menuShortcutMask);
   }

   public static Font withStyle(Font font, int style) {
      return font.deriveFont(style);
   }

   public static void exit(int status) {
      System.exit(status);
   }
}
