/*
 * Wraps the popup_option_chain_settings layout: a LinearLayout root holding the LinearLayout
 * layout_condition and the TextViews tv_cancel and tv_confirm. inflate builds the tree and passes
 * it to bind, which finds each id in turn and constructs the binding only after all three exist.
 * The fields are final, so a binding keeps the same views for its whole life.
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
 * Typed view references for R.layout.popup_option_chain_settings.
 */
public final class PopupOptionChainSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutCondition;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    private PopupOptionChainSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutCondition, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.layoutCondition = layoutCondition;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupOptionChainSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and calls addView only when asked, so attachToParent true with a
     * null parent fails there. parent still lets the root's layout attributes be resolved against
     * it.
     */
    @NonNull
    public static PopupOptionChainSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_option_chain_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static PopupOptionChainSettingsBinding bind(@NonNull View rootView) {
        // For example, if layout_condition is present but tv_cancel is not, the break happens with
        // id equal to R.id.tv_cancel, and the message carries that resource's name.
        int id;
        missingId: {
            id = R.id.layout_condition;
            LinearLayout layoutCondition = rootView.findViewById(id);
            if (layoutCondition == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = rootView.findViewById(id);
            if (tvConfirm == null) {
                break missingId;
            }

            // The cast is what ties getRoot's LinearLayout return type to the layout; a different
            // root type throws ClassCastException here.
            return new PopupOptionChainSettingsBinding((LinearLayout) rootView, layoutCondition, tvCancel, tvConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
