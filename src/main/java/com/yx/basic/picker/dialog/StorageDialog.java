/*
 * Lists external storage roots from StorageUtils as named rows and hands the key of the tapped
 * root to a listener as a path. The dialog stays correct only because the labels array and the key
 * lookup walk the same map in the same order.
 */
package com.yx.basic.picker.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.yx.basic.R;
import com.yx.basic.file.util.StorageUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class StorageDialog implements DialogInterface.OnClickListener {

    public interface OnStorageSelectedListener {
        void onStorageSelected(String path);
    }

    private final AlertDialog.Builder builder;

    private OnStorageSelectedListener listener;

    private LinkedHashMap<String, String> storages;

    public StorageDialog(Context context,
                         OnStorageSelectedListener listener) {

        builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.fp_storage);
        // A LinkedHashMap iterates in insertion order, so the labels built below line up by index
        // with keySet().
        storages = StorageUtils.getExternalStorageRoots(context);

        String[] items = new String[storages.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : storages.entrySet()) {
            items[i] = StorageUtils.getStorageDisplayName(context, entry.getKey(), entry.getValue());
            i++;
        }

        builder.setItems(items, this);

        setListener(listener);
    }

    public void setListener(OnStorageSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Picks the key at the tapped index; for example, which 1 yields the second inserted root.
        // toArray rebuilds an array on every tap.
        listener.onStorageSelected((String) storages.keySet().toArray()[which]);
    }
}
