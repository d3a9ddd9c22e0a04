package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages (named files in one folder) of a document, with the view that shows them and the
 * store that keeps them; ManageFilesDialog lets the user sort, open, delete and add them.
 */
public class FileManager {

   /** Shows the pages. */
   public interface View {
      void refresh(List<ListItem2> pages);

      void open(File file);
   }

   /** Keeps the pages. */
   public interface Store {
      /**
       * Adds a page held in the file: first, or else before the current page when allowed
       * to replace its place, else last. False if it could not be added.
       */
      boolean addPage(String name, File file, boolean allowOverwrite, boolean first, boolean autoSave);

      /** The pages now are these, in this order. */
      void update(List<ListItem2> pages);
   }

   final List<ListItem2> items = new ArrayList<ListItem2>();
   final Map<String, ListItem2> names = new HashMap<String, ListItem2>();
   final File directory;
   final View view;
   final Store store;
   /** The current page, or null. */
   ListItem2 selected;
   ManageFilesDialog manageDialog;

   public FileManager(File directory, View view, Store store) {
      this.directory = directory;
      this.view = view;
      this.store = store;
   }

   /** The pages in their order; changes go through the manager. */
   public List<ListItem2> itemsView() {
      return Collections.unmodifiableList(items);
   }
}
