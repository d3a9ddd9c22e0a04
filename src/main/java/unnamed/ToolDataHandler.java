/*
 * Serves the ToolCreateData callbacks of loaded tools by delegating to the host: dialogs to
 * Dialogs, file writes to FileUtils, editor opening and refresh to BuildSupport. getData and
 * storeData keep one UTF-8 string per class and key in the cache directory, named by dataFileName,
 * and quietly give up when no cache directory exists.
 */
package unnamed;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import solsavo.tool.ToolCreateData;

public class ToolDataHandler implements ToolCreateData {

  private static final String[] messages;

  // Decodes the message table.
  static {
    String[] decoded = new String[5];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u001c';
    int pos = -1;
    outer:
    while (true) {
      int key = 120;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int phase = -1;
      while (true) {
        String text = decode(key, unmask(chunk));
        switch (phase) {
          case 0:
            decoded[count++] = text;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              break;
            }
            messages = decoded;
            break outer;
          default:
            decoded[count++] = text;
            if ((pos += chunkLength) < dataLength) {
              chunkLength = data.charAt(pos);
              continue outer;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\r';
            pos = -1;
            break;
        }
        key = 104;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        phase = 0;
      }
    }
  }

 /**
  * Returns the name of the local file that holds the data stored under
  * dataKey for class c: the class name followed by the key modulo 731.
  */
  private static String dataFileName(Class<?> c, int dataKey)
  {
    // For example key 1000 gives 1000 % 731 = 269, so keys 269 and 1000 share a file; a negative
    // key keeps its sign, so -5 stays -5.
    dataKey %= 731;
    return AccessUtil.getClassName(c) + dataKey;
  }

  @Override
  public void autoCSD(File filePath)
  {
    BuildSupport buildSupport = BuildSupport.forFile(filePath);
    if (buildSupport != null)
      buildSupport.refresh();
  }

  @Override
  public File createTmpFile
      (Component parent, String prefix, String suffix, String contents,
      Charset charset, String errorTitle)
  {
      // Declared outside the try so the finally block can close it; it stays null if the stream
      // could not be opened.
      BufferedWriter writer = null;
      File result;
      
      try {
          // Created in the default temporary directory; a prefix shorter than three characters
          // throws IllegalArgumentException, which this catch does not handle.
          result = File.createTempFile(prefix, suffix);
      }
      catch(IOException e)
      {
          showMessage(
              parent,
              messages[0] + ExceptionMessages.messageOf(e),
              errorTitle + messages[3]);
          // Callers must check for null, which signals that the error was already shown to the
          // user.
          return null;
      }
      
      try
      {
          writer = new BufferedWriter(new OutputStreamWriter(
              new FileOutputStream(result), charset));
          writer.write(contents);
      }
      catch(IOException e)
      {
          showMessage(
              parent,
              messages[2] + result.getAbsolutePath()
                  + messages[4] + ExceptionMessages.messageOf(e),
              errorTitle + messages[1]);
          // The caller gets null; the temporary file created above is not removed here.
          result = null;
      }
      finally
      {
          if(writer != null)
              FileUtils.closeQuietly(writer);
      }
      return result;
  }

  @Override
  public void editFile(File path)
  {
    BuildSupport.open(path.getAbsolutePath(), -1, 6,
        Workbench.getInstance(), 0, -1);
  }

  @Override
  public String getData(Class<?> key, int data)
  {
    File dir = DirectoryManager.getCacheDir();
    // Without a cache directory the result is null, the same as a missing value.
    if (dir == null)
      return null;
    CharSequenceBuffer buffer = FileUtils.readFile(
        new File(dir, dataFileName(key, data)), StandardCharsets.UTF_8);
    char[] chars = buffer.getChars();
    // A null array counts as no stored value; otherwise the copy is limited to getLength
    // characters, not the array's full size.
    if (chars == null)
      return null;
    else
      return new String(chars, 0, buffer.getLength());
  }

  @Override
  public void guiChanged()
  {
    Workbench.getInstance().refresh();
  }

  @Override
  public void openURL(URL theURL) throws IOException
  {
    Announcer.announce(theURL.toString());
  }

  @Override
  public void parentChanged(File filePath)
  {
    FileEventDispatcher.fireFileSaved(filePath);
  }

  @Override
  public void showError(Component parent, String message, String title)
  {
    Dialogs.showErrorWithTitle(parent, null, title, message);
  }

  @Override
  public void showMessage(Component parent, String message, String title)
  {
    // Dialogs.showMessage takes the title before the message, the reverse of this method's
    // parameter order.
    Dialogs.showMessage(parent, title, message);
  }

  @Override
  public String showQuestion(Component parent, String title, String message,
      String questionKey, String internalDefault)
  {
    // Here message is passed before title, though this method receives title first; the caller
    // gets the returned object's answer.
    return Dialogs.showQuestion(parent, message, title,
        questionKey, internalDefault).getAnswer();
  }

  @Override
  public void storeData(Class<?> key, int data, String newValue)
  {
    File dir = DirectoryManager.getCacheDir();
    // Without a cache directory the value is silently dropped.
    if (dir == null)
      return;
    File f = new File(dir, dataFileName(key, data));
    char[] buf = newValue.toCharArray();
    FileUtils.writeChars(f, StandardCharsets.UTF_8, false, buf, buf.length,
        false, false, null);
  }

  @Override
  public String writeFile(File target, Charset charset, boolean append,
      String text)
  {
    return FileUtils.writeText(target, charset, append, text);
  }

  /**
   * Flips the first char with 0x12 only for chunks shorter than two chars; longer chunks pass
   * through unchanged.
   */
  private static char[] unmask(String chunk)
  {
    char[] chars = chunk.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x12;
    }
    return chars;
  }

  /**
   * Each char is XORed with key ^ mask, the mask cycling through seven fixed values by index
   * modulo 7; the resulting string is interned.
   */
  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 94;
          break;
        case 1:
          mask = 123;
          break;
        case 2:
          mask = 43;
          break;
        case 3:
          mask = 52;
          break;
        case 4:
          mask = 91;
          break;
        case 5:
          mask = 127;
          break;
        default:
          mask = 18;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
