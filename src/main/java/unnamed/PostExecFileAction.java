package unnamed;

import java.io.File;

import solsavo.tool.PostExecData;

/**
 * A PostExecFileAction processes a file after execution and then
 * passes the data on to the next listener.
 */
public class PostExecFileAction implements PostExecListener
{
   private File file;
   private String name;
   private PostExecListener next;

   public PostExecFileAction(File file, String name, PostExecListener next)
   {
      this.file = file;
      this.name = name;
      this.next = next;
   }

   @Override
   public void onPostExec(PostExecData data)
   {
      if (file != null)
         FileUtils.deleteFile(file, name);
      // Pass the data on to the next listener, if any
      if (next != null)
         next.onPostExec(data);
   }
}
