/*
 * Binds the item_strategy_man layout to ten public view fields plus a private root. inflate
 * creates the views without letting the inflater attach them, adds them to the parent itself if
 * asked, then calls bind. bind runs nine nested findViewById calls in a fixed order and stops at
 * the first null.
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

/**
 * The nested null checks in bind are the only path to an instance. A half-filled binding cannot
 * exist.
 */
public final class ItemStrategyManBinding implements ViewBinding {
    @NonNull
    public final TextView accureturnRateTv;
    @NonNull
    public final Barrier barrierTags;
    /**
     * This is the same object as rootView, not a child lookup. bind passes the cast root for both
     * arguments.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView discoveryEarningsSum;
    @NonNull
    public final YxFlowLayout flowLayout;
    @NonNull
    public final TextView popTag;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final StrategyTrendView trendView;
    @NonNull
    public final TextView tvPro;
    @NonNull
    public final TextView tvStrategyDesc;
    @NonNull
    public final TextView tvStrategyName;

    /**
     * The constructor is private, so each argument has already passed its null check in bind
     * before it is stored.
     */
    private ItemStrategyManBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accureturnRateTv, @NonNull Barrier barrierTags, @NonNull TextView discoveryEarningsSum, @NonNull YxFlowLayout flowLayout, @NonNull ConstraintLayout container, @NonNull TextView popTag, @NonNull StrategyTrendView trendView, @NonNull TextView tvPro, @NonNull TextView tvStrategyDesc, @NonNull TextView tvStrategyName) {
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

    /**
     * Returns the root that bind received, cast to ConstraintLayout. It is identical to container.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Delegates with a null parent and no attaching, so the caller must add the root to a parent
     * later.
     */
    @NonNull
    public static ItemStrategyManBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStrategyManBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater pick LayoutParams from parent while
        // still returning the new root. bind requires that root rather than parent.
        View root = inflater.inflate(R.layout.item_strategy_man, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here, before any view lookup.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById also checks the view it is called on. This means rootView itself would match an
     * ID only if the root carried it.
     */
    @NonNull
    public static ItemStrategyManBinding bind(@NonNull View rootView) {
        // id tracks the ID of the current lookup and feeds the error message when a view is absent.
        int id = R.id.accureturn_rate_tv;
        TextView accureturnRateTv = rootView.findViewById(R.id.accureturn_rate_tv);
        if (accureturnRateTv != null) {
            id = R.id.barrier_tags;
            Barrier barrierTags = rootView.findViewById(R.id.barrier_tags);
            if (barrierTags != null) {
                id = R.id.discovery_earnings_sum;
                TextView discoveryEarningsSum = rootView.findViewById(R.id.discovery_earnings_sum);
                if (discoveryEarningsSum != null) {
                    id = R.id.flow_layout;
                    YxFlowLayout flowLayout = rootView.findViewById(R.id.flow_layout);
                    if (flowLayout != null) {
                        // The cast comes after the barrier and flow lookups. For a
                        // non-ConstraintLayout root, a missing earlier view gives the
                        // NullPointerException first, and a ClassCastException only follows
                        // otherwise.
                        ConstraintLayout container = (ConstraintLayout) rootView;
                        id = R.id.pop_tag;
                        TextView popTag = rootView.findViewById(R.id.pop_tag);
                        if (popTag != null) {
                            id = R.id.trend_view;
                            StrategyTrendView trendView = rootView.findViewById(R.id.trend_view);
                            if (trendView != null) {
                                id = R.id.tv_pro;
                                TextView tvPro = rootView.findViewById(R.id.tv_pro);
                                if (tvPro != null) {
                                    id = R.id.tv_strategy_desc;
                                    TextView tvStrategyDesc = rootView.findViewById(R.id.tv_strategy_desc);
                                    if (tvStrategyDesc != null) {
                                        id = R.id.tv_strategy_name;
                                        TextView tvStrategyName = rootView.findViewById(R.id.tv_strategy_name);
                                        if (tvStrategyName != null) {
                                            return new ItemStrategyManBinding((ConstraintLayout) rootView, accureturnRateTv, barrierTags, discoveryEarningsSum, flowLayout, container, popTag, trendView, tvPro, tvStrategyDesc, tvStrategyName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns id into the package:id/entry form. If only tv_strategy_name is
        // absent, all eight earlier checks pass and the message names tv_strategy_name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
