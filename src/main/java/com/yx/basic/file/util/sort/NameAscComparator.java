/*
 * Orders files by name with case ignored, and clamps the result to -1, 0 or 1 as the range
 * annotation requires.
 */
package com.yx.basic.file.util.sort;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.File;

class NameAscComparator extends FileComparator {

    @IntRange(from = -1, to = 1)
    @Override
    int compareItems(@NonNull File file1, @NonNull File file2) {
        // Case-insensitive, "a" before "B".
        return Integer.signum(file1.getName().compareToIgnoreCase(file2.getName()));
    }
}
