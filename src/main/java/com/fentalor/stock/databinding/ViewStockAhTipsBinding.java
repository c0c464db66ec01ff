/*
 * Binds view_stock_ah_tips, a merge layout whose ten ViewStubs land directly in the parent they
 * are inflated into. For that reason the only inflate takes a required parent, inflates into it
 * and binds the parent itself. getRoot therefore returns the caller's ViewGroup rather than a view
 * the layout owns. bind resolves all ten stubs by id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for view_stock_ah_tips. The stubs of the extra tips under the quote (insight, related stock, events, news, gold value, handicap, post-market, A/H and ADR tips). The field names are the ones the tips view reads. All views are required.
 */
public final class ViewStockAhTipsBinding implements ViewBinding {
    /**
     * Holds the ViewGroup the merge was inflated into, or the view bind was given. It can contain
     * views besides the ten stubs.
     */
    @NonNull
    private final ViewGroup rootView;

    /**
     * Each stub field holds the ViewStub itself. Once a stub is inflated it leaves the tree, so
     * these fields keep the detached stubs, and a new bind on the same root may fail on that id.
     */
    @NonNull
    public final ViewStub insightViewStub;

    @NonNull
    public final ViewStub relatedStockViewStub;

    @NonNull
    public final ViewStub eventStockViewStub;

    @NonNull
    public final ViewStub stockMarqueeNewStub;

    @NonNull
    public final ViewStub goldValueViewStub;

    @NonNull
    public final ViewStub simpleHandicapStub;

    @NonNull
    public final ViewStub postFixedStub;

    @NonNull
    public final ViewStub ahTipStub;

    @NonNull
    public final ViewStub adrTipStub;

    @NonNull
    public final ViewStub adrHViewStub;

    private ViewStockAhTipsBinding(@NonNull ViewGroup rootView, @NonNull ViewStub insightViewStub, @NonNull ViewStub relatedStockViewStub, @NonNull ViewStub eventStockViewStub, @NonNull ViewStub stockMarqueeNewStub, @NonNull ViewStub goldValueViewStub, @NonNull ViewStub simpleHandicapStub, @NonNull ViewStub postFixedStub, @NonNull ViewStub ahTipStub, @NonNull ViewStub adrTipStub, @NonNull ViewStub adrHViewStub) {
        this.rootView = rootView;
        this.insightViewStub = insightViewStub;
        this.relatedStockViewStub = relatedStockViewStub;
        this.eventStockViewStub = eventStockViewStub;
        this.stockMarqueeNewStub = stockMarqueeNewStub;
        this.goldValueViewStub = goldValueViewStub;
        this.simpleHandicapStub = simpleHandicapStub;
        this.postFixedStub = postFixedStub;
        this.ahTipStub = ahTipStub;
        this.adrTipStub = adrTipStub;
        this.adrHViewStub = adrHViewStub;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockAhTipsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
        // parent, which a merge layout requires. The return value is parent and is not used.
        inflater.inflate(R.layout.view_stock_ah_tips, parent);
        // Binding the parent means the lookups search everything inside it. If parent already held
        // views with any of these ids, findViewById could return those instead of the merged
        // stubs.
        return bind(parent);
    }

    @NonNull
    public static ViewStockAhTipsBinding bind(@NonNull View rootView) {
        int id;
        // The ten lookups run from insight_view_stub to adr_h_view_stub, and a break leaves id on
        // the failing one. For example, if ah_tip_stub is missing, seven stubs have been found and
        // the message names ah_tip_stub.
        missingId: {
            id = R.id.insight_view_stub;
            ViewStub insightViewStub = rootView.findViewById(id);
            if (insightViewStub == null) {
                break missingId;
            }

            id = R.id.related_stock_view_stub;
            ViewStub relatedStockViewStub = rootView.findViewById(id);
            if (relatedStockViewStub == null) {
                break missingId;
            }

            id = R.id.event_stock_view_stub;
            ViewStub eventStockViewStub = rootView.findViewById(id);
            if (eventStockViewStub == null) {
                break missingId;
            }

            id = R.id.stock_marquee_new_stub;
            ViewStub stockMarqueeNewStub = rootView.findViewById(id);
            if (stockMarqueeNewStub == null) {
                break missingId;
            }

            id = R.id.gold_value_view_stub;
            ViewStub goldValueViewStub = rootView.findViewById(id);
            if (goldValueViewStub == null) {
                break missingId;
            }

            id = R.id.simple_handicap_stub;
            ViewStub simpleHandicapStub = rootView.findViewById(id);
            if (simpleHandicapStub == null) {
                break missingId;
            }

            id = R.id.post_fixed_stub;
            ViewStub postFixedStub = rootView.findViewById(id);
            if (postFixedStub == null) {
                break missingId;
            }

            id = R.id.ah_tip_stub;
            ViewStub ahTipStub = rootView.findViewById(id);
            if (ahTipStub == null) {
                break missingId;
            }

            id = R.id.adr_tip_stub;
            ViewStub adrTipStub = rootView.findViewById(id);
            if (adrTipStub == null) {
                break missingId;
            }

            id = R.id.adr_h_view_stub;
            ViewStub adrHViewStub = rootView.findViewById(id);
            if (adrHViewStub == null) {
                break missingId;
            }

            // This line is reached only with all ten stubs found, and the root is stored as a
            // ViewGroup.
            return new ViewStockAhTipsBinding((ViewGroup) rootView, insightViewStub, relatedStockViewStub, eventStockViewStub, stockMarqueeNewStub, goldValueViewStub, simpleHandicapStub, postFixedStub, ahTipStub, adrTipStub, adrHViewStub);
        }
        // getResourceName maps the id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
