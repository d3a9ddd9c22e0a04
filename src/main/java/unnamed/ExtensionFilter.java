/*
 * Builds and caches one file filter per source type and width. forType and wideForType go through
 * a synchronized get, which creates a filter on first request and keeps it in FILTERS or
 * WIDE_FILTERS. create turns the type into an extension list through addExtensions, which reads a
 * row of EXTENSIONS up to the '|' marker, or past it for the wide form. accept and getDescription
 * then read that list, where a null list marks the all-files filter.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * The file filter of a source type (an index of ActionTypes), or of all files (-1) or all
 * source files (-2). The wide form also takes the type's less common extensions.
 */
public class ExtensionFilter extends FileFilter {

   /** Extensions per type, in the order of ActionTypes: common ones, then '|', then the rare ones. */
   private static final String[][] EXTENSIONS = {
      { "java", "|", "jav", "jsh" },
      { "c", "h", "|", "i" },
      { "cpp", "hpp", "cc", "cxx", "h", "|", "hh", "hxx", "c++", "inl", "ipp" },
      { "cs", "|", "csx" },
      { "js", "|", "mjs", "cjs", "jsx" },
      { "py", "|", "pyw", "pyi" },
      { "html", "htm", "|", "xhtml", "shtml" },
      { "xml", "|", "xsd", "xsl", "xslt", "svg", "pom" },
      { "txt", "|", "text", "log" },
      { "f", "for", "f90", "|", "f77", "f95", "f03", "ftn" },
      { "cbl", "cob", "|", "cpy", "cobol" },
      { "sh", "|", "bash", "ksh", "zsh" },
   };

   /**
    * Slot type + 2 holds the filter for a type, so -2 lands in slot 0, -1 in slot 1 and type 0 in
    * slot 2. A type below -2 or past the last row throws ArrayIndexOutOfBoundsException in get.
    */
   private static final ExtensionFilter[] FILTERS = new ExtensionFilter[EXTENSIONS.length + 2];
   private static final ExtensionFilter[] WIDE_FILTERS = new ExtensionFilter[EXTENSIONS.length + 2];

   private final String description;
   /**
    * Null only for the all-files filter; otherwise the extensions without the dot, as written in
    * EXTENSIONS, each one once.
    */
   private final List<String> extensions;

   private ExtensionFilter(String description, List<String> extensions) {
      this.description = description;
      this.extensions = extensions;
   }

   public static ExtensionFilter forType(int type) {
      return get(type, false);
   }

   public static ExtensionFilter wideForType(int type) {
      return get(type, true);
   }

   /**
    * Synchronized so that two threads asking at the same time share one cached filter.
    */
   private static synchronized ExtensionFilter get(int type, boolean wide) {
      ExtensionFilter[] cache = wide ? WIDE_FILTERS : FILTERS;
      if (cache[type + 2] == null) {
         cache[type + 2] = create(type, wide);
      }
      return cache[type + 2];
   }

   private static ExtensionFilter create(int type, boolean wide) {
      if (type == -1) {
         return new ExtensionFilter("All files", null);
      }
      List<String> extensions = new ArrayList<String>();
      if (type == -2) {
         for (int i = 0; i < EXTENSIONS.length; i++) {
            // Row 8 is the plain text row (txt, text, log), which the all-source filter leaves
            // out.
            if (i != 8) {
               addExtensions(extensions, i, wide);
            }
         }
         return new ExtensionFilter("All source files", extensions);
      }
      addExtensions(extensions, type, wide);
      return new ExtensionFilter(ActionTypes.getName(type) + " files", extensions);
   }

   /**
    * For example, row { "c", "h", "|", "i" } gives c and h in the narrow form and c, h and i in
    * the wide one. In the all-source filter, the contains check keeps "h", which the C and C++
    * rows share, only once.
    */
   private static void addExtensions(List<String> extensions, int type, boolean wide) {
      for (String extension : EXTENSIONS[type]) {
         if (extension.equals("|")) {
            if (!wide) {
               return;
            }
         } else if (!extensions.contains(extension)) {
            extensions.add(extension);
         }
      }
   }

   /** The accepted extensions without the dot; empty for the all-files filter. */
   public Iterable<String> getExtensions() {
      return extensions == null ? Arrays.<String>asList() : extensions;
   }

   @Override
   public boolean accept(File file) {
      if (extensions == null || file.isDirectory()) {
         return true;
      }
      String name = file.getName();
      int dot = name.lastIndexOf('.');
      // The extension is the text after the last dot, lowercased so that "Main.JAVA" matches
      // "java". A name without a dot is rejected, and "a.tar.gz" is tested as "gz".
      return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
   }

   @Override
   public String getDescription() {
      if (extensions == null) {
         return description;
      }
      // A narrow C filter, for example, gives the description followed by " (*.c, *.h)".
      StringBuilder text = new StringBuilder(description).append(" (");
      for (int i = 0; i < extensions.size(); i++) {
         text.append(i == 0 ? "*." : ", *.").append(extensions.get(i));
      }
      return text.append(')').toString();
   }

   @Override
   public String toString() {
      return getDescription();
   }
}
