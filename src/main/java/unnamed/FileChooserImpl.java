/*
 * Extends FileChooser with file icons from FileNodeFactory, a project-aware file name, extension
 * lists taken from ExtensionFilter, and a rescan that resets caches first. getName returns the
 * superclass name, but adds a suffix to project files unless the file is the current selection and
 * a particular caller is found on the stack. The strings it uses are built once by the static
 * initializer when the class loads, through toChars, decodeString and getMask.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class FileChooserImpl extends FileChooser {

    /**
     * Forwards every argument to the matching superclass constructor, with null in its second
     * slot.
     */
    public FileChooserImpl(Component parent, String dialogTitle,
          EnumSet<ChooserOption> styleFlags, String approveButtonText,
          String folderSelectButtonText, char approveMnemonic,
          String approveTooltip, String folderSelectTooltip,
          boolean allowMultipleSelection) {
        super(parent, null, dialogTitle, styleFlags, approveButtonText,
              folderSelectButtonText, approveMnemonic, approveTooltip,
              folderSelectTooltip, allowMultipleSelection);
    }

    public FileChooserImpl(DialogType type, Component parent, String dialogTitle) {
        super(type, parent, dialogTitle);
    }

    public FileChooserImpl(DialogType type, Component parent, String dialogTitle,
          EnumSet<ChooserOption> styleFlags) {
        super(type, parent, dialogTitle, styleFlags, null);
    }

    public FileChooserImpl(DialogType type, Component parent, String dialogTitle,
          EnumSet<ChooserOption> styleFlags, String multiSelectText) {
        super(type, parent, dialogTitle, styleFlags, multiSelectText);
    }

    @Override
    public Icon getIcon(File file) {
        // A null file yields no icon instead of reaching the node factory.
        if (file == null)
            return null;
        // The icon is sized by getIconSize, so it follows the chooser's current icon size.
        return FileNodeFactory.createNodeForFile(file, getIconSize());
    }

    @Override
    public String getName(File file) {
        String result = super.getName(file);
        // Files that are not project files keep the superclass name unchanged.
        if (!Project.isProjectFile(file))
            return result;
        File selectedFile = getSelectedFile();
        // Compared by reference, so only the File object held as the selection gets the stack
        // check; an equal but distinct File gets the suffix.
        if (file == selectedFile) {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            if (stack.length > 1) {
                // The frame to inspect depends on the first frame of the trace
                int i = (stack[0] == null
                        || stack[0].getMethodName().equals(STRINGS[0])) ? 2 : 1;
                // When i is 2, the frame two below the top is tested; otherwise the frame just
                // below it is. The stack.length > i check keeps a two-frame trace from being read
                // past its end.
                if (stack.length > i && stack[i] != null
                        && stack[i].getMethodName().equals(STRINGS[1])) {
                    // Leave the name unchanged for the caller matched above
                    return result;
                }
            }
        }
        // Every other project file gets STRINGS[2] appended, including the selection when the
        // caller check fails.
        return result + STRINGS[2];
    }

    /**
     * Falls back from the current filter to the accept-all filter, then to
     * ExtensionFilter.forType(-1).
     */
    public FileFilter getActiveFileFilter() {
        FileFilter result = getFileFilter();
        if (result != null)
            return result;
        result = getAcceptAllFileFilter();
        if (result != null)
            return result;
        return ExtensionFilter.forType(-1);
    }

    @Override
    public void rescanCurrentDirectory() {
        // Both this cache and the UI model's file cache are reset before
        // super.rescanCurrentDirectory lists the directory again.
        CacheUtil.clear();
        FileChooserUI ui = getUI();
        // Only BasicFileChooserUI exposes getModel, so other UIs get the plain rescan.
        if (ui instanceof BasicFileChooserUI) {
            BasicFileChooserUI basic = (BasicFileChooserUI) ui;
            basic.getModel().validateFileCache();
        }
        super.rescanCurrentDirectory();
    }

    @Override
    protected List<String> listExtensions(FileFilter filter) {
        if (!(filter instanceof ExtensionFilter)) {
            return super.listExtensions(filter);
        }
        List<String> extensions = new ArrayList<String>();
        for (String testExt : ((ExtensionFilter) filter).getExtensions()) {
            extensions.add("" + testExt);
        }

        // Repeats the first extension at the end: [txt, md] becomes [txt, md, txt]. An empty list
        // stays empty.
        if (extensions.size() > 0) {
            extensions.add(extensions.get(0));
        }
        return extensions;
    }

    private static final String[] STRINGS;
    static {
        String[] strings = new String[3];
        int i = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\r';
        int pos = -1;
        // The first chunk's length is the initial 13. After each chunk, the next char holds the
        // following chunk's length, and pos++ steps past it. For example, the first chunk spans
        // indices 0 to 12 and index 13 holds the next length, so the next chunk starts at 14.
        while (true) {
            pos++;
            strings[i++] = decodeString(51, toChars(data.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length)
                break;
            chunkLength = data.charAt(pos);
        }
        STRINGS = strings;
    }

    private static char[] toChars(String chars) {
        char[] array = chars.toCharArray();
        // A one-char chunk gets an extra XOR with 0x43 before decoding.
        if (array.length < 2)
            array[0] ^= 0x43;
        return array;
    }

    private static String decodeString(int code, char[] data) {
        for (int i = 0, n = data.length; i < n; i++) {
            // Each char is XORed with code ^ mask. With code 51 (0x33), position 0 uses 0x33 ^
            // 0x23 = 0x10.
            data[i] = (char) (data[i] ^ (code ^ getMask(i)));
        }
        return new String(data).intern();
    }

    private static int getMask(int i) {
        // The mask repeats every seven positions, so position 7 reuses 0x23.
        switch (i % 7) {
        case 0:
            return 0x23;
        case 1:
            return 0x66;
        case 2:
            return 0x39;
        case 3:
            return 0x2E;
        case 4:
            return 0x1A;
        case 5:
            return 0x31;
        default:
            return (int) 0x43;
        }
    }

}
