/*
 * Builds a titled dialog holding the fp_layout_new_folder view with OK and Cancel buttons and
 * passes the typed text to a listener when OK is tapped. Only the positive button has this class
 * as its handler; Cancel has none and just closes the dialog.
 */
package com.yx.basic.picker.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.yx.basic.R;

public class NewFolderDialog implements DialogInterface.OnClickListener {

    public interface OnFolderNameListener {
        void onFolderNameEntered(@NonNull final String folderName);
    }

    private AlertDialog.Builder builder;

    @Nullable
    private OnFolderNameListener listener;

    public NewFolderDialog(@NonNull Context context,
                           OnFolderNameListener listener) {

        builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.fp_new_folder);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent because setView attaches it to the dialog later.
        View view = layoutInflater.inflate(R.layout.fp_layout_new_folder, null);
        builder.setView(view);

        builder.setPositiveButton(R.string.fp_ok, this);
        builder.setNegativeButton(R.string.fp_cancel, null);

        setListener(listener);
    }

    public void setListener(OnFolderNameListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast holds because the dialog was created by this AlertDialog.Builder.
        AlertDialog alertDialog = (AlertDialog) dialog;
        // Searches the shown dialog's view tree for R.id.name; the result is null if the inflated
        // layout has no such view.
        TextView textView = alertDialog.findViewById(R.id.name);
        // The text is passed on as typed, so it may be empty or contain spaces; nothing here trims
        // or checks it.
        if (listener != null && textView != null) {
            listener.onFolderNameEntered(textView.getText().toString());
        }
    }
}
