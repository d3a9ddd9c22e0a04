package solsavo.tool;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionTypes;
import unnamed.BuildSupport;
import unnamed.ClassLocator;
import unnamed.Codec;
import unnamed.CommandSender;
import unnamed.ExceptionMessages;
import unnamed.FileUtils;
import unnamed.PackageResolver;
import unnamed.Project;
import unnamed.ProjectAware;
import unnamed.RelativeFile;
import unnamed.SourceFileUtils;
import unnamed.StringUtil;

public class ToolUtil extends BasicToolUtil {

   private static String installDir;
   private static String bundleDir;
   private static final String[] decodedStrings;

   // Builds the obfuscated string table, then reads the system property at entry 11.
   static {
      String[] strings = new String[15];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\u0003';
      int offset = -1;
      outer:
      while (true) {
         int key = 85;
         offset++;
         String chunk = encoded.substring(offset, offset + chunkLength);
         int pass = -1;
         while (true) {
            String decoded = decodeChars(key, toChars(chunk));
            switch (pass) {
               case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < length) {
                     chunkLength = encoded.charAt(offset);
                     break;
                  }
                  decodedStrings = strings;
                  installDir = System.getProperty(decodedStrings[11]);
                  break outer;
               default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < length) {
                     chunkLength = encoded.charAt(offset);
                     continue outer;
                  }
                  encoded = "";
                  length = "".length();
                  chunkLength = '\u0003';
                  offset = -1;
                  break;
            }
            key = 90;
            offset++;
            chunk = encoded.substring(offset, offset + chunkLength);
            pass = 0;
         }
      }
   }

   public static void addToProject(final File file, boolean refresh, final Conditions conditions) {
      final Project project = ((ProjectAware) conditions).getProject();
      if (project == null) return;
      project.addFile(file, refresh, true);
      project.refresh();
   }

   public static String decode(String encoded, int start, int length) {
      return Codec.decode(encoded, start, length);
   }

   public static String[] decodeArray(String encoded, int delimiter, int escape) {
      return Codec.decodeArray(encoded, delimiter, escape);
   }

   public static File decodeRelativeFile(final String s, final File base) {
      return RelativeFile.resolve(s, base);
   }

   public static String encode(String s) {
      return Codec.encode(s);
   }

   public static String encodeArray(String[] elements) {
      return Codec.join(elements);
   }

   public static String encodeRelativeFile(final File file, final File base) {
      return new RelativeFile(file, base).getRelativePath();
   }

   @SuppressWarnings("unchecked")
   public static List<File> getClassFiles(final File directory, final ProjectState state) {
      final List classFiles = new ArrayList();
      final Project project = ((ProjectAware) state).getProject();
      Project.collectClassFiles(directory, false, false, classFiles, new Object[2], project);
      return classFiles;
   }

   public static String getCompilerEnvironment(final File file) {
      return BuildSupport.compilerEnvironmentOf(file);
   }

   public static String getDetailMessage(final Throwable error) {
      return ExceptionMessages.messageOf(error);
   }

   public static String getJavaPackage(final File file, final Charset charset) {
      return PackageResolver.packageOf(SourceFileUtils.readFileCached(file, charset == null ? BuildSupport.getCharset(file.getAbsoluteFile().getParentFile()) : charset));
   }

   @SuppressWarnings("unchecked")
   public static List<String> getLikelyHomeLocations() {
      final List locations = new ArrayList();
      if (bundleDir != null)
         locations.add(bundleDir);
      final String home = System.getProperty(decodedStrings[8]);
      if (installDir.startsWith(decodedStrings[5])) {
         locations.add(decodedStrings[13]);
         locations.add(decodedStrings[14]);
         locations.add(decodedStrings[6]);
         locations.add(home + decodedStrings[12]);
         locations.add(home + decodedStrings[9]);
      }
      else {
         locations.add(home);
         locations.add(home + File.separator + decodedStrings[4]);
         locations.add(home + File.separator + decodedStrings[0]);
         locations.add(File.separator + decodedStrings[10]);
         locations.add(File.separator + decodedStrings[7] + File.separator + decodedStrings[10]);
         locations.add(File.separator + decodedStrings[1] + File.separator + decodedStrings[2] + File.separator + decodedStrings[10]);
      }
      return locations;
   }

   public static String getPackageRoot(final File file, final Charset charset) {
      return SourceFileUtils.getRootPath(file, charset);
   }

   public static File getRootFile(final Class<?> cls) {
      return ClassLocator.locateRoot(cls);
   }

   public static String getSensibleFilename(final String path, final File base) {
      return getSensibleFilename(path, base, false);
   }

   public static String getSensibleFilename(final String path, final File base, final boolean emptyIfSame) {
      final RelativeFile relative = new RelativeFile(path);
      if (emptyIfSame && relative.equals(base)) {
         return "";
      }
      relative.setBaseDirectory(base);
      final String result = relative.getRelativePath();
      // Keep the original when the relative form would be deeper.
      if (StringUtil.countOccurrences(result, File.separatorChar) > StringUtil.countOccurrences(path, File.separatorChar)) {
         return path;
      }
      return result;
   }

   public static boolean isModified(final File file) {
      final BuildSupport support = BuildSupport.forFile(file);
      if (support == null) {
         return false;
      }
      return support.isModified();
   }

   public static boolean isTestFile(final File file, final Conditions conditions) {
      return Project.isTestFile(file, ((ProjectAware) conditions).getProject());
   }

   public static boolean mkdirs(final File file) {
      return FileUtils.mkdirs(file);
   }

   public static void recordToolAction(final String name, final String actionType) {
      int type = ActionTypes.lookup(actionType);
      if (type < 0) {
         type = ActionTypes.lookup(decodedStrings[3]);
      }
      CommandSender.sendRaw(name, type);
   }

   public static void setCompilerEnvironment(final File file, final String environment, final String value) {
      BuildSupport.setCompilerEnvironment(file, environment, value);
   }

   public static void setBundleDir(final String bundleDir) {
      ToolUtil.bundleDir = bundleDir;
   }

   private static char[] toChars(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 3;
      }
      return chars;
   }

   private static String decodeChars(final int key, final char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 68;
               break;
            case 1:
               mask = 15;
               break;
            case 2:
               mask = 36;
               break;
            case 3:
               mask = 34;
               break;
            case 4:
               mask = 38;
               break;
            case 5:
               mask = 10;
               break;
            default:
               mask = 3;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
