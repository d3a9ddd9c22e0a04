/*
 * Moves chosen files and directories to the system trash, or deletes them outright when no trash
 * mechanism is available, after asking the user what to do about related state. trashFiles first
 * confirms hidden entries through confirmTrash. It then gathers, for each file, its resolver,
 * owning projects, project identity and matching class files, and offers these as options in a
 * selection dialog. The chosen actions go to the caller's ProjectCallback before removal, and
 * failures are sorted by cause and reported in one warning. The static initializer fills the
 * shared string table and picks the trash mechanisms before any message is built.
 */
package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nativ.NativeLoader;

public class TrashHelper {
   /**
    * Trash method found on Desktop when the class loads. It is set only when the runtime major
    * version is at least 9 and native support is unusable, and it is invoked on the Desktop
    * instance for each file.
    */
   private static Method trashMethod;
   /**
    * Mac-only alternative, looked up only when trashMethod is null and kept only if it could be
    * made accessible. It is invoked with a null receiver.
    */
   private static Method fallbackTrashMethod;
   /**
    * Table of message fragments, patterns and names, indexed by position throughout the class and
    * filled once by the static initializer.
    */
   private static final String[] strings;

   /**
    * Runs the whole flow on the calling thread: confirm, ask, notify the callback, remove, report.
    * An empty array, a refused hidden-file confirmation or a dismissed dialog returns early,
    * leaving every file untouched and the callback uncalled.
    */
   public static void trashFiles(File[] files, Component parent, Window window, ProjectCallback callback) {
      if (files.length == 0) {
         return;
      }

      if (!confirmTrash(files, parent)) {
         return;
      }

      // Trash is used when any of the three mechanisms is available. Otherwise files are deleted
      // with File.delete, which bypasses the trash, and the question gets the other prefix.
      boolean useTrash = trashMethod != null || Platform.hasNativeSupport() && NativeLoader.isLoaded() || fallbackTrashMethod != null;
      String prefix = useTrash ? strings[4] : strings[0];
      String question;
      if (files.length == 1) {
         if (files[0].isDirectory()) {
            question = prefix + strings[35] + files[0].getAbsolutePath() + strings[30];
         } else {
            question = prefix + strings[32] + files[0].getAbsolutePath() + strings[14];
         }
      } else {
         // With several entries the wording depends on whether the selection holds only files,
         // only directories or both. For example, two files and one directory pick the mixed form
         // with a count of 3.
         boolean hasDirectories = false;
         boolean hasFiles = false;

         for (File file : files) {
            if (file.isDirectory()) {
               hasDirectories = true;
            } else {
               hasFiles = true;
            }
         }

         if (hasFiles && hasDirectories) {
            question = prefix + strings[28] + files.length + strings[44];
         } else if (hasDirectories) {
            question = prefix + strings[1] + files.length + strings[31];
         } else {
            question = prefix + strings[1] + files.length + strings[2];
         }
      }

      Map openFiles = new HashMap();
      Map projectsByFile = new HashMap();
      Map projectFiles = new HashMap();
      HashSet classFiles = new HashSet();

      // Each file is checked on its own, so one file may appear in several of these maps. Whether
      // each map is empty later decides which options the dialog offers.
      for (File file : files) {
         PackageResolver resolver = PackageResolver.resolve(file);
         if (resolver != null) {
            openFiles.put(file, resolver);
         }

         List projects = Project.projectsOf(file);
         // An empty project list is treated like no list, so such a file does not trigger the
         // in-projects option.
         if (projects.size() == 0) {
            projects = null;
         }

         if (projects != null) {
            projectsByFile.put(file, projects);
         }

         Project project = Project.projectOf(file);
         if (project != null) {
            projectFiles.put(file, project);
         }

         // Class files are collected only for names matching the strings[3] pattern. Collection
         // runs once per owning project, or once with no project when the file belongs to none,
         // and the set removes duplicates across projects.
         if (StringUtil.matches(file.getName(), strings[3])) {
            HashSet classes = new HashSet();
            if (projects != null) {
               for (Project owner : (List<Project>)projects) {
                  Project.collectClassFiles(file, false, false, classes, new Object[2], owner);
               }
            } else {
               Project.collectClassFiles(file, false, false, classes, new Object[2], null);
            }

            if (classes.size() > 0) {
               classFiles.addAll(classes);
            }
         }
      }

      // Each option is added only when there is something for it to act on, so the dialog offers
      // no choice that would do nothing.
      EnumSet options = EnumSet.noneOf(DialogOption.class);
      if (files.length > 1) {
         options.add(DialogOption.MULTIPLE);
      }

      if (openFiles.size() > 0) {
         options.add(DialogOption.OPEN);
      }

      if (projectsByFile.size() > 0) {
         options.add(DialogOption.IN_PROJECTS);
      }

      if (projectFiles.size() > 0) {
         options.add(DialogOption.IS_PROJECT);
      }

      if (classFiles.size() > 0) {
         options.add(DialogOption.HAS_CLASSES);
      }

      ActionChoice choice = ItemSelectionDialog.showItemSelectionDialog(question, options, parent);
      if (choice == null) {
         return;
      }

      int lockedCount = 0;
      int nonEmptyDirCount = 0;
      int otherCount = 0;
      int readOnlyCount = 0;
      int missingCount = 0;
      if (choice.isAddToProject()) {
         // Inverts the file-to-projects map into project-to-files, so the callback receives one
         // call per project with all of its files. A file in two projects appears in both lists.
         HashMap filesByProject = new HashMap();

         for (Map.Entry entry : (Set<Map.Entry>)projectsByFile.entrySet()) {
            for (Project project : (List<Project>)entry.getValue()) {
               List projectFileList = (List<File>)filesByProject.get(project);
               if (projectFileList == null) {
                  projectFileList = new ArrayList<>();
                  filesByProject.put(project, projectFileList);
               }

               ((List<File>)projectFileList).add((File)entry.getKey());
            }
         }

         for (Map.Entry entry : (Set<Map.Entry>)filesByProject.entrySet()) {
            callback.addToProject((Project)entry.getKey(), (List<File>)entry.getValue());
         }
      }

      // Runs before any removal, so the callback still sees the project files on disk.
      if (choice.isMarkProjects()) {
         for (Project project : (Collection<Project>)projectFiles.values()) {
            callback.addProject(project);
         }
      }

      // failed is indexed like files. In direct-delete mode a file that no longer exists is
      // skipped and stays not failed, while a failed delete is recorded at once.
      boolean[] failed = new boolean[files.length];
      List<File> trashList = useTrash ? new ArrayList<>() : null;

      for (int i = 0; i < files.length; i++) {
         File file = files[i];
         if (file.exists()) {
            if (!useTrash) {
               failed[i] = !file.delete();
            } else {
               trashList.add(file);
            }
         }
      }

      // Class files are removed by the same mechanism but are not tracked in failed. In direct
      // mode a failure is only logged, and only when the file still exists afterwards.
      if (choice.isDeleteClasses()) {
         for (File classFile : (Set<File>)classFiles) {
            if (!useTrash) {
               if (!classFile.delete() && classFile.exists()) {
                  AppLogger.error(strings[5] + classFile.getAbsolutePath() + strings[33]);
               }
            } else {
               trashList.add(classFile);
            }
         }
      }

      if (useTrash) {
         // Native support takes priority over both reflective methods, even though trashMethod is
         // looked up only when native support is unusable.
         if (Platform.hasNativeSupport() && NativeLoader.isLoaded()) {
            ArrayList paths = new ArrayList(trashList.size());

            for (File file : trashList) {
               paths.add(file.getAbsolutePath());
            }

            NativeLoader.deleteFiles(paths, window);
         } else if (trashMethod != null) {
            for (File file : trashList) {
               ClassLoaders.invoke(trashMethod, Desktop.getDesktop(), null, file);
            }
         } else if (fallbackTrashMethod != null) {
            for (File file : trashList) {
               ClassLoaders.invoke(fallbackTrashMethod, null, null, file);
            }
         }

         // whatever still exists afterwards was not moved
         for (int i = 0; i < files.length; i++) {
            // In trash mode, success is judged only by whether each path is gone, because the
            // results of the trash calls are not inspected here.
            failed[i] = files[i] != null && files[i].exists();
         }
      }

      String firstFailedPath = null;

      for (int i = 0; i < files.length; i++) {
         if (failed[i]) {
            File file = files[i];
            if (file != null) {
               if (firstFailedPath == null) {
                  firstFailedPath = file.getAbsolutePath();
               }

               // Dropping failed files from openFiles leaves them linked if unlink-open is chosen,
               // so only files actually removed get setOpen(false).
               openFiles.remove(file);
               // Each failure falls into exactly one category, checked in this order: locked, no
               // longer a file or directory, not writable, non-empty directory, anything else.
               if (NativeFileSystem.isLocked(file)) {
                  lockedCount++;
               } else if (!file.isFile() && !file.isDirectory()) {
                  missingCount++;
               } else if (!file.canWrite()) {
                  readOnlyCount++;
               } else if (file.isDirectory()) {
                  String[] children = file.list();
                  if (children != null && children.length > 0) {
                     nonEmptyDirCount++;
                  } else {
                     otherCount++;
                  }
               } else {
                  otherCount++;
               }
            }
         }
      }

      if (choice.isUnlinkOpen()) {
         for (PackageResolver resolver : (Collection<PackageResolver>)openFiles.values()) {
            resolver.setOpen(false);
         }
      }

      // The five counts together equal the number of failed, non-null entries in files.
      int failedCount = lockedCount + nonEmptyDirCount + otherCount + readOnlyCount + missingCount;
      if (failedCount > 0) {
         StringBuilder message = new StringBuilder();
         // Several failures open with a general header and each category adds its own part. A
         // single failure opens with its path and a category-specific sentence. For example, two
         // locked entries and one missing entry give the header, then a line with 2 and
         // strings[6], then strings[29].
         if (failedCount > 1) {
            message.append(strings[10]);
         } else {
            message.append(firstFailedPath);
            message.append(strings[34]);
         }

         if (lockedCount > 1) {
            message.append('\n');
            message.append(lockedCount);
            message.append(strings[6]);
         } else if (lockedCount == 1) {
            if (failedCount > 1) {
               message.append(strings[42]);
            } else {
               message.append(strings[25]);
            }
         }

         if (missingCount > 1) {
            message.append('\n');
            message.append(missingCount);
            message.append(strings[23]);
         } else if (missingCount == 1) {
            if (failedCount > 1) {
               message.append(strings[29]);
            } else {
               message.append(strings[8]);
            }
         }

         if (nonEmptyDirCount > 1) {
            message.append(strings[39]);
            message.append(nonEmptyDirCount);
            message.append(strings[22]);
         } else if (nonEmptyDirCount == 1) {
            if (failedCount > 1) {
               message.append(strings[45]);
            } else {
               message.append(strings[17]);
            }
         }

         if (readOnlyCount > 1) {
            message.append('\n');
            message.append(readOnlyCount);
            message.append(strings[11]);
         } else if (readOnlyCount == 1) {
            if (failedCount > 1) {
               message.append(strings[24]);
            } else {
               message.append(strings[40]);
            }
         }

         if (otherCount > 1) {
            message.append('\n');
            message.append(otherCount);
            message.append(strings[18]);
         } else if (otherCount == 1) {
            if (failedCount > 1) {
               message.append(strings[26]);
            } else {
               message.append(strings[19]);
            }
         }

         if (failedCount > 1) {
            // Overwrites the final character of the last appended fragment with a period to close
            // a multi-failure message.
            message.setCharAt(message.length() - 1, '.');
         }

         Dialogs.showWarning(parent, message.toString());
      }
   }

