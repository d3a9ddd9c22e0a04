/*
 * Holds a debugger connection and its charset, and disconnects that connection when closed.
 */
package unnamed;

import java.nio.charset.Charset;

public class ConnectedSession implements ManagedResource {
   public ScanContext connection;
   public Charset charset = ScanContext.defaultCharset();

   public Charset getCharset() {
      return this.charset;
   }

   public ScanContext getConnection() {
      return this.connection;
   }

   @Override
   public void close() {
      // Closing does nothing when no connection was ever assigned.
      if (this.connection != null) {
         this.connection.disconnect();
      }

   }
}
