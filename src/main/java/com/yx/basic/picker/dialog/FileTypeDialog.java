/*
 * Shows a list dialog whose rows come from the fp_filter_types string array and reports the tapped
 * row to a listener as a FilePickerBuilder.FileType. Rows are mapped by position only, so the
 * array's order must match ALL, DOCS, IMAGES, VIDEOS for rows 0 to 3.
 */
package com.yx.basic.picker.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.yx.basic.R;
import com.yx.basic.picker.FilePickerBuilder;

public class FileTypeDialog implements DialogInterface.OnClickListener {

    public interface OnTypeSelectedListener {
        void onTypeSelected(final FilePickerBuilder.FileType type);
    }

    private final AlertDialog.Builder builder;

    private OnTypeSelectedListener listener;

    public FileTypeDialog(Context context, OnTypeSelectedListener listener) {

        builder = new AlertDialog.Builder(context);
        builder.setItems(context.getResources().getStringArray(R.array.fp_filter_types), this);

        setListener(listener);
    }

    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Row 0, or any index above 3, keeps this default of ALL.
        FilePickerBuilder.FileType type = FilePickerBuilder.FileType.ALL;

        switch (which) {

            case 1:
                type = FilePickerBuilder.FileType.DOCS;
                break;

            case 2:
                type = FilePickerBuilder.FileType.IMAGES;
                break;

            case 3:
                type = FilePickerBuilder.FileType.VIDEOS;
                break;

            default:
                break;
        }

        // Called for every tap, so a non-null listener must be set through the constructor or
        // setListener before the dialog is used.
        listener.onTypeSelected(type);
    }
}
