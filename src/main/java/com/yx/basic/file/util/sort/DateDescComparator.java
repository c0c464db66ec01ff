/*
 * For two entries of the same kind, orders by last-modified time, newest first, by swapping the
 * operands of Long.compareTo.
 */
package com.yx.basic.file.util.sort;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.File;

class DateDescComparator extends FileComparator {

    @IntRange(from = -1, to = 1)
    @Override
    int compareItems(@NonNull File file1, @NonNull File file2) {
        Long time1 = file1.lastModified();
        Long time2 = file2.lastModified();
        return (time2.compareTo(time1));
    }
}