   /**
    * Returns true without a dialog when no entry is hidden. Otherwise it asks the user and returns
    * true only when the option at index 0 is picked.
    */
   private static boolean confirmTrash(File[] files, Component parent) {
      int hiddenCount = 0;
      File hiddenFile = null;

      for (File file : files) {
         if (file.isHidden()) {
            // Keeps the last hidden file seen; it is used only when exactly one entry is hidden.
            hiddenFile = file;
            hiddenCount++;
         }
      }

      if (hiddenCount > 0) {
         String message;
         if (hiddenCount == 1) {
            boolean directory = hiddenFile.isDirectory();
            // Names the single hidden entry by its path, choosing each variable fragment by
            // whether the entry is a directory.
            message = (directory ? strings[37] : strings[36])
               + strings[16]
               + hiddenFile.getAbsolutePath()
               + strings[9]
               + (directory ? strings[21] : strings[7])
               + strings[48]
               + (directory ? strings[38] : strings[46])
               + strings[47];
         } else {
            message = "" + hiddenCount + strings[12];
         }

         return Dialogs.showQuestion(parent, message, strings[41], strings[27], strings[20]).getOption() == 0;
      } else {
         return true;
      }
   }

   /**
    * Copies the text into a char array and, for one-character text, flips bit 4 of that character
    * before decoding.
    */
   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 16);
      }

      return chars;
   }

   /**
    * Transforms chars in place by XORing each one with the key combined with a mask that repeats
    * every seven positions, then returns the interned result. Applying it twice with the same key
    * restores the input.
    */
   private static String decodeString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 36;
               break;
            case 1:
               mask = 88;
               break;
            case 2:
               mask = 114;
               break;
            case 3:
               mask = 31;
               break;
            case 4:
               mask = 126;
               break;
            case 5:
               mask = 22;
               break;
            default:
               mask = 16;
               break;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }

   static {
      // unpacks the string table from two length-prefixed segments, each with its own key
      String[] decoded = new String[50];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0012';
      int index = -1;

      // Each segment is a run of chunks, each preceded by one char giving its length, except the
      // first chunk, whose length is set beforehand. Stage -1 reads the first segment with key 53.
      // When that segment runs out, the loop loads the second segment, switches to key 31 and
      // stage 0, and exits after that segment's last chunk.
      outer:
      while (true) {
         int key = 53;
         index++;
         String chunk = packed.substring(index, index + chunkLength);
         int stage = -1;

         while (true) {
            String value = decodeString(key, prepareChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((index += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(index);
                     break;
                  }

                  break outer;
               default:
                  decoded[count++] = value;
                  if ((index += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(index);
                     continue outer;
                  }

                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0019';
                  index = -1;
                  break;
            }

            key = 31;
            index++;
            chunk = packed.substring(index, index + chunkLength);
            stage = 0;
         }
      }

      strings = decoded;
      // The Desktop method is sought only on runtime major version 9 or later, when native support
      // is unusable, the desktop is supported and ComboUtil accepts strings[43].
      if (VersionNumber.current().getMajor() >= 9
         && (!Platform.hasNativeSupport() || !NativeLoader.isLoaded())
         && Desktop.isDesktopSupported()
         && ComboUtil.isSupported(strings[43])) {
         trashMethod = ClassLoaders.findMethod(Desktop.class, strings[49], null, File.class);
      }

      if (Platform.isMac() && trashMethod == null) {
         Class fallbackClass = ClassLoaders.loadClass(strings[15], null);
         if (fallbackClass != null) {
            fallbackTrashMethod = ClassLoaders.findMethod(fallbackClass, strings[13], null, File.class);
         }

         // A fallback that cannot be made accessible is discarded, so fallbackTrashMethod is
         // non-null only when reflective access to it was granted.
         if (fallbackTrashMethod != null && !AccessUtil.makeAccessible((AccessibleObject)fallbackTrashMethod)) {
            fallbackTrashMethod = null;
         }
      }
   }
}
