package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ConsolePanel extends JPanel implements EditTarget {
    private static final String[] labels;
    public static final int FLAG_LINE_END = 1;
    public static final int FLAG_TRAILING_BREAK = 2;
    EditorComponent textView;
    private JButton runButton;
    private ActionMenuItem stopButton;
    private boolean running;
    private int maxLines = 2000;
    private int trimThreshold = 1000;
    private int firstLine;
    private OutputListener2 outputListener;
    private String title;
    private StringBuilder lineBuffer = new StringBuilder();
    private boolean flushNext;
    private boolean afterCarriageReturn;
    private boolean sticky;

    public ConsolePanel(int maxLines, int trimThreshold, String title) {
        this.title = title;
        this.maxLines = maxLines;
        this.trimThreshold = trimThreshold;
        initUi();
    }

    public ConsolePanel(String title) {
        this.title = title;
        initUi();
    }

    public void appendChars(char[] chars, int start, int end, Charset charset, int flags) {
        int pos = start;
        if (afterCarriageReturn && end > start && chars[pos] == '\n') {
            pos++;
        }
        if (end > start) {
            afterCarriageReturn = false;
        }
        boolean pendingLine = false;
        if ((flags & FLAG_LINE_END) != 0) {
            flushNext = true;
        }
        while (true) {
            int breakAt = -1;
            for (int i = pos; i < end; i++) {
                if (chars[i] < 32 && (chars[i] == '\n' || chars[i] == '\r')) {
                    breakAt = i;
                    break;
                }
            }
            if (breakAt < 0) {
                if (pendingLine && !textView.isBusy()) {
                    commitLine();
                    if ((flags & FLAG_LINE_END) != 0) {
                        textView.ensureVisible();
                    }
                }
                lineBuffer.append(chars, pos, end - pos);
                return;
            }
            lineBuffer.append(chars, pos, breakAt - pos);
            pos = breakAt + 1;
            afterCarriageReturn = false;
            if (chars[breakAt] == '\r') {
                if (end > pos) {
                    if (chars[pos] == '\n') {
                        pos++;
                    }
                } else {
                    afterCarriageReturn = true;
                }
            }
            int lineFlags = flushNext ? FLAG_LINE_END : 0;
            if ((flags & FLAG_TRAILING_BREAK) != 0) {
                boolean noMore = true;
                for (int j = pos; j < end; j++) {
                    if (chars[j] == '\n') {
                        noMore = false;
                        break;
                    }
                }
                if (noMore) {
                    lineFlags += FLAG_TRAILING_BREAK;
                }
            }
            commitText(lineBuffer.toString(), charset, lineFlags);
            pendingLine = true;
            flushNext = false;
            lineBuffer.setLength(0);
        }
    }

    public void appendText(String rawText, Charset charset, int flags) {
        int pos = 0;
        if (afterCarriageReturn && rawText.length() > 0 && rawText.charAt(0) == '\n') {
            pos++;
        }
        if (rawText.length() > 0) {
            afterCarriageReturn = false;
        }
        boolean pendingLine = false;
        if ((flags & FLAG_LINE_END) != 0) {
            flushNext = true;
        }
        while (true) {
            int breakAt = rawText.indexOf('\n', pos);
            int crPos = rawText.indexOf('\r', pos);
            if (breakAt < 0 || crPos >= 0 && crPos < breakAt) {
                breakAt = crPos;
            }
            if (breakAt < 0) {
                if (pendingLine && !textView.isBusy()) {
                    commitLine();
                    if ((flags & FLAG_LINE_END) != 0) {
                        textView.ensureVisible();
                    }
                }
                lineBuffer.append(rawText.substring(pos));
                return;
            }
            pendingLine = true;
            lineBuffer.append(rawText, pos, breakAt);
            pos = breakAt + 1;
            afterCarriageReturn = false;
            if (rawText.charAt(breakAt) == '\r') {
                if (rawText.length() > pos) {
                    if (rawText.charAt(pos) == '\n') {
                        pos++;
                    }
                } else {
                    afterCarriageReturn = true;
                }
            }
            int lineFlags = flushNext ? FLAG_LINE_END : 0;
            if ((flags & FLAG_TRAILING_BREAK) != 0 && rawText.indexOf('\n', pos) == -1) {
                lineFlags += FLAG_TRAILING_BREAK;
            }
            commitText(lineBuffer.toString(), charset, lineFlags);
            flushNext = false;
            lineBuffer.setLength(0);
        }
    }

    public boolean selectLast() {
        int count = textView.getLineCount();
        if (count == 0) return false;
        BuildSupport line = textView.getErrorAt(count - 1);
        if (line != null) {
            FocusHelper.setActive(this);
            line.show(false);
            return true;
        }
        return false;
    }

    public void selectFirstMarked() {
        int count = textView.getLineCount();
        for (int i = firstLine; i < count; i++) {
            if (textView.isLineMarked(i)) {
                BuildSupport line = textView.getErrorAt(i);
                if (line != null) {
                    FocusHelper.setActive(this);
                    line.show(false);
                    return;
                }
            }
        }
    }

    @Override
    public void clear() {
        firstLine = 0;
        textView.reset();
    }

    @Override
    public void stop() {
        textView.stopProcess();
    }

    @Override
    public void flush() {
        textView.commitPending();
        textView.refreshView();
    }

    public void applyOptions(EnumSet<EditOption> opts) {
        textView.applyOptions(opts);
    }

    // Collects start/end pairs of runs of consecutive matching lines.
    public void highlightMatches(String pattern) {
        int count = textView.getLineCount();
        int start = -1;
        List<Integer> positions = new ArrayList<>();
        for (int i = firstLine; i <= count; i++) {
            boolean matches = false;
            if (i < count) {
                String text = textView.getLineText(i);
                try {
                    matches = text.matches(pattern);
                } catch (StackOverflowError e) {
                    // a pattern too deep to evaluate counts as no match
                }
            }
            if (matches) {
                if (start == -1) {
                    start = i;
                }
                continue;
            }
            if (start != -1) {
                if (i - 1 > start) {
                    positions.add(start);
                    positions.add(i - 1);
                }
                start = -1;
            }
        }
        textView.setHighlightedRanges(positions);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Config getEditorModel() {
        return textView;
    }

    @Override
    public void requestFocus() {
        textView.focusText();
    }

    public void commitLine() {
        textView.commitPending();
    }

    public void setRunning(boolean b) {
        this.running = b;
        runButton.setEnabled(this.running);
        stopButton.setEnabled(this.running);
        if (running) {
            textView.activate();
        }
    }

    public void setScrollLocked(boolean b) {
        textView.setUnlocked(!b);
    }

    public void setSource(File file, String imgPath, Project project, File startDir, OutputListener2 listener) {
        textView.setSource(file, imgPath, project, startDir);
        this.outputListener = listener;
    }

    public void clearOutput() {
        textView.clearContent();
    }

    private void initUi() {
        setLayout(new BorderLayout());
        ActionListener listener = ev -> {
            String cmd = ev.getActionCommand();
            if (cmd.equals(labels[11])) {
                stop();
            } else if (cmd.equals(labels[2])) {
                applyOptions(EnumSet.of(EditOption.CSD_TO_SPACE, EditOption.STRIP_INDENT));
            } else if (cmd.equals(labels[34])) {
                applyOptions(EnumSet.of(EditOption.BLACK_TEXT));
            } else if (cmd.equals(labels[5])) {
                applyOptions(EnumSet.of(EditOption.CSD_TO_SPACE, EditOption.STRIP_INDENT, EditOption.BLACK_TEXT));
            } else if (cmd.equals(labels[27])) {
                textView.setFlags(false, false);
            } else if (cmd.equals(labels[4])) {
                textView.setWordWrap(false);
            } else if (cmd.equals(labels[25])) {
                textView.clearAll();
            } else if (cmd.equals(labels[35])) {
                textView.setAutoScroll(false);
            } else if (cmd.equals(labels[16])) {
                textView.setAutoScroll(true);
            } else if (cmd.equals(labels[15])) {
                clear();
            } else if (cmd.equals(labels[13]) && running) {
                CommandRunner.getInstance().setPaused(false);
            } else if (cmd.equals(labels[21])) {
                Workbench.getInstance().reloadLayout();
            } else if (cmd.equals(labels[36])) {
                flush();
            } else {
                Workbench.getInstance().dispatchAction(ev);
            }
        };
        FormPanel buttons = new FormPanel();
        runButton = buttons.addButton(labels[17], 515, listener);
        runButton.setDefaultCapable(false);
        runButton.setEnabled(false);
        buttons.addButton(labels[8], 3, listener).setDefaultCapable(false);
        buttons.addButton(labels[22], 4115, listener).setDefaultCapable(false);
        buttons.finishLayout();
        add(buttons, labels[28]);
        textView = new EditorComponent(new FocusBridge2(this));
        add(textView, labels[1]);
        Settings.getInstance().addListener(new ProjectListener2(this));
        InputMap input = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = getActionMap();
        KeyBindings.bind(input, KeyEvent.VK_C, ComboUtil.menuShortcutMask, actionMap, labels[22], listener);
        KeyBindings.bind(input, KeyEvent.VK_C, ComboUtil.menuShortcutMask | KeyEvent.SHIFT_DOWN_MASK, actionMap, labels[20], listener);
        KeyBindings.bind(input, KeyEvent.VK_F3, 0, actionMap, labels[29], listener);
        KeyBindings.bind(input, KeyEvent.VK_F4, 0, actionMap, labels[7], listener);
        KeyBindings.bind(input, KeyEvent.VK_F4, KeyEvent.SHIFT_DOWN_MASK, actionMap, labels[32], listener);
        KeyBindings.bind(input, KeyEvent.VK_F9, 0, actionMap, labels[26], listener);
        KeyBindings.bind(input, KeyEvent.VK_F9, KeyEvent.SHIFT_DOWN_MASK, actionMap, labels[18], listener);
        KeyBindings.bind(input, Platform.isMac() ? KeyEvent.VK_K : KeyEvent.VK_Q, ComboUtil.menuShortcutMask, actionMap, labels[17], listener);
        KeyBindings.bind(input, KeyEvent.VK_P, ComboUtil.menuShortcutMask, actionMap, labels[23], listener);
        ActionButton copyButton = new ActionButton(labels[30]);
        if (Platform.isExtendedMode()) {
            copyButton.addItem(labels[12], listener);
        }
        copyButton.addItem(labels[14], listener);
        stopButton = new ActionMenuItem(65535, labels[17], '\u0000', null, Platform.isMac() ? KeyEvent.VK_K : KeyEvent.VK_Q, ComboUtil.menuShortcutMask, null);
        textView.setContextMenu(new PopupMenu(new Object[]{
                "", labels[8], labels[10], null,
                labels[37], new ActionButton(65535, labels[31], '\u0000', null, false, labels[19], listener),
                labels[3], new ActionButton(65535, labels[29], '\u0000', null, false, labels[6], listener), null,
                new ActionButton(65535, labels[33], '\u0000', null, false, labels[24], listener),
                copyButton, null,
                new ActionButton(65535, labels[0], '\u0000', null, false, labels[9], listener), null,
                stopButton
        }, listener));
        textView.setOwner(this);
        setRunning(false);
    }

    private void trimBuffer() {
        int count = textView.getLineCount();
        int removeAt = 0;
        if (count > trimThreshold - 1) {
            removeAt = count - trimThreshold / 2 + 1;
            if (firstLine >= 0 && removeAt > firstLine) {
                removeAt = firstLine;
            }
        }
        if (count > maxLines - 1) {
            removeAt = count - maxLines / 2 + 1;
        }
        if (removeAt > 0) {
            textView.removeLines(removeAt - 1);
        }
        firstLine -= removeAt;
        if (firstLine < 0) firstLine = 0;
    }

    private void commitText(String text, Charset charset, int flags) {
        trimBuffer();
        int firstLineForThis = textView.getLineCount();
        textView.appendLine(text, flags, charset);
        boolean complete = (flags & FLAG_LINE_END) != 0;
        if (complete) {
            sticky = true;
        }
        if (complete || !sticky) {
            firstLine = firstLineForThis;
        }
        if ((flags & FLAG_TRAILING_BREAK) != 0) {
            sticky = false;
        }
        if (outputListener != null) {
            outputListener.onLine(text);
        }
    }

    // Decodes the packed string table chunk by chunk.
    static {
        String[] data = new String[38];
        int idx = 0;
        String packed = "";
        int len = "".length();
        char block = '\u000e';
        int pos = -1;
        outer: while (true) {
            int key = 26;
            pos++;
            String chunk = packed.substring(pos, pos + block);
            int stage = -1;
            while (true) {
                String s = decodeChars(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        data[idx++] = s;
                        if ((pos += block) < len) {
                            block = packed.charAt(pos);
                            break;
                        }
                        labels = data;
                        break outer;
                    default:
                        data[idx++] = s;
                        if ((pos += block) < len) {
                            block = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        len = "".length();
                        block = '\u0013';
                        pos = -1;
                        break;
                }
                key = 98;
                pos++;
                chunk = packed.substring(pos, pos + block);
                stage = 0;
            }
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 75;
        }
        return chars;
    }

    private static String decodeChars(int n, char[] data) {
        int len = data.length;
        for (int i = 0; len > i; i++) {
            int key = n;
            switch (i % 7) {
                case 0:
                    key ^= 29;
                    break;
                case 1:
                    key ^= 115;
                    break;
                case 2:
                    key ^= 107;
                    break;
                case 3:
                    key ^= 127;
                    break;
                case 4:
                    key ^= 2;
                    break;
                case 5:
                    key ^= 49;
                    break;
                default:
                    key ^= 75;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }
        return new String(data).intern();
    }
}
