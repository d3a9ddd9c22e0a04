package unnamed;

import java.awt.Component;
import java.io.File;

/**
 * Lets the user pick a file or folder for a bookmark.
 */
public interface FileChooserSource {
   /** The chosen file, or null when the user cancels. */
   File choose(Component parent, String prompt, FileSelectionType type);
}
