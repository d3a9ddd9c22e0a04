package unnamed;

import java.util.List;

public class SessionConfig {
   private List<String> names;
   private int timeout;
   private ScanContext connection;
   private Project listener;
   private HighlightableToggle context;

   public SessionConfig(List<String> names, int timeout, ScanContext connection, Project listener, HighlightableToggle context) {
      this.names = names;
      this.timeout = timeout;
      this.connection = connection;
      this.listener = listener;
      this.context = context;
   }

   static List getNames(SessionConfig config) {
      return config.names;
   }

   static int getTimeout(SessionConfig config) {
      return config.timeout;
   }

   static ScanContext getConnection(SessionConfig config) {
      return config.connection;
   }

   static HighlightableToggle getContext(SessionConfig config) {
      return config.context;
   }

   static Project getListener(SessionConfig config) {
      return config.listener;
   }
}
