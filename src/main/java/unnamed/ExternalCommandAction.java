package unnamed;

import java.io.File;
import java.nio.charset.Charset;

import solsavo.tool.PostExecData;

class ExternalCommandAction implements PostExecListener {

    private SaveContext state;

    final Project project;

    private static final String[] strings;

    static {
        String decoded[] = new String[9];
        int j = 0;

        // The table is stored in two encoded parts; each part is a run of chunks,
        // and the character after a chunk gives the length of the next one.
        String str = "";
        int length = "".length();
        char chunk = '!';
        int i = -1;
        while (true) {
            i++;
            decoded[j++] = decodeString(85, toCharsXored(str.substring(i, i + chunk)));
            if ((i += chunk) >= length) {
                break;
            }
            chunk = str.charAt(i);
        }

        str = "";
        length = "".length();
        chunk = '\u0003';
        i = -1;
        while (true) {
            i++;
            decoded[j++] = decodeString(38, toCharsXored(str.substring(i, i + chunk)));
            if ((i += chunk) >= length) {
                break;
            }
            chunk = str.charAt(i);
        }
        strings = decoded;
    }

    ExternalCommandAction(
            Project project,
            SaveContext state
    ) {
        this.project = project;
        this.state = state;
    }

    @Override
    public void onPostExec(PostExecData ped) {
        if (ped.wasAborted()) {
            return;
        }
        if (state.watchedFile.lastModified() <= state.lastModified) {
            Dialogs.showWarning(state.editor, strings[4]);
            return;
        }
        state.lastModified = state.watchedFile.lastModified();

        File requiredFile = new File(state.workingDir, strings[7]);
        if (!requiredFile.exists()) {
            SaveFileCallback cb = new SaveFileCallback(state);
            cb.onPostExec(ped);
            return;
        }
        String args[] = new String[6];
        String argString = strings[6];
        StringBuilder sb = new StringBuilder();
        int i = 0;
        args[i++] = argString;
        argString = strings[8];
        args[i++] = argString;
        argString = state.watchedFile.getAbsolutePath();
        args[i++] = argString;
        argString = strings[3];
        args[i++] = argString;
        argString = strings[5];
        args[i++] = argString;
        argString = "";
        args[i++] = argString;
        for (int idx = 0; idx < args.length; idx++) {
            String sep = (idx > 0) ? strings[1] : "";
            sb.append(sep);
            String arg = args[idx];
            sb.append(arg);
            sb.append("");
        }

        String input = "";
        state.lastModified = state.watchedFile.lastModified();

        CommandRunner.getInstance().run(
                sb.toString(),
                strings[2],
                strings[0],
                null,
                state.commandOption,
                state.commandSetting,
                "",
                "",
                "",
                "",
                state.editor,
                state.workingDir.getAbsolutePath(),
                "",
                "",
                "",
                "",
                "",
                input,
                "",
                "",
                state.runSetting,
                0,
                new SaveFileCallback(state),
                null,
                10,
                null,
                null,
                Charset.defaultCharset(),
                project,
                null,
                false);

    }

    private static char[] toCharsXored(String str0) {
        char[] chars = str0.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 55;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char x = chars[i];
            x ^= (key ^ switch (i % 7) {
                case 0 -> 90;
                case 1 -> 111;
                case 2 -> 126;
                case 3 -> 6;
                case 4 -> 8;
                case 5 -> 35;
                default -> 55;
            });
            chars[i] = x;
        }
        return new String(chars).intern();
    }
}
