/*
 * Binds the dialog_recommend_optional layout into a container the caller supplies, instead of
 * keeping the layout's own root. inflate adds the layout's views to parent and then calls bind on
 * parent itself, so the stored root, and what getRoot returns, is the caller's container. bind
 * checks six child IDs in order and throws on the first one missing. It does not cast the root, so
 * any View is accepted.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

import java.util.Objects;

public final class DialogRecommendOptionalBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView icClose;

    @NonNull
    public final ImageView imageLogo;

    @NonNull
    public final LinearLayout layoutRecommendStocks;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final TextView textOneKeyOptional;

    @NonNull
    public final View viewRadius;

    /**
     * Arguments are positional. The two ImageView parameters, and the two View-typed ones
     * (rootView and viewRadius), can be swapped without a compile error.
     */
    private DialogRecommendOptionalBinding(@NonNull View rootView, @NonNull ImageView icClose, @NonNull ImageView imageLogo, @NonNull LinearLayout layoutRecommendStocks, @NonNull NestedScrollView nestedScrollView, @NonNull TextView textOneKeyOptional, @NonNull View viewRadius) {
        this.rootView = rootView;
        this.icClose = icClose;
        this.imageLogo = imageLogo;
        this.layoutRecommendStocks = layoutRecommendStocks;
        this.nestedScrollView = nestedScrollView;
        this.textOneKeyOptional = textOneKeyOptional;
        this.viewRadius = viewRadius;
    }

    @NonNull
    public static DialogRecommendOptionalBinding bind(@NonNull View rootView) {
        // id follows each lookup so the exception reports the first ID that is absent.
        int id = R.id.ic_close;
        ImageView icClose = rootView.findViewById(id);
        if (icClose != null) {
            id = R.id.image_logo;
            ImageView imageLogo = rootView.findViewById(id);
            if (imageLogo != null) {
                id = R.id.layout_recommend_stocks;
                LinearLayout layoutRecommendStocks = rootView.findViewById(id);
                if (layoutRecommendStocks != null) {
                    id = R.id.nested_scroll_view;
                    // The generic findViewById result is cast to NestedScrollView on assignment,
                    // so a view of another class under this ID throws ClassCastException and never
                    // reaches the null check.
                    NestedScrollView nestedScrollView = rootView.findViewById(id);
                    if (nestedScrollView != null) {
                        id = R.id.text_one_key_optional;
                        TextView textOneKeyOptional = rootView.findViewById(id);
                        if (textOneKeyOptional != null) {
                            id = R.id.view_radius;
                            View viewRadius = rootView.findViewById(id);
                            if (viewRadius != null) {
                                // rootView is stored as given. When bind is called from inflate
                                // this is parent, not the top view of the inflated layout.
                                return new DialogRecommendOptionalBinding(rootView, icClose, imageLogo, layoutRecommendStocks, nestedScrollView, textOneKeyOptional, viewRadius);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the six lookups returns null. getResourceName turns the last
        // assigned id into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogRecommendOptionalBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Fails fast with the message "parent" before any inflation happens.
        Objects.requireNonNull(parent, "parent");
        // With a parent and no attach flag, inflate attaches the new views to parent. The
        // returned view is not used.
        inflater.inflate(R.layout.dialog_recommend_optional, parent);
        // The search covers the whole parent, so a view that parent already held with one of
        // these IDs can be matched instead of the new one.
        return bind(parent);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
