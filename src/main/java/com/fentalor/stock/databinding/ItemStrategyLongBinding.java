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
 * Holds typed references to the views of R.layout.item_strategy_long. Instances come only from
 * bind, which either fills every field or throws.
 */
public final class ItemStrategyLongBinding implements ViewBinding {
    @NonNull
    public final TextView accureturnRateTv;
    @NonNull
    public final Barrier barrierTags;
    /**
     * This is the same object that getRoot returns, because bind passes the root view for both.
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

    private ItemStrategyLongBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull Barrier barrier, @NonNull TextView textView2, @NonNull YxFlowLayout yxFlowLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textView3, @NonNull StrategyTrendView strategyTrendView, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6) {
        this.rootView = constraintLayout;
        this.accureturnRateTv = textView;
        this.barrierTags = barrier;
        this.discoveryEarningsSum = textView2;
        this.flowLayout = yxFlowLayout;
        this.container = constraintLayout2;
        this.popTag = textView3;
        this.trendView = strategyTrendView;
        this.tvPro = textView4;
        this.tvStrategyDesc = textView5;
        this.tvStrategyName = textView6;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent is given here, so the root's layout_ attributes from the XML are not applied until
     * some parent adds the view.
     */
    @NonNull
    public static ItemStrategyLongBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStrategyLongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so it can build layout params, while
        // attaching is left to the check below.
        View root = inflater.inflate(R.layout.item_strategy_long, parent, false);
        // If true is passed with a null parent, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on an already inflated item_strategy_long tree. The root must be a ConstraintLayout,
     * and each ID must map to the cast type, or a ClassCastException follows.
     */
    @NonNull
    public static ItemStrategyLongBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so the exception below names the first view that
        // was not found.
        int id = R.id.accureturn_rate_tv;
        TextView textView = rootView.findViewById(R.id.accureturn_rate_tv);
        if (textView != null) {
            id = R.id.barrier_tags;
            Barrier barrier = rootView.findViewById(R.id.barrier_tags);
            if (barrier != null) {
                id = R.id.discovery_earnings_sum;
                TextView textView2 = rootView.findViewById(R.id.discovery_earnings_sum);
                if (textView2 != null) {
                    id = R.id.flow_layout;
                    YxFlowLayout yxFlowLayout = rootView.findViewById(R.id.flow_layout);
                    if (yxFlowLayout != null) {
                        // This cast runs only after flow_layout is found, so a missing earlier
                        // view is reported before a wrong root type.
                        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                        id = R.id.pop_tag;
                        TextView textView3 = rootView.findViewById(R.id.pop_tag);
                        if (textView3 != null) {
                            id = R.id.trend_view;
                            StrategyTrendView strategyTrendView = rootView.findViewById(R.id.trend_view);
                            if (strategyTrendView != null) {
                                id = R.id.tv_pro;
                                TextView textView4 = rootView.findViewById(R.id.tv_pro);
                                if (textView4 != null) {
                                    id = R.id.tv_strategy_desc;
                                    TextView textView5 = rootView.findViewById(R.id.tv_strategy_desc);
                                    if (textView5 != null) {
                                        id = R.id.tv_strategy_name;
                                        TextView textView6 = rootView.findViewById(R.id.tv_strategy_name);
                                        if (textView6 != null) {
                                            return new ItemStrategyLongBinding((ConstraintLayout) rootView, textView, barrier, textView2, yxFlowLayout, constraintLayout, textView3, strategyTrendView, textView4, textView5, textView6);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. Any later IDs are not checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
