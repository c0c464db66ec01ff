/*
 * Maps a SortingType to a new comparator instance on each call; any value not listed gets
 * NameAscComparator. A null sortingType throws NullPointerException at the switch.
 */
package com.yx.basic.file.util.sort;

import androidx.annotation.NonNull;

import com.yx.basic.picker.FilePickerBuilder.SortingType;

public class FileComparatorFactory {

    @NonNull
    public static FileComparator create(SortingType sortingType) {
        switch (sortingType) {
            case NAME_DESC:
                return new NameDescComparator();
            case SIZE_ASC:
                return new SizeAscComparator();
            case SIZE_DESC:
                return new SizeDescComparator();
            case DATE_ASC:
                return new DateAscComparator();
            case DATE_DESC:
                return new DateDescComparator();
            default:
                return new NameAscComparator();
        }
    }

}
