/*
 * Binds the activity_stock_quote layout and gives typed references to two ViewStubs, a
 * FragmentContainerView and a StockTitleView under a ConstraintLayout root. inflate produces the
 * root view and passes it to bind. bind looks up all four children by ID in a fixed order and
 * throws if any is absent, so a returned binding never holds a null reference.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.stockdetail.StockTitleView;

public final class ActivityStockQuoteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Holds the stub found at bind time. ViewStub.inflate() removes the stub from its parent and
     * returns the inflated view, which this field does not track, so the inflated content has to
     * be taken from that return value.
     */
    @NonNull
    public final ViewStub barBottomViewStub;

    @NonNull
    public final FragmentContainerView stockFragmentContainer;

    @NonNull
    public final ViewStub stockNoticeViewStub;

    @NonNull
    public final StockTitleView stockTitle;

    private ActivityStockQuoteBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ViewStub barBottomViewStub,
            @NonNull FragmentContainerView stockFragmentContainer,
            @NonNull ViewStub stockNoticeViewStub, @NonNull StockTitleView stockTitle) {
        this.rootLayout = rootLayout;
        this.barBottomViewStub = barBottomViewStub;
        this.stockFragmentContainer = stockFragmentContainer;
        this.stockNoticeViewStub = stockNoticeViewStub;
        this.stockTitle = stockTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityStockQuoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStockQuoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here. When attachToParent is true it must be
        // non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_stock_quote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStockQuoteBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it identifies the missing view. When
        // several are absent, the one reported is the first in this order: bar_bottom_view_stub,
        // stock_fragment_container, stock_notice_view_stub, stock_title.
        missingId: {
            id = R.id.bar_bottom_view_stub;
            ViewStub barBottomViewStub = rootView.findViewById(id);
            if (barBottomViewStub == null) {
                break missingId;
            }

            id = R.id.stock_fragment_container;
            FragmentContainerView stockFragmentContainer = rootView.findViewById(id);
            if (stockFragmentContainer == null) {
                break missingId;
            }

            id = R.id.stock_notice_view_stub;
            ViewStub stockNoticeViewStub = rootView.findViewById(id);
            if (stockNoticeViewStub == null) {
                break missingId;
            }

            id = R.id.stock_title;
            StockTitleView stockTitle = rootView.findViewById(id);
            if (stockTitle == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root throws
            // ClassCastException here, after all four lookups have succeeded.
            return new ActivityStockQuoteBinding((ConstraintLayout) rootView, barBottomViewStub,
                    stockFragmentContainer, stockNoticeViewStub, stockTitle);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
