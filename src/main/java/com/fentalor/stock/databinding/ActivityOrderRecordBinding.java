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

/**
 * Binding for R.layout.activity_order_record. Its root must be a LinearLayout, since bind casts
 * the view it is given.
 */
public final class ActivityOrderRecordBinding implements ViewBinding {

    @NonNull
    public final LinearLayout backAastockLayout;

    @NonNull
    public final TextView dateFilterTv;
    @NonNull
    public final SlidingTabLayout newsTab;
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TitleBar tb;

    @NonNull
    public final ScrollViewPager viewPager;

    private ActivityOrderRecordBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull SlidingTabLayout slidingTabLayout, @NonNull TitleBar titleBar, @NonNull TextView textView, @NonNull ScrollViewPager scrollViewPager) {
        this.rootLayout = linearLayout;
        this.backAastockLayout = linearLayout2;
        this.newsTab = slidingTabLayout;
        this.tb = titleBar;
        this.dateFilterTv = textView;
        this.viewPager = scrollViewPager;
    }

    @NonNull
    public static ActivityOrderRecordBinding bind(@NonNull View rootView) {
        // IDs are checked in this order, and id tracks the current one. If only the tab layout is
        // absent, the message reads "Missing required view with ID: package:id/news_tab".
        int id = R.id.back_aastock_layout;
        LinearLayout linearLayout = rootView.findViewById(R.id.back_aastock_layout);
        if (linearLayout != null) {
            id = R.id.news_tab;
            SlidingTabLayout slidingTabLayout = rootView.findViewById(R.id.news_tab);
            if (slidingTabLayout != null) {
                // The ID is tb_title, but the field is tb.
                id = R.id.tb_title;
                TitleBar titleBar = rootView.findViewById(R.id.tb_title);
                if (titleBar != null) {
                    id = R.id.tv_date_filter;
                    TextView textView = rootView.findViewById(R.id.tv_date_filter);
                    if (textView != null) {
                        id = R.id.view_pager;
                        ScrollViewPager scrollViewPager = rootView.findViewById(R.id.view_pager);
                        if (scrollViewPager != null) {
                            // The root cast runs only after every child is found.
                            return new ActivityOrderRecordBinding((LinearLayout) rootView, linearLayout, slidingTabLayout, titleBar, textView, scrollViewPager);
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
        // attachToRoot is always false, so the parent only supplies layout params. Attaching below
        // keeps the inflated view, not the parent, as the one bound.
        View root = inflater.inflate(R.layout.activity_order_record, parent, false);
        if (attachToParent) {
            // Passing true with a null parent throws NullPointerException here.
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
