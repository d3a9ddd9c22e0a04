package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads what a compiled class file says about itself: its name, its superclass, its source
 * file, and whether it has a {@code public static void main(String[])}.
 */
public final class SourceLocator {

   private static final int MAGIC = 0xCAFEBABE;
   private static final int ACC_PUBLIC = 0x0001;
   private static final int ACC_STATIC = 0x0008;

   private SourceLocator() {
   }

   /**
    * The internal name ("a/b/C") of the class in the file, or null if the file is no readable
    * class file. The optional arrays receive in their first slot: whether it has a main method,
    * the internal name of its superclass, and the source file name it was compiled from.
    * Unless quiet, a read error is logged.
    */
   public static String readClassName(File classFile, boolean[] hasMain, String[] superName,
         String[] sourceFile, boolean quiet) {
      try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(classFile)))) {
         if (in.readInt() != MAGIC) {
            return null;
         }
         in.readUnsignedShort();
         in.readUnsignedShort();
         int count = in.readUnsignedShort();
         String[] utf8 = new String[count];
         int[] classIndex = new int[count];
         for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
            case 1:
               utf8[i] = in.readUTF();
               break;
            case 7:
               classIndex[i] = in.readUnsignedShort();
               break;
            case 8: case 16: case 19: case 20:
               in.readUnsignedShort();
               break;
            case 15:
               in.readUnsignedByte();
               in.readUnsignedShort();
               break;
            case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
               in.readInt();
               break;
            case 5: case 6:
               in.readLong();
               i++;
               break;
            default:
               throw new IOException("bad constant pool tag " + tag);
            }
         }
         in.readUnsignedShort();
         String name = utf8[classIndex[in.readUnsignedShort()]];
         int superIndex = in.readUnsignedShort();
         if (superName != null) {
            superName[0] = superIndex == 0 ? null : utf8[classIndex[superIndex]];
         }
         int interfaces = in.readUnsignedShort();
         in.skipBytes(2 * interfaces);
         skipMembers(in, null, null);
         boolean[] main = new boolean[1];
         skipMembers(in, utf8, main);
         if (hasMain != null) {
            hasMain[0] = main[0];
         }
         if (sourceFile != null) {
            sourceFile[0] = null;
            int attributes = in.readUnsignedShort();
            for (int i = 0; i < attributes; i++) {
               String attribute = utf8[in.readUnsignedShort()];
               int length = in.readInt();
               if ("SourceFile".equals(attribute)) {
                  sourceFile[0] = utf8[in.readUnsignedShort()];
                  in.skipBytes(length - 2);
               } else {
                  in.skipBytes(length);
               }
            }
         }
         return name;
      } catch (IOException | RuntimeException e) {
         if (!quiet) {
            AppLogger.error("Can't read the class file " + classFile + ": " + e);
         }
         return null;
      }
   }

   /**
    * The line (from 1) of the source file where the target is declared: as a method when type
    * is 1 (the name followed by '('), else as any whole word. 0 when the target is null or
    * not found, -1 when the file can't be read.
    */
   public static int locate(String sourcePath, String target, int type) {
      java.util.List<String> lines;
      try {
         lines = java.nio.file.Files.readAllLines(new File(sourcePath).toPath(), PackageResolver.getCharset(new File(sourcePath)));
      } catch (IOException | RuntimeException e) {
         return -1;
      }
      if (target == null) {
         return 0;
      }
      java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(
            "\\b" + java.util.regex.Pattern.quote(target) + (type == 1 ? "\\s*\\(" : "\\b"));
      for (int i = 0; i < lines.size(); i++) {
         if (pattern.matcher(lines.get(i)).find()) {
            return i + 1;
         }
      }
      return 0;
   }

   /** Reads the fields or methods; with a constant pool, notes a main method in main[0]. */
   private static void skipMembers(DataInputStream in, String[] utf8, boolean[] main) throws IOException {
      int count = in.readUnsignedShort();
      for (int i = 0; i < count; i++) {
         int access = in.readUnsignedShort();
         int name = in.readUnsignedShort();
         int descriptor = in.readUnsignedShort();
         if (main != null && (access & (ACC_PUBLIC | ACC_STATIC)) == (ACC_PUBLIC | ACC_STATIC)
               && "main".equals(utf8[name]) && "([Ljava/lang/String;)V".equals(utf8[descriptor])) {
            main[0] = true;
         }
         int attributes = in.readUnsignedShort();
         for (int j = 0; j < attributes; j++) {
            in.readUnsignedShort();
            in.skipBytes(in.readInt());
         }
      }
   }
}
