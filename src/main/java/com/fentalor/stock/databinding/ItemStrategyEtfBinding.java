/*
 * Binds the item_strategy_etf layout: a ConstraintLayout root holding TextViews, a constraint
 * Barrier, a YxFlowLayout and a StrategyTrendView. inflate builds the view tree and passes its
 * root to bind. bind looks up nine ids in order, takes container from the root itself, and hands
 * all ten views to the private constructor. A missing id ends the lookups at once and becomes a
 * NullPointerException carrying that id's resource name.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.discovery.view.StrategyTrendView;
import com.fentalor.stock.views.YxFlowLayout;

public final class ItemStrategyEtfBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView accureturnRateTv;

    /**
     * A Barrier is a ConstraintLayout helper with nothing of its own to draw. bind still requires
     * the barrier_tags id to be present.
     */
    @NonNull
    public final Barrier barrierTags;

    @NonNull
    public final TextView discoveryEarningsSum;

    /**
     * The view found under flow_layout must be a YxFlowLayout or a subclass. Otherwise the
     * assignment in bind throws ClassCastException rather than the missing-id error.
     */
    @NonNull
    public final YxFlowLayout flowLayout;

    /**
     * The same object as rootView. bind never looks it up by id.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView popTag;

    @NonNull
    public final StrategyTrendView trendView;

    @NonNull
    public final TextView tvPro;

    @NonNull
    public final TextView tvStrategyDesc;

    @NonNull
    public final TextView tvStrategyName;

    /**
     * Parameters must stay in the same order as the arguments in bind. Several share the TextView
     * type, so a mismatch would compile and bind the wrong views.
     */
    private ItemStrategyEtfBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull TextView accureturnRateTv, @NonNull Barrier barrierTags,
                                   @NonNull TextView discoveryEarningsSum, @NonNull YxFlowLayout flowLayout,
                                   @NonNull ConstraintLayout container, @NonNull TextView popTag,
                                   @NonNull StrategyTrendView trendView, @NonNull TextView tvPro,
                                   @NonNull TextView tvStrategyDesc, @NonNull TextView tvStrategyName) {
        this.rootView = rootView;
        this.accureturnRateTv = accureturnRateTv;
        this.barrierTags = barrierTags;
        this.discoveryEarningsSum = discoveryEarningsSum;
        this.flowLayout = flowLayout;
        this.container = container;
        this.popTag = popTag;
        this.trendView = trendView;
        this.tvPro = tvPro;
        this.tvStrategyDesc = tvStrategyDesc;
        this.tvStrategyName = tvStrategyName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrategyEtfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStrategyEtfBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build the root's LayoutParams. Attaching happens below, and
        // only on request.
        View root = inflater.inflate(R.layout.item_strategy_etf, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrategyEtfBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check skips the return, and id still holds the lookup that failed for
        // the message below.
        missingId:
        {
            id = R.id.accureturn_rate_tv;
            TextView accureturnRateTv = rootView.findViewById(id);
            if (accureturnRateTv == null) {
                break missingId;
            }

            id = R.id.barrier_tags;
            Barrier barrierTags = rootView.findViewById(id);
            if (barrierTags == null) {
                break missingId;
            }

            id = R.id.discovery_earnings_sum;
            TextView discoveryEarningsSum = rootView.findViewById(id);
            if (discoveryEarningsSum == null) {
                break missingId;
            }

            id = R.id.flow_layout;
            YxFlowLayout flowLayout = rootView.findViewById(id);
            if (flowLayout == null) {
                break missingId;
            }

            // The root cast sits between the flow_layout and pop_tag lookups. A
            // non-ConstraintLayout root throws ClassCastException only after four lookups have
            // succeeded.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.pop_tag;
            TextView popTag = rootView.findViewById(id);
            if (popTag == null) {
                break missingId;
            }

            id = R.id.trend_view;
            // The generic result is cast to StrategyTrendView on assignment. A different class
            // under trend_view fails with ClassCastException, not with the null branch.
            StrategyTrendView trendView = rootView.findViewById(id);
            if (trendView == null) {
                break missingId;
            }

            id = R.id.tv_pro;
            TextView tvPro = rootView.findViewById(id);
            if (tvPro == null) {
                break missingId;
            }

            id = R.id.tv_strategy_desc;
            TextView tvStrategyDesc = rootView.findViewById(id);
            if (tvStrategyDesc == null) {
                break missingId;
            }

            id = R.id.tv_strategy_name;
            TextView tvStrategyName = rootView.findViewById(id);
            if (tvStrategyName == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null views. container and the first
            // argument are the same root object.
            return new ItemStrategyEtfBinding((ConstraintLayout) rootView, accureturnRateTv,
                    barrierTags, discoveryEarningsSum, flowLayout, container, popTag, trendView, tvPro,
                    tvStrategyDesc, tvStrategyName);
        }
        // Example: if pop_tag is absent, the four lookups before it succeed and id is left at
        // R.id.pop_tag. getResourceName then puts that entry's name into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
