/*
 * Holds the views of the activity_order_record layout, whose root bind requires to be a
 * LinearLayout: a LinearLayout container, a SlidingTabLayout, a TitleBar, a TextView and a
 * ScrollViewPager. inflate always builds the layout detached and then optionally adds it to a
 * parent. bind then resolves five IDs in sorted order and fails on the first absent one with a
 * NullPointerException naming it.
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

import com.flyco.tablayout.SlidingTabLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.views.ScrollViewPager;
import com.fentalor.stock.views.TitleBar;

public final class ActivityOrderRecordBinding implements ViewBinding {

    @NonNull
    public final LinearLayout backAastockLayout;

    /**
     * ID tv_date_filter, so it is the fourth lookup in bind even though the field is declared
     * second.
     */
    @NonNull
    public final TextView dateFilterTv;
    @NonNull
    public final SlidingTabLayout newsTab;
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * ID tb_title, the same ID that ActivityOrderDetailBinding keeps as tbTitle.
     */
    @NonNull
    public final TitleBar tb;

    @NonNull
    public final ScrollViewPager viewPager;

    private ActivityOrderRecordBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout backAastockLayout, @NonNull SlidingTabLayout newsTab, @NonNull TitleBar tb, @NonNull TextView dateFilterTv, @NonNull ScrollViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.backAastockLayout = backAastockLayout;
        this.newsTab = newsTab;
        this.tb = tb;
        this.dateFilterTv = dateFilterTv;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityOrderRecordBinding bind(@NonNull View rootView) {
        // IDs are checked in this order, and id tracks the current one. If only the tab layout is
        // absent, the message reads "Missing required view with ID: package:id/news_tab".
        int id = R.id.back_aastock_layout;
        LinearLayout backAastockLayout = rootView.findViewById(R.id.back_aastock_layout);
        if (backAastockLayout != null) {
            id = R.id.news_tab;
            SlidingTabLayout newsTab = rootView.findViewById(R.id.news_tab);
            if (newsTab != null) {
                id = R.id.tb_title;
                TitleBar tb = rootView.findViewById(R.id.tb_title);
                if (tb != null) {
                    id = R.id.tv_date_filter;
                    TextView dateFilterTv = rootView.findViewById(R.id.tv_date_filter);
                    if (dateFilterTv != null) {
                        id = R.id.view_pager;
                        ScrollViewPager viewPager = rootView.findViewById(R.id.view_pager);
                        if (viewPager != null) {
                            // The cast to LinearLayout happens only after all five lookups
                            // succeed, so a root of another type passes them and then throws
                            // ClassCastException.
                            return new ActivityOrderRecordBinding((LinearLayout) rootView, backAastockLayout, newsTab, tb, dateFilterTv, viewPager);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityOrderRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOrderRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent only supplies LayoutParams here. Attaching is done below, so the
        // returned view is the layout root, not parent.
        View root = inflater.inflate(R.layout.activity_order_record, parent, false);
        if (attachToParent) {
            // If bind below then fails, root stays added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
