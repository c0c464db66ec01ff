/*
 * Base comparator that places a directory before a file in every mixed pair and leaves the order
 * within each group to compareItems, which subclasses implement. The package-private constructor
 * allows subclasses only in this package.
 */
package com.yx.basic.file.util.sort;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.File;
import java.util.Comparator;

public abstract class FileComparator implements Comparator<File> {

    FileComparator() {}

    @IntRange(from = -1, to = 1)
    @Override
    public int compare(@NonNull File file1, @NonNull File file2) {
        // A mixed pair is settled here, directory first, and never reaches compareItems.
        if (file1.isDirectory() && !file2.isDirectory()) {
            return -1;
        }
        if (!file1.isDirectory() && file2.isDirectory()) {
            return 1;
        }
        return compareItems(file1, file2);
    }


    @IntRange(from = -1, to = 1)
    abstract int compareItems(@NonNull File file1, @NonNull File file2);
}
