/*
 * Reverses the ascending name order by swapping the two files, not by negating, and clamps the
 * result to -1, 0 or 1.
 */
package com.yx.basic.file.util.sort;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.File;

class NameDescComparator extends FileComparator {

    @IntRange(from = -1, to = 1)
    @Override
    int compareItems(@NonNull File file1, @NonNull File file2) {
        // Case-insensitive, "B" before "a".
        return Integer.signum(file2.getName().compareToIgnoreCase(file1.getName()));
    }
}
