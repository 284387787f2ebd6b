/*
 * Orders files newest first by their last-modified time.
 */
package com.torrator.tangjiang.ui.publish.choose;

import java.io.File;
import java.util.Comparator;

//按修改时间比较，新的在前
class FileTimeComparator implements Comparator {
    final ImageChooseActivity activity;

    FileTimeComparator(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o, Object p) {
        return compareModified((File) o, (File) p);
    }

    /**
     * A file modified at 2000 compared with one modified at 1000 yields -1, so it sorts first;
     * equal times give 0.
     */
    public int compareModified(File a, File b) {
        if (a.lastModified() > b.lastModified()) {
            return -1;
        } else if (a.lastModified() < b.lastModified()) {
            return 1;
        }
        return 0;
    }
}
