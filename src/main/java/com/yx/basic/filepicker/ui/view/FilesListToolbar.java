/*
 * Shows a folder in a Toolbar. setDirectory puts the folder's own name in the title and its
 * absolute path in the subtitle, so /sdcard/Download gives "Download" over "/sdcard/Download". The
 * three constructors only pass through to Toolbar, so the view can be built in code or inflated
 * from a layout.
 */
package com.yx.basic.filepicker.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

/**
 * Title bar of the file picker: the open folder's name over its full path.
 */
public class FilesListToolbar extends Toolbar {

    public FilesListToolbar(@NonNull Context context) {
        super(context);
    }

    public FilesListToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilesListToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDirectory(@NonNull File directory) {
        setTitle(directory.getName());
        // getAbsolutePath resolves a relative File against the process's working directory, so the
        // subtitle always shows a full path.
        setSubtitle(directory.getAbsolutePath());
    }
}
