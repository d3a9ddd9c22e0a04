package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter from a pattern text: wildcard patterns ("*.jar", "data?.txt") or bare
 * extensions ("jar"), separated by ';', ',' or blanks. Folders are always accepted so the
 * user can browse; matching ignores case. An empty pattern accepts every file.
 */
public class ExtensionFileFilter extends FileFilter {

   private final String description;
   private String pattern;
   private List<Pattern> matchers;

   public ExtensionFileFilter(String pattern) {
      this(null, pattern);
   }

   public ExtensionFileFilter(String description, String pattern) {
      this.description = description;
      setPattern(pattern);
   }

   /** Replaces the pattern text. */
   public void setPattern(String pattern) {
      this.pattern = pattern == null ? "" : pattern.trim();
      matchers = new ArrayList<Pattern>();
      for (String part : this.pattern.split("[;,\\s]+")) {
         if (part.length() == 0) {
            continue;
         }
         if (part.indexOf('*') < 0 && part.indexOf('?') < 0) {
            part = "*." + (part.startsWith(".") ? part.substring(1) : part);
         }
         matchers.add(Pattern.compile(toRegex(part), Pattern.CASE_INSENSITIVE));
      }
   }

   private static String toRegex(String wildcard) {
      StringBuilder regex = new StringBuilder();
      for (char c : wildcard.toCharArray()) {
         if (c == '*') {
            regex.append(".*");
         } else if (c == '?') {
            regex.append('.');
         } else {
            regex.append(Pattern.quote(String.valueOf(c)));
         }
      }
      return regex.toString();
   }

   /** Whether the file name matches the pattern (folders are not special here). */
   public boolean matches(String name) {
      if (matchers.isEmpty()) {
         return true;
      }
      for (Pattern matcher : matchers) {
         if (matcher.matcher(name).matches()) {
            return true;
         }
      }
      return false;
   }

   @Override
   public boolean accept(File file) {
      return file.isDirectory() || matches(file.getName());
   }

   @Override
   public String getDescription() {
      if (description == null) {
         return pattern;
      }
      return pattern.length() == 0 ? description : description + " (" + pattern + ")";
   }

   @Override
   public String toString() {
      return getDescription();
   }
}
