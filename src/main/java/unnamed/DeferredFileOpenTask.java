/*
 * Holds a file-open request until it runs. It then passes the file, text, charset and start and
 * end positions to the workbench's opener, along with the workbench's open context.
 */
package unnamed;

import java.io.File;

class DeferredFileOpenTask implements Runnable {

   private File file;
   private int startLine;
   private String text;
   private String charset;
   private int startColumn;
   private int endOffset;
   private int endLine;
   final Workbench workbench;

   DeferredFileOpenTask(Workbench workbench, File file, int startLine, String text, String charset, int startColumn, int endLine, int endOffset) {
      this.workbench = workbench;
      this.file = file;
      this.startLine = startLine;
      this.text = text;
      this.charset = charset;
      this.startColumn = startColumn;
      this.endLine = endLine;
      this.endOffset = endOffset;
   }

   @Override
   public void run() {
      this.workbench.fileOpener.open(this.file, this.workbench.openContext, this.startLine, this.text, this.charset, this.startColumn, this.endLine, this.endOffset);
      // Clears the text and file references after the open, so a task that is still referenced
      // does not keep them alive.
      this.text = null;
      this.file = null;
   }
}
