/*
 * Saves exported text once an external command has finished. It shares a SaveContext with
 * ExternalCommandAction, which also creates it. It continues only when the run was not aborted and
 * the watched file is newer than the recorded time. It then exports the editor's text, writes it
 * as UTF-8 to outputDir/baseName plus a suffix, and hides the editor on success.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;

import solsavo.tool.PostExecData;

class SaveFileCallback implements PostExecListener {

    private SaveContext state;

    private static final String[] strings;

    static {
        // The table holds three entries: [0] prefixes the write-error warning, [1] is the
        // not-updated warning, and [2] is the file-name suffix.
        String decoded[] = new String[3];
        int j = 0;

        // Encoded chunks; the character after a chunk gives the length of the next one.
        String str = "";
        int length = "".length();
        char chunk = '\u0018';
        int i = -1;
        while (true) {
            i++;
            decoded[j++] = decodeString(125, toCharsXored(str.substring(i, i + chunk)));
            if ((i += chunk) >= length) {
                break;
            }
            chunk = str.charAt(i);
        }
        strings = decoded;
    }

    SaveFileCallback(
            SaveContext state
    ) {
        this.state = state;
    }

    @Override
    public void onPostExec(PostExecData ped) {
        if (ped.wasAborted()) {
            return;
        }
        // An unchanged modification time means the command produced nothing new.
        if (state.watchedFile.lastModified() <= state.lastModified) {
            Dialogs.showWarning(state.editor, strings[1]);
            return;
        }
        long size = state.watchedFile.length();
        // A null export ends the callback quietly without writing a file.
        String text = state.editor.exportFull(size);
        if (text == null) {
            return;
        }

        File file = new File(state.outputDir, state.baseName + strings[2]);
        String msg = FileUtils.writeText(
                file, StandardCharsets.UTF_8,
                false, text);
        // A non-null result is an error message, which is appended to the warning prefix.
        if (msg != null) {
            Dialogs.showWarning(state.editor, strings[0] + msg);
            return;
        }
        // The editor is hidden only after the write succeeds.
        state.editor.setVisible(false);
    }

    private static char[] toCharsXored(String str0) {
        char[] chars = str0.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 56;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char x = chars[i];
            x ^= (key ^ switch (i % 7) {
                case 0 -> 23;
                case 1 -> 113;
                case 2 -> 122;
                case 3 -> 80;
                case 4 -> 12;
                case 5 -> 123;
                default -> 56;
            });
            chars[i] = x;
        }
        return new String(chars).intern();
    }
}
