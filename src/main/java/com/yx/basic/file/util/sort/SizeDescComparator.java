/*
 * For two entries of the same kind, orders by File.length, largest first, by comparing the second
 * size against the first.
 */
package com.yx.basic.file.util.sort;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.File;

class SizeDescComparator extends FileComparator {

    @IntRange(from = -1, to = 1)
    @Override
    int compareItems(@NonNull File file1, @NonNull File file2) {
        Long size1 = file1.length();
        Long size2 = file2.length();
        return (size2.compareTo(size1));
    }
}
