/*
 * Wraps one item_company_act row. inflate produces the LinearLayout root and hands it to bind,
 * which requires three TextViews: tvActType, tvActDate and tvActContent. Their lookup order
 * decides which id is reported when more than one is missing, since bind stops at the first gap.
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

/**
 * Binding for item_company_act. A corporate action on the K-line day. All views are required.
 */
public final class ItemCompanyActBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvActType;

    @NonNull
    public final TextView tvActDate;

    @NonNull
    public final TextView tvActContent;

    private ItemCompanyActBinding(@NonNull LinearLayout rootView, @NonNull TextView tvActType, @NonNull TextView tvActDate, @NonNull TextView tvActContent) {
        this.rootView = rootView;
        this.tvActType = tvActType;
        this.tvActDate = tvActDate;
        this.tvActContent = tvActContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCompanyActBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCompanyActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the row the parent's layout params.
        // Attaching is left to addView below, which runs only for a true attachToParent and then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_company_act, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCompanyActBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so after a break it names the view that came back
        // null.
        missingId: {
            id = R.id.tv_act_type;
            TextView tvActType = rootView.findViewById(id);
            if (tvActType == null) {
                break missingId;
            }

            id = R.id.tv_act_date;
            TextView tvActDate = rootView.findViewById(id);
            if (tvActDate == null) {
                break missingId;
            }

            id = R.id.tv_act_content;
            TextView tvActContent = rootView.findViewById(id);
            if (tvActContent == null) {
                break missingId;
            }

            // Reached only when all three views exist. The cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new ItemCompanyActBinding((LinearLayout) rootView, tvActType, tvActDate, tvActContent);
        }
        // If both tv_act_date and tv_act_content are absent, bind breaks at tv_act_date, so only
        // that id is named in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
