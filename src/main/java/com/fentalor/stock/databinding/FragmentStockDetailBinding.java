/*
 * Gives the fragment_stock_detail layout one object whose fields point at its views. Either
 * inflate overload inflates the layout and then calls bind; bind can also be called on a root that
 * is already inflated. bind looks up each required id in a fixed order and throws on the first one
 * that is absent, so a binding that gets built never holds a null view.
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
import com.fentalor.stock.views.ScrollViewPager;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for fragment_stock_detail: the stock's tab strip, the HK hint row and the pager of its
 * tabs inside a pull-to-refresh layout. All views are required.
 */
public final class FragmentStockDetailBinding implements ViewBinding {
    /**
     * Root of the inflated layout, cast to LinearLayout in bind; getRoot returns it as the view to
     * show or attach.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View hkHintDivider;

    @NonNull
    public final TextView hkHintText;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ScrollViewPager viewPager;

    private FragmentStockDetailBinding(@NonNull LinearLayout rootView, @NonNull View hkHintDivider,
            @NonNull TextView hkHintText, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull TabLayout tabLayout, @NonNull ScrollViewPager viewPager) {
        this.rootView = rootView;
        this.hkHintDivider = hkHintDivider;
        this.hkHintText = hkHintText;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStockDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so layout params declared on the XML root are not turned into
        // LayoutParams, and the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStockDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false, so the inflater itself never attaches; parent only supplies layout
        // params. Attaching by hand below keeps the return value the layout's own root rather than
        // parent.
        View root = inflater.inflate(R.layout.fragment_stock_detail, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStockDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so after a break id names exactly the view
        // that was missing. For example, if hk_hint_divider is found but hk_hint_text is not, the
        // message names hk_hint_text. Only the first absent id in this order is reported.
        missingId: {
            id = R.id.hk_hint_divider;
            View hkHintDivider = rootView.findViewById(id);
            if (hkHintDivider == null) {
                break missingId;
            }

            id = R.id.hk_hint_text;
            TextView hkHintText = rootView.findViewById(id);
            if (hkHintText == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ScrollViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root view is not a LinearLayout.
            return new FragmentStockDetailBinding((LinearLayout) rootView, hkHintDivider, hkHintText,
                    refreshLayout, tabLayout, viewPager);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // shows a readable id instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
