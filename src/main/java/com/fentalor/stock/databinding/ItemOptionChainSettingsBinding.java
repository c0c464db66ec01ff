/*
 * Wraps an inflated item_option_chain_settings tree whose root is a FrameLayout holding one
 * required TextView. Both inflate overloads end in bind, which can also be called directly on a
 * view tree that other code inflated.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Typed view references for R.layout.item_option_chain_settings.
 */
public final class ItemOptionChainSettingsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView content;

    private ItemOptionChainSettingsBinding(@NonNull FrameLayout rootView, @NonNull TextView content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOptionChainSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the row is created detached and the inflater has no parent from
        // which to build layout params for its root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOptionChainSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the returned view is the layout root; when
        // attachToParent is true the root is added with addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_option_chain_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ItemOptionChainSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is updated before each lookup so that, after a break, it still holds the id that
            // was not found, and the code after the block can turn it into a name.
            id = R.id.content;
            TextView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            return new ItemOptionChainSettingsBinding((FrameLayout) rootView, content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
