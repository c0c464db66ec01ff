/*
 * Gives typed access to the views of the dialog_share_option_no_market_permission layout: a
 * LinearLayout root and three TextViews. inflate creates the layout without attaching it,
 * optionally adds it to parent, then passes the root to bind. bind returns a binding only when all
 * three IDs resolve inside that root, and throws otherwise.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class DialogShareOptionNoMarketPermissionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textCancel;

    @NonNull
    public final TextView textGoToDeposit;

    @NonNull
    public final TextView textGoToWebsite;

    /**
     * Three TextView parameters in a row. The call in bind must pass them in this order, since a
     * swap still compiles.
     */
    private DialogShareOptionNoMarketPermissionBinding(@NonNull LinearLayout rootView, @NonNull TextView textCancel, @NonNull TextView textGoToDeposit, @NonNull TextView textGoToWebsite) {
        this.rootView = rootView;
        this.textCancel = textCancel;
        this.textGoToDeposit = textGoToDeposit;
        this.textGoToWebsite = textGoToWebsite;
    }

    @NonNull
    public static DialogShareOptionNoMarketPermissionBinding bind(@NonNull View rootView) {
        // id holds the ID currently looked up, so a failed lookup is reported by its resource name.
        int id = R.id.text_cancel;
        TextView textCancel = rootView.findViewById(id);
        if (textCancel != null) {
            id = R.id.text_go_to_deposit;
            TextView textGoToDeposit = rootView.findViewById(id);
            if (textGoToDeposit != null) {
                id = R.id.text_go_to_website;
                TextView textGoToWebsite = rootView.findViewById(id);
                if (textGoToWebsite != null) {
                    // The cast requires the bound view to be a LinearLayout; a different root
                    // class throws ClassCastException after the lookups pass.
                    return new DialogShareOptionNoMarketPermissionBinding((LinearLayout) rootView, textCancel, textGoToDeposit, textGoToWebsite);
                }
            }
        }
        // Example: if only text_go_to_website is missing, id holds R.id.text_go_to_website, and
        // the message ends with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogShareOptionNoMarketPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false), so the returned root has no parent.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogShareOptionNoMarketPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_share_option_no_market_permission, parent, false);
        // A true attachToParent with a null parent fails with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
