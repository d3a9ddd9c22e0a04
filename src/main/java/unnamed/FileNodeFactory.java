/*
 * Chooses the icon for a file-system entry. Floppy, computer and drive nodes are recognised first,
 * and hidden entries get a blended flag. Folders, project files and source files then map to fixed
 * icon kinds. Other files take a kind from the icon types cached for their parent directory, and
 * createFileNode builds the final square icon for that kind.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

public class FileNodeFactory {

    /**
     * Shared empty flag set; createNodeForFile clones it before adding flags, so this copy stays
     * empty.
     */
    private static EnumSet<IconFlag> defaultFlags = EnumSet.<IconFlag>noneOf(IconFlag.class);

    /**
     * Colour and shape both come from ActionTypes for the given type, drawn at size by size.
     */
    public static WindowIcon createFileNode(final int size, final int type, final EnumSet<IconFlag> flags) {
        Color keyColor = ActionTypes.getColor(type);
        return WindowIcon.create(
                size, size,
                ActionTypes.getShape(type),
                WindowAction.FILE,
                keyColor,
                flags);
    }

    public static WindowIcon createNodeForFile(File file, int size) {
        // These node checks run before the hidden test, so such nodes never get the blended flag.
        if (NativeFileSystem.isFloppyDrive(file)) {
            return WindowIcon.forType(WindowAction.FLOPPY, size);
        }
        if (NativeFileSystem.isComputerNode(file)) {
            return WindowIcon.forType(WindowAction.COMPUTER, size);
        }
        if (NativeFileSystem.isDrive(file)) {
            return WindowIcon.forType(WindowAction.DRIVE, size);
        }

        EnumSet<IconFlag> flags = defaultFlags.clone();

        // If the hidden check throws either index exception, the entry is simply drawn without the
        // blended flag.
        try {
            if (file.isHidden()) {
                flags.add(IconFlag.BLENDED);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (StringIndexOutOfBoundsException e) {
        }

        if (file.isDirectory()) {
            return WindowIcon.forTypeWithFlags(WindowAction.FOLDER, size, flags);
        }
        File parent = file.getParentFile();
        // A file with no parent has no directory to look up in the cache, so it falls back to the
        // folder icon.
        if (parent == null) {
            return WindowIcon.forTypeWithFlags(WindowAction.FOLDER, size, flags);
        }
        List<Integer> iconTypes = CacheUtil.getIconTypes(parent.getAbsolutePath(),
                file.getName());
        return createNode(file, iconTypes, size, flags);
    }

    public static WindowIcon createNodeWithIcons(File file, List<Integer> iconTypes, int size) {
        return createNode(file, iconTypes, size, defaultFlags);
    }

    public static WindowIcon createNode(File file, List<Integer> iconTypes, int size,
            EnumSet<IconFlag> flags) {
        if (file.isDirectory()) {
            return WindowIcon.forTypeWithFlags(WindowAction.FOLDER, size, flags);
        }
        if (Project.isProjectFile(file)) {
            return WindowIcon.forTypeWithFlags(WindowAction.PROJECT, size, flags);
        }
        if (SourceSuffixes.hasSuffix(file.getName())) {
            return WindowIcon.forTypeWithFlags(WindowAction.CANVAS, size, flags);
        }

        // a single entry gives the icon type directly
        if (iconTypes != null && iconTypes.size() == 1) {
            int shape = iconTypes.get(0);
            return createFileNode(size, shape, flags);
        }

        // A null or empty list gives 8 and two or more entries give 9; for example [3, 5] gives 9,
        // while [3] took the branch above and gives 3.
        int shape = (iconTypes == null || iconTypes.size() <= 1) ? 8 : 9;
        return createFileNode(size, shape, flags);
    }

}
