/*
 * Bundles the names list, timeout, scan context, project and toggle passed to the constructor, and
 * reads them back through static accessors that take the instance; the list is kept and returned
 * as the same reference.
 */
package unnamed;

import java.util.List;

public class SessionConfig {
   private List<String> names;
   private int timeout;
   private ScanContext scanContext;
   private Project project;
   private HighlightableToggle toggle;

   public SessionConfig(List<String> names, int timeout, ScanContext scanContext, Project project, HighlightableToggle toggle) {
      this.names = names;
      this.timeout = timeout;
      this.scanContext = scanContext;
      this.project = project;
      this.toggle = toggle;
   }

   /**
    * Returns a raw List, so callers get no element type checking.
    */
   static List getNames(SessionConfig config) {
      return config.names;
   }

   static int getTimeout(SessionConfig config) {
      return config.timeout;
   }

   static ScanContext getScanContext(SessionConfig config) {
      return config.scanContext;
   }

   static HighlightableToggle getToggle(SessionConfig config) {
      return config.toggle;
   }

   static Project getProject(SessionConfig config) {
      return config.project;
   }
}
