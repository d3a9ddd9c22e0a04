/*
 * Lets ZIP entries shown by a viewer be dragged out as files. On conversion it makes sure the
 * viewer has a temporary directory, which is created on first use and kept in the viewer's
 * tempFile field. It then maps each entry to a path inside that directory, extracts those entries
 * there with JarWriter, and asks the workbench to refresh. Entries whose path would fall outside
 * the directory are left out of both the file list and the extraction.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

class ZipEntryDragSource extends DragSourceHandler<ZipEntry>
{
    final ZipViewerDialog viewer;
    /**
     * Name passed to createTempDirectory; set once in the static initializer.
     */
    private static final String tempDirName;
    
    ZipEntryDragSource(final ZipViewerDialog viewer, final Component trackComponent, final ListProvider listProvider) {
        super(trackComponent, listProvider);
        this.viewer = viewer;
    }
    
    @Override
    public List<File> convertToFiles(final List<ZipEntry> elements) {
        if (this.viewer.tempFile == null) {
            this.viewer.tempFile = FileUtils.createTempDirectory(ZipEntryDragSource.tempDirName);
            // If the directory cannot be created, an empty list is returned and no files are
            // produced.
            if (this.viewer.tempFile == null) {
                return new ArrayList<File>();
            }
            this.viewer.tempFile.deleteOnExit();
        }
        final List<File> tempFiles = new ArrayList<File>();
        final List<ZipEntry> extractedEntries = new ArrayList<ZipEntry>();
        for (final ZipEntry entry : elements) {
            // An entry name such as ../x resolves outside the directory, and the containment check
            // below drops it.
            final File tempFile = new File(this.viewer.tempFile, entry.getName());
            if (!isWithin(this.viewer.tempFile, tempFile)) {
                continue;
            }
            // Files are registered after the directory, and deleteOnExit deletes in reverse order
            // of registration, so the files are removed before the directory.
            tempFile.deleteOnExit();
            tempFiles.add(tempFile);
            extractedEntries.add(entry);
        }
        final String error = JarWriter.extract(this.viewer.zipFile, this.viewer.tempFile, extractedEntries, false, null, true);
        Workbench.getInstance().refresh();
        if (error != null) {
            return tempFiles;
        }
        return null;
    }
    
    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. Path.startsWith matches whole name elements, so /tmp/ab is not within /tmp/a. Any I/O
     * error counts as outside.
     */
    private static boolean isWithin(final File dir, final File file) {
        try {
            return file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
        }
        catch (final IOException e) {
            return false;
        }
    }
    
    // Decodes the string constant.
    private static char[] xorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x41;
        }
        return chars;
    }
    
    /**
     * XORs each character with the key combined with a mask that repeats every seven positions,
     * then interns the result.
     */
    private static String decodeString(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 20;
                    break;
                case 4:
                    mask = 83;
                    break;
                case 5:
                    mask = 99;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
    static {
        final String s = "";
        tempDirName = decodeString(124, xorChars(s));
    }
}
