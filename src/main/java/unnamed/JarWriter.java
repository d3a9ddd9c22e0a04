package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Writes ZIP and JAR archives from files, and writes the entries of an archive out as files
 * under a folder, keeping their paths.
 */
public final class JarWriter {

   private JarWriter() {
   }

   /** Extracts every entry; see {@link #extract(ZipFile, File, List, boolean, Component, boolean)}. */
   public static String extract(ZipFile zipFile, File destination, boolean confirmOverwrite,
         Component parent, boolean silent) {
      return extract(zipFile, destination, Collections.list(zipFile.entries()), confirmOverwrite, parent, silent);
   }

   /**
    * Extracts the given entries under the destination folder. Entries whose path would leave
    * the folder are skipped. With confirmOverwrite the user is asked before an existing file
    * is replaced (and a refused file is skipped). Returns a status text telling what was
    * extracted, or null when it failed; the error is then shown to the user unless silent.
    */
   public static String extract(ZipFile zipFile, File destination, List<? extends ZipEntry> entries,
         boolean confirmOverwrite, Component parent, boolean silent) {
      String error = null;
      int count = 0;
      try {
         File root = destination.getCanonicalFile();
         for (ZipEntry entry : entries) {
            File target = new File(root, entry.getName()).getCanonicalFile();
            if (!target.toPath().startsWith(root.toPath()) || target.equals(root)) {
               continue;
            }
            if (entry.isDirectory()) {
               if (!target.isDirectory() && !target.mkdirs()) {
                  throw new IOException("Cannot create the folder " + target);
               }
               continue;
            }
            if (target.exists() && confirmOverwrite && !Dialogs.confirmFileSave(parent, target)) {
               continue;
            }
            File folder = target.getParentFile();
            if (!folder.isDirectory() && !folder.mkdirs()) {
               throw new IOException("Cannot create the folder " + folder);
            }
            try (InputStream in = zipFile.getInputStream(entry)) {
               Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            if (entry.getTime() != -1) {
               target.setLastModified(entry.getTime());
            }
            count++;
         }
      } catch (IOException e) {
         error = "Extracting " + zipFile.getName() + " failed: " + e.getMessage();
      }
      if (error == null) {
         return count + (count == 1 ? " file" : " files") + " extracted to " + destination.getAbsolutePath();
      }
      if (!silent) {
         Dialogs.showWarning(parent, error);
      }
      return null;
   }

   /** Writes a ZIP archive; see {@link #write(File, List, List, Map)}. */
   public static String write(File archive, List<File> files, List<String> names) {
      return write(archive, files, names, null);
   }

   /**
    * Writes the files into the archive under the given entry names ('/'-separated). With
    * manifest attributes the archive is a JAR whose manifest holds them. Returns null when
    * done, else the error; a half-written archive is removed.
    */
   public static String write(File archive, List<File> files, List<String> names, Map<String, String> manifest) {
      try (OutputStream file = Files.newOutputStream(archive.toPath());
            ZipOutputStream out = manifest == null ? new ZipOutputStream(file)
                  : new JarOutputStream(file, createManifest(manifest))) {
         for (int i = 0; i < files.size(); i++) {
            File source = files.get(i);
            ZipEntry entry = new ZipEntry(names.get(i));
            entry.setTime(source.lastModified());
            out.putNextEntry(entry);
            Files.copy(source.toPath(), out);
            out.closeEntry();
         }
      } catch (IOException | IllegalArgumentException e) {
         archive.delete();
         return "Writing " + archive.getAbsolutePath() + " failed: " + e.getMessage();
      }
      return null;
   }

   private static Manifest createManifest(Map<String, String> attributes) {
      Manifest manifest = new Manifest();
      Attributes main = manifest.getMainAttributes();
      main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
      for (Map.Entry<String, String> attribute : attributes.entrySet()) {
         main.putValue(attribute.getKey(), attribute.getValue());
      }
      return manifest;
   }
}
