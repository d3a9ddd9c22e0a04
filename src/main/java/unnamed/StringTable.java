/*
 * Static helpers for a JDI-backed debugger: they convert wrapped values to JDI values, build
 * method descriptor strings from type names, and find one fixed method in the target VM using
 * names held in a table filled during class initialisation.
 */
package unnamed;

import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public final class StringTable {
   /**
    * Index 2 holds the class name, index 0 the method name and index 1 the signature that
    * findMethod looks up.
    */
   private static final String[] jdiLookup;

   // decodes the packed string table
   static {
      String[] tmp = new String[3];
      int idx = 0;
      String encoded = "";
      int length$ = encoded.length();
      char delimiter$ = '\b';
      int index = -1;

      while (true) {
         ++index;
         String pieceStr = encoded.substring(index, index + delimiter$);
         String decoded = decryptString(64, xorChars(pieceStr));
         tmp[idx++] = decoded;
         if ((index += delimiter$) >= length$) {
            break;
         }
         delimiter$ = encoded.charAt(index);
      }

      jdiLookup = tmp;
   }

   /**
    * A null array yields an empty list; otherwise each wrapped value's native object is cast to a
    * JDI value, keeping the input order.
    */
   public static List<com.sun.jdi.Value> toJdiValues(Value[] values) {
      List<com.sun.jdi.Value> jdiValues = new ArrayList<>();
      if (values != null) {
         for(Value value : values) {
            jdiValues.add((com.sun.jdi.Value)value.getNativeValue());
         }
      }

      return jdiValues;
   }

   private StringTable() {
   }

   /**
    * Parameter descriptors come first, then ')', then the return descriptor; a null return type
    * leaves nothing after ')'.
    */
   public static String buildSignature(String returnType, String[] parameterTypes) {
      StringBuilder builder = new StringBuilder("");
      if (parameterTypes != null) {
         for(String type : parameterTypes) {
            appendTypeDescriptor(builder, type);
         }
      }

      builder.append(')');
      if (returnType != null) {
         appendTypeDescriptor(builder, returnType);
      }

      return builder.toString();
   }

   /**
    * Array rank counts the characters from the first '[' onward, two per dimension; for example,
    * java.lang.String[] has '[' at 16 and length 18, giving rank 1 and the output
    * [Ljava/lang/String;.
    */
   private static void appendTypeDescriptor(StringBuilder builder, String typeName) {
      int bracket = typeName.indexOf('[');
      String base = bracket >= 0 ? typeName.substring(0, bracket) : typeName;
      int arrayRank = bracket >= 0 ? (typeName.length() - bracket) / 2 : 0;

      for(int i = 0; i < arrayRank; ++i) {
         builder.append('[');
      }

      // A dotted name becomes an L...; class descriptor with its dots turned into slashes.
      if (base.indexOf('.') >= 0) {
         builder.append('L');
         builder.append(base.replace('.', '/'));
         builder.append(';');
      } else {
         // Names without dots are checked against the primitive table, and unknown ones are
         // written as L<name>; unchanged.
         String primitive = PrimitiveTypes.lookupReserved(base);
         if (primitive != null) {
            builder.append(primitive);
         } else {
            builder.append('L');
            builder.append(base);
            builder.append(';');
         }
      }

   }

   /**
    * Expects a JdiDebugContext and takes the first loaded class and its first matching method, so
    * get(0) throws IndexOutOfBoundsException when either one is missing.
    */
   public static Method findMethod(DebugContext context) {
      VirtualMachine vm = ((JdiDebugContext)context).getThread().virtualMachine();
      ReferenceType type = vm.classesByName(jdiLookup[2]).get(0);
      return type.methodsByName(jdiLookup[0], jdiLookup[1]).get(0);
   }

   private static char[] xorChars(String piece) {
      char[] chars = piece.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 127;
      }

      return chars;
   }

   private static String decryptString(int key, char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 81;
               break;
            case 1:
               mask = 108;
               break;
            case 2:
               mask = 10;
               break;
            case 3:
               mask = 122;
               break;
            case 4:
               mask = 74;
               break;
            case 5:
               mask = 77;
               break;
            default:
               mask = 127;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
