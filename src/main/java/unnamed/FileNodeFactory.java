package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

public class FileNodeFactory {

    private static EnumSet<IconFlag> defaultFlags = EnumSet.<IconFlag>noneOf(IconFlag.class);

    public static WindowIcon createFileNode(final int size, final int color, final EnumSet<IconFlag> flags) {
        Color keyColor = ActionTypes.getColor(color);
        return WindowIcon.create(
                size, size,
                ActionTypes.getShape(color),
                WindowAction.FILE,
                keyColor,
                flags);
    }

    public static WindowIcon createNodeForFile(File file, int depth) {
        if (NativeFileSystem.isFloppyDrive(file)) {
            return WindowIcon.forType(WindowAction.FLOPPY, depth);
        }
        if (NativeFileSystem.isComputerNode(file)) {
            return WindowIcon.forType(WindowAction.COMPUTER, depth);
        }
        if (NativeFileSystem.isDrive(file)) {
            return WindowIcon.forType(WindowAction.DRIVE, depth);
        }

        EnumSet<IconFlag> flags = defaultFlags.clone();

        try {
            if (file.isHidden()) {
                flags.add(IconFlag.BLENDED);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (StringIndexOutOfBoundsException e) {
        }

        if (file.isDirectory()) {
            return WindowIcon.forTypeWithFlags(WindowAction.FOLDER, depth, flags);
        }
        File parent = file.getParentFile();
        if (parent == null) {
            return WindowIcon.forTypeWithFlags(WindowAction.FOLDER, depth, flags);
        }
        List<Integer> colors = CacheUtil.getIconTypes(parent.getAbsolutePath(),
                file.getName());
        return createNode(file, colors, depth, flags);
    }

    public static WindowIcon createNodeWithIcons(File file, List<Integer> colors, int depth) {
        return createNode(file, colors, depth, defaultFlags);
    }

    public static WindowIcon createNode(File file, List<Integer> colors, int depth,
            EnumSet<IconFlag> flags) {
        if (file.isDirectory()) {
            return WindowIcon.forTypeWithFlags(WindowAction.FOLDER, depth, flags);
        }
        if (Project.isProjectFile(file)) {
            return WindowIcon.forTypeWithFlags(WindowAction.PROJECT, depth, flags);
        }
        if (SourceSuffixes.hasSuffix(file.getName())) {
            return WindowIcon.forTypeWithFlags(WindowAction.CANVAS, depth, flags);
        }

        // a single entry gives the icon type directly
        if (colors != null && colors.size() == 1) {
            int shape = colors.get(0);
            return createFileNode(depth, shape, flags);
        }

        int shape = (colors == null || colors.size() <= 1) ? 8 : 9;
        return createFileNode(depth, shape, flags);
    }

}
