/*
 * Orders zip entries for ZipViewerDialog using the owner's sortMode. The field is read on every
 * compare, so changing it affects later sorts. Ties, and any other mode, fall back to comparing
 * full entry paths as File objects.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.zip.ZipEntry;

class EntryComparator implements Comparator<ZipEntry> {
    final ZipViewerDialog owner;


    EntryComparator(ZipViewerDialog owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ZipEntry o1, ZipEntry o2) {
        // Equal times or sizes do not return 0 here but fall through to the path comparison.
        if(owner.sortMode == SortOrder.SORT_TIME) {
            long t1 = o1.getTime();
            long t2 = o2.getTime();
            if(t1 < t2)
                return -1;
            if(t1 > t2)
                return 1;
        }else if(owner.sortMode == SortOrder.SORT_SIZE) {
            long t1 = o1.getSize();
            long t2 = o2.getSize();
            if(t1 < t2)
                return -1;
            if(t1 > t2)
                return 1;
        }else if(owner.sortMode == SortOrder.SORT_NAME) {
            // Only the last path component is compared, so "a/x.txt" and "b/x.txt" tie and are
            // then ordered by full path.
            String s1 = new File(o1.getName()).getName();
            String s2 = new File(o2.getName()).getName();
            int t = s1.compareTo(s2);
            if(t != 0)
                return t;
        }
        return new File(o1.getName()).compareTo(new File(o2.getName()));
    }

}
