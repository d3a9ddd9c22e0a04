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
         String[] pool = ClassFileParser.readConstantPool(in);
         if (pool == null) {
            return null;
         }
         in.readUnsignedShort();
         String name = pool[in.readUnsignedShort()];
         int superIndex = in.readUnsignedShort();
         if (superName != null) {
            superName[0] = superIndex == 0 ? null : pool[superIndex];
         }
         int interfaces = in.readUnsignedShort();
         in.skipBytes(2 * interfaces);
         ClassFileParser.skipMembers(in, null, null);
         boolean[] main = new boolean[1];
         ClassFileParser.skipMembers(in, pool, main);
         if (hasMain != null) {
            hasMain[0] = main[0];
         }
         if (sourceFile != null) {
            sourceFile[0] = null;
            int attributes = in.readUnsignedShort();
            for (int i = 0; i < attributes; i++) {
               String attribute = pool[in.readUnsignedShort()];
               int length = in.readInt();
               if ("SourceFile".equals(attribute)) {
                  sourceFile[0] = pool[in.readUnsignedShort()];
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
}
