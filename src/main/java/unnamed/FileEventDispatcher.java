/*
 * Global broadcaster of file lifecycle events. Listeners register in a static list, and each fire
 * method calls the matching method on every registered listener in registration order. Each
 * dispatch loops over a copy of the list, so a listener may add or remove listeners during a
 * callback without disturbing the current round; such changes take effect from the next event.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FileEventDispatcher
{
    /**
     * Created in the static initializer. Duplicates are allowed, so a listener added twice is
     * called twice, and removeListener drops only one occurrence.
     */
    private static List<FileEventListener> listeners;
    
    public static void addListener(final FileEventListener listener) {
        FileEventDispatcher.listeners.add(listener);
    }
    
    public static void fireFileClosed(final File file) {
        final List<FileEventListener> list = new ArrayList<FileEventListener>(FileEventDispatcher.listeners);
        for (final FileEventListener listener : list) {
            listener.onFileClosed(file);
        }
    }
    
    public static void fireFilesMoved(final Collection<? extends File> oldFiles, final Collection<? extends File> newFiles) {
        // A move with no old and no new files notifies nobody; a move where only one side is empty
        // is still sent.
        if (oldFiles.size() == 0 && newFiles.size() == 0) {
            return;
        }
        final List<FileEventListener> list = new ArrayList<FileEventListener>(FileEventDispatcher.listeners);
        for (final FileEventListener listener : list) {
            listener.onFilesMoved(oldFiles, newFiles);
        }
    }
    
    public static void fireFileOpened(final File file) {
        final List<FileEventListener> list = new ArrayList<FileEventListener>(FileEventDispatcher.listeners);
        for (final FileEventListener listener : list) {
            listener.onFileOpened(file);
        }
    }
    
    public static void fireFileRefreshed(final File file) {
        final List<FileEventListener> list = new ArrayList<FileEventListener>(FileEventDispatcher.listeners);
        for (final FileEventListener listener : list) {
            listener.onFileRefreshed(file);
        }
    }
    
    public static void fireFileSaved(final File file) {
        final List<FileEventListener> list = new ArrayList<FileEventListener>(FileEventDispatcher.listeners);
        for (final FileEventListener listener : list) {
            listener.onFileSaved(file);
        }
    }
    
    public static void removeListener(final FileEventListener listener) {
        FileEventDispatcher.listeners.remove(listener);
    }
    
    static {
        FileEventDispatcher.listeners = new ArrayList<FileEventListener>();
    }
}
