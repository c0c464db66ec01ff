/*
 * For two entries of the same kind, orders by last-modified time, oldest first, boxing the times
 * to Long to use compareTo.
 */
package com.yx.basic.file.util.sort;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.File;

public class DateAscComparator extends FileComparator {

    @IntRange(from = -1, to = 1)
    @Override
    int compareItems(@NonNull File file1, @NonNull File file2) {
        Long time1 = file1.lastModified();
        Long time2 = file2.lastModified();
        return time1.compareTo(time2);
    }
}
