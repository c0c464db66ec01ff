/*
 * Gives typed access to the views of the item_strategy_long layout. inflate builds the view tree
 * and passes its root to bind. bind looks up each required child by ID and creates the binding
 * only when all nine lookups succeed. The object then holds only final references set once, so no
 * field is ever null.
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
 * Instances come only from inflate or bind. The root is read through getRoot, and the same object
 * is also public as container.
 */
public final class ItemStrategyLongBinding implements ViewBinding {
    @NonNull
    public final TextView accureturnRateTv;
    @NonNull
    public final Barrier barrierTags;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView discoveryEarningsSum;
    @NonNull
    public final YxFlowLayout flowLayout;
    @NonNull
    public final TextView popTag;
    /**
     * This is private so the root is read through getRoot. bind stores the same cast object here
     * and in container.
     */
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

    private ItemStrategyLongBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accureturnRateTv, @NonNull Barrier barrierTags, @NonNull TextView discoveryEarningsSum, @NonNull YxFlowLayout flowLayout, @NonNull ConstraintLayout container, @NonNull TextView popTag, @NonNull StrategyTrendView trendView, @NonNull TextView tvPro, @NonNull TextView tvStrategyDesc, @NonNull TextView tvStrategyName) {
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

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With a null parent, the inflater has nothing to build LayoutParams from. The root's layout_
     * attributes are ignored until the view is added to a parent.
     */
    @NonNull
    public static ItemStrategyLongBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStrategyLongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets attach false. It still uses parent to generate LayoutParams,
        // but it returns the inflated root, which bind needs. With attach true it would return
        // parent instead.
        View root = inflater.inflate(R.layout.item_strategy_long, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrategyLongBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so the exception below names the first view that
        // was not found.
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
                        // The root is cast only here, after the first four lookups. A root that is
                        // not a ConstraintLayout therefore fails with ClassCastException only once
                        // those four views were found.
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
                                            return new ItemStrategyLongBinding((ConstraintLayout) rootView, accureturnRateTv, barrierTags, discoveryEarningsSum, flowLayout, container, popTag, trendView, tvPro, tvStrategyDesc, tvStrategyName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached on the first null lookup. For example, if trend_view is missing but
        // pop_tag was found, id still holds R.id.trend_view and the message ends with the
        // package:id/trend_view name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
