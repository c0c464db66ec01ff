/*
 * Shows a list dialog whose rows come from the fp_sorting_types array and turns the tapped row
 * into a FilePickerBuilder.SortingType for a listener. Mapping is by position, so the array must
 * follow NAME_ASC, NAME_DESC, SIZE_ASC, SIZE_DESC, DATE_ASC, DATE_DESC order, matching the enum's
 * declaration order.
 */
package com.yx.basic.picker.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.yx.basic.R;
import com.yx.basic.picker.FilePickerBuilder;

public class SortingDialog implements DialogInterface.OnClickListener {

    public interface OnSortingSelectedListener {
        void onSortingSelected(final FilePickerBuilder.SortingType type);
    }

    private final AlertDialog.Builder builder;

    private OnSortingSelectedListener listener;

    public SortingDialog(Context context, OnSortingSelectedListener listener) {

        builder = new AlertDialog.Builder(context);
        builder.setItems(context.getResources().getStringArray(R.array.fp_sorting_types), this);

        setListener(listener);
    }

    public void setListener(OnSortingSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Row 0 and any index above 5 keep this NAME_ASC default; for example row 3 becomes
        // SIZE_DESC.
        FilePickerBuilder.SortingType type = FilePickerBuilder.SortingType.NAME_ASC;

        switch (which) {

            case 1:
                type = FilePickerBuilder.SortingType.NAME_DESC;
                break;

            case 2:
                type = FilePickerBuilder.SortingType.SIZE_ASC;
                break;

            case 3:
                type = FilePickerBuilder.SortingType.SIZE_DESC;
                break;

            case 4:
                type = FilePickerBuilder.SortingType.DATE_ASC;
                break;

            case 5:
                type = FilePickerBuilder.SortingType.DATE_DESC;
                break;

            default:
                break;
        }

        // Invoked on every tap, so a non-null listener is needed before the dialog is shown.
        listener.onSortingSelected(type);
    }
}
