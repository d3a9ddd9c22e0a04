package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A source file as the workbench holds it: whether it is open, the charset it is read with and
 * the package it declares.
 */
public class PackageResolver {

   private static final Pattern PACKAGE = Pattern.compile(
         "\\A(?:\\s|//[^\\n]*\\n|/\\*(?s:.*?)\\*/)*(?:@\\w+\\s*)*package\\s+([\\w.\\s]+?)\\s*;");

   private final File file;

   private PackageResolver(File file) {
      this.file = file;
   }

   /** The open document of the file, or null when the workbench does not have it open. */
   public static PackageResolver resolve(File file) {
      Workbench workbench = Workbench.getInstance();
      return workbench != null && Workbench.contains(file) ? new PackageResolver(file) : null;
   }

   /** Opens the file in the workbench, or closes it there. */
   public void setOpen(boolean open) {
      Workbench workbench = Workbench.getInstance();
      if (open) {
         workbench.openFile(file, workbench, false, false, false, true, false);
      } else {
         workbench.closeFile(file);
      }
   }

   /** The charset to read the file with: the one its byte order mark names, else the platform's. */
   public static Charset getCharset(File file) {
      byte[] head = new byte[3];
      int length = 0;
      try (InputStream in = Files.newInputStream(file.toPath())) {
         int n;
         while (length < head.length && (n = in.read(head, length, head.length - length)) > 0) {
            length += n;
         }
      } catch (IOException e) {
         return Charset.defaultCharset();
      }
      if (length >= 3 && head[0] == (byte) 0xEF && head[1] == (byte) 0xBB && head[2] == (byte) 0xBF) {
         return StandardCharsets.UTF_8;
      }
      if (length >= 2 && head[0] == (byte) 0xFE && head[1] == (byte) 0xFF) {
         return StandardCharsets.UTF_16BE;
      }
      if (length >= 2 && head[0] == (byte) 0xFF && head[1] == (byte) 0xFE) {
         return StandardCharsets.UTF_16LE;
      }
      return Charset.defaultCharset();
   }

   /** The package a Java source file declares, "" for none, or null if it can't be read. */
   public static String resolvePackage(File sourceFile) {
      String text;
      try {
         text = new String(Files.readAllBytes(sourceFile.toPath()), getCharset(sourceFile));
      } catch (IOException e) {
         return null;
      }
      return packageOf(text);
   }

   /** The package that Java source text declares, "" for none. */
   public static String packageOf(String text) {
      if (text.startsWith("\uFEFF")) {
         text = text.substring(1);
      }
      Matcher matcher = PACKAGE.matcher(text);
      return matcher.find() ? matcher.group(1).replaceAll("\\s", "") : "";
   }

   /** The window that shows the file in the workbench, or null. */
   private Workbench.FileView view() {
      Workbench workbench = Workbench.getInstance();
      return workbench == null ? null : workbench.fileOpener.findView(file);
   }

   /** Scrolls the file's window so that a line (from 0) is at its top, or in its middle if center is set. */
   public void scrollToRow(int row, boolean center) {
      Workbench.FileView view = view();
      if (view == null) {
         return;
      }
      javax.swing.JTextArea text = view.textArea;
      try {
         int line = Math.max(0, Math.min(row, text.getLineCount() - 1));
         java.awt.Rectangle r = text.modelToView(text.getLineStartOffset(line));
         if (r == null) {
            return;
         }
         java.awt.Rectangle visible = text.getVisibleRect();
         if (center) {
            r.y -= (visible.height - r.height) / 2;
         }
         r.height = visible.height;
         text.scrollRectToVisible(r);
      } catch (javax.swing.text.BadLocationException e) {
         // the line is in the text
      }
   }

   /** The first line (from 0) the file's window shows, or -1 if it has none. */
   public int getFirstVisibleRow() {
      return visibleRow(true);
   }

   /** The last line (from 0) the file's window shows, or -1 if it has none. */
   public int getLastVisibleRow() {
      return visibleRow(false);
   }

   private int visibleRow(boolean first) {
      Workbench.FileView view = view();
      if (view == null) {
         return -1;
      }
      javax.swing.JTextArea text = view.textArea;
      java.awt.Rectangle visible = text.getVisibleRect();
      java.awt.Point point = new java.awt.Point(visible.x, first ? visible.y : visible.y + visible.height - 1);
      try {
         return text.getLineOfOffset(text.viewToModel(point));
      } catch (javax.swing.text.BadLocationException e) {
         return -1;
      }
   }

   /** Selects the range from startRow:startCol to endRow:endCol (from 0) in the file's window; focus: it takes the focus. */
   public void highlight(int startRow, int startCol, int endRow, int endCol, boolean focus) {
      Workbench.FileView view = view();
      if (view == null) {
         return;
      }
      view.select(startRow, startCol, endRow, endCol);
      if (focus) {
         view.textArea.requestFocusInWindow();
      }
   }

   /** Clears the selection in the file's window, leaving the caret where it is. */
   public void clearHighlight() {
      Workbench.FileView view = view();
      if (view != null) {
         int caret = view.textArea.getCaretPosition();
         view.textArea.select(caret, caret);
      }
   }
}
