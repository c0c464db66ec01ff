/*
 * For two entries of the same kind, orders by File.length, smallest first; a missing file has
 * length 0.
 */
package com.yx.basic.file.util.sort;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.File;

class SizeAscComparator extends FileComparator {

    @IntRange(from = -1, to = 1)
    @Override
    int compareItems(@NonNull File file1, @NonNull File file2) {
        Long size1 = file1.length();
        Long size2 = file2.length();
        return size1.compareTo(size2);
    }
}
