/*
 * Binds the title and content TextViews of the layout_option_chain_item merge layout once its
 * views have been added to a caller's parent, which also serves as the binding's root.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Typed view references for R.layout.layout_option_chain_item (a merge layout: its views go into the parent given).
 */
public final class LayoutOptionChainItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    private LayoutOptionChainItemBinding(@NonNull View rootView, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOptionChainItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A merge layout needs a non-null root to attach to; the inflater throws InflateException
        // otherwise.
        inflater.inflate(R.layout.layout_option_chain_item, parent);
        // Looks up ids under the whole parent, so a view already present with the id tv_content or
        // tv_title may be matched first.
        return bind(parent);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static LayoutOptionChainItemBinding bind(@NonNull View rootView) {
        // Tracks the lookup in progress for the error message.
        int id;
        missingId: {
            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // If tv_content is present but tv_title is not, control skips this line and the
            // message names tv_title.
            return new LayoutOptionChainItemBinding(rootView, tvContent, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
