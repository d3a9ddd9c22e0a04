/*
 * Runs after an external command to open its result. It checks whether the file, or the fallback's
 * check file, was modified after the given timestamp. If so, it hides the dialog and announces
 * either the fallback output or the file. Otherwise it warns, unless the run was aborted.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;

import solsavo.tool.PostExecData;

public class OpenFileCallback implements PostExecListener {

    private File file;
    private String encoding;
    private String format;
    private long timestamp;
    private JDialog dialog;
    private Component parent;
    private FallbackOutput fallback;
    private static final String staleMessage = decodeString(50, toCharsXored(""));


    public OpenFileCallback(File file, String encoding, String format, long timestamp,
            JDialog dialog, Component parent, FallbackOutput fallback) {
        this.file = file;
        this.encoding = encoding;
        this.format = format;
        this.dialog = dialog;
        this.parent = parent;
        this.timestamp = timestamp;
        this.fallback = fallback;

    }

    @Override
    public void onPostExec(PostExecData ped) {

        File toLoad = file;
        // With a fallback, freshness is judged on its check file instead of the file itself.
        if (fallback != null) {
            toLoad = fallback.checkFile;
        }
        // The comparison is strict: with a timestamp of 1000 and a lastModified of 1000, the file
        // counts as not updated.
        if (toLoad.exists() && (toLoad.lastModified() > timestamp)) {
            if (dialog != null) {
                dialog.setVisible(false);
            }
            // The fallback output is used only when the conversion applies and the output file
            // exists; otherwise the original file is announced.
            boolean doFallback = ((fallback != null)
                    && Project.isConvertible(fallback.checkFile, fallback.sourceSpec,
                    fallback.targetSpec)
                    && fallback.outputFile.exists());
            if (doFallback) {
                Announcer.announce(fallback.outputFile, encoding, format,
                        parent);
            } else {
                Announcer.announce(file, encoding, format, parent);
            }
            return;
        }
        // An aborted run ends silently with no warning.
        if (!ped.wasAborted()) {
            Dialogs.showWarning(parent, staleMessage);
        }

    }

    private static char[] toCharsXored(String str0) {
        char[] chars = str0.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 46;
        }
        return chars;
    }

    /**
     * XORs each char with key ^ a value that cycles every seven positions; index 8 uses 8 % 7 = 1,
     * so 33. The result is interned.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char x = chars[i];
            x ^= (key ^ switch (i % 7) {
                case 0 -> 26;
                case 1 -> 33;
                case 2 -> 61;
                case 3 -> 104;
                case 4 -> 109;
                case 5 -> 45;
                default -> 46;
            });
            chars[i] = x;
        }
        return new String(chars).intern();
    }
}
