/*
 * Binds the item_strategy_short layout to thirteen public view fields and a private root. This
 * includes three label and value pairs for win rate, earnings rate and average raise. inflate
 * inflates the layout, optionally attaches it, and hands the root to bind. bind runs twelve
 * findViewById calls nested in a fixed order and returns an instance only when all succeed.
 * Otherwise it throws a NullPointerException naming the first absent ID. After construction
 * nothing changes, since every field is final.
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
import com.fentalor.stock.views.YxFlowLayout;

/**
 * This binding exposes no trend view, unlike the other strategy item bindings. Code written for
 * those cannot use this one interchangeably.
 */
public final class ItemStrategyShortBinding implements ViewBinding {
    @NonNull
    public final Barrier barrierTags;
    /**
     * container is not looked up by ID. bind passes the root cast to ConstraintLayout for both
     * this and rootView, so the two always refer to one object.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final YxFlowLayout flowLayout;
    @NonNull
    public final TextView popTag;
    /**
     * This is kept private and reached through getRoot as the ViewBinding contract requires.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvAvgRaise;
    @NonNull
    public final TextView tvEarningsRate;
    @NonNull
    public final TextView tvLabelAvgRaise;
    @NonNull
    public final TextView tvLabelEarningsRate;
    @NonNull
    public final TextView tvLabelWinRate;
    @NonNull
    public final TextView tvPro;
    @NonNull
    public final TextView tvStrategyDesc;
    @NonNull
    public final TextView tvStrategyName;
    @NonNull
    public final TextView tvWinRate;

    /**
     * The constructor is private, so only bind creates instances. bind calls it only after all
     * twelve lookups returned non-null views.
     */
    private ItemStrategyShortBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierTags, @NonNull YxFlowLayout flowLayout, @NonNull ConstraintLayout container, @NonNull TextView popTag, @NonNull TextView tvAvgRaise, @NonNull TextView tvEarningsRate, @NonNull TextView tvLabelAvgRaise, @NonNull TextView tvLabelEarningsRate, @NonNull TextView tvLabelWinRate, @NonNull TextView tvPro, @NonNull TextView tvStrategyDesc, @NonNull TextView tvStrategyName, @NonNull TextView tvWinRate) {
        this.rootView = rootView;
        this.barrierTags = barrierTags;
        this.flowLayout = flowLayout;
        this.container = container;
        this.popTag = popTag;
        this.tvAvgRaise = tvAvgRaise;
        this.tvEarningsRate = tvEarningsRate;
        this.tvLabelAvgRaise = tvLabelAvgRaise;
        this.tvLabelEarningsRate = tvLabelEarningsRate;
        this.tvLabelWinRate = tvLabelWinRate;
        this.tvPro = tvPro;
        this.tvStrategyDesc = tvStrategyDesc;
        this.tvStrategyName = tvStrategyName;
        this.tvWinRate = tvWinRate;
    }

    /**
     * Returns the same ConstraintLayout stored in container.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The parent is null here, so the root's layout_ attributes get no LayoutParams from the
     * inflater.
     */
    @NonNull
    public static ItemStrategyShortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStrategyShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach. It returns the inflated root, which bind needs,
        // and uses parent only to generate matching LayoutParams.
        View root = inflater.inflate(R.layout.item_strategy_short, parent, false);
        if (attachToParent) {
            // This is done here instead of by the inflater. It needs parent to be non-null
            // whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of lookups decides which ID is reported when several views are missing. Only the
     * first missing one in this order appears in the message.
     */
    @NonNull
    public static ItemStrategyShortBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the thrown message names the ID that came back null.
        // For example, if tv_pro is missing, the message ends with its resource name.
        int id = R.id.barrier_tags;
        Barrier barrierTags = rootView.findViewById(R.id.barrier_tags);
        if (barrierTags != null) {
            id = R.id.flow_layout;
            YxFlowLayout flowLayout = rootView.findViewById(R.id.flow_layout);
            if (flowLayout != null) {
                // The cast runs only after barrier_tags and flow_layout were found. A missing
                // earlier view is reported before a wrong root type can throw ClassCastException.
                ConstraintLayout container = (ConstraintLayout) rootView;
                id = R.id.pop_tag;
                TextView popTag = rootView.findViewById(R.id.pop_tag);
                if (popTag != null) {
                    id = R.id.tv_avg_raise;
                    TextView tvAvgRaise = rootView.findViewById(R.id.tv_avg_raise);
                    if (tvAvgRaise != null) {
                        id = R.id.tv_earnings_rate;
                        TextView tvEarningsRate = rootView.findViewById(R.id.tv_earnings_rate);
                        if (tvEarningsRate != null) {
                            id = R.id.tv_label_avg_raise;
                            TextView tvLabelAvgRaise = rootView.findViewById(R.id.tv_label_avg_raise);
                            if (tvLabelAvgRaise != null) {
                                id = R.id.tv_label_earnings_rate;
                                TextView tvLabelEarningsRate = rootView.findViewById(R.id.tv_label_earnings_rate);
                                if (tvLabelEarningsRate != null) {
                                    id = R.id.tv_label_win_rate;
                                    TextView tvLabelWinRate = rootView.findViewById(R.id.tv_label_win_rate);
                                    if (tvLabelWinRate != null) {
                                        id = R.id.tv_pro;
                                        TextView tvPro = rootView.findViewById(R.id.tv_pro);
                                        if (tvPro != null) {
                                            id = R.id.tv_strategy_desc;
                                            TextView tvStrategyDesc = rootView.findViewById(R.id.tv_strategy_desc);
                                            if (tvStrategyDesc != null) {
                                                id = R.id.tv_strategy_name;
                                                TextView tvStrategyName = rootView.findViewById(R.id.tv_strategy_name);
                                                if (tvStrategyName != null) {
                                                    id = R.id.tv_win_rate;
                                                    TextView tvWinRate = rootView.findViewById(R.id.tv_win_rate);
                                                    if (tvWinRate != null) {
                                                        return new ItemStrategyShortBinding((ConstraintLayout) rootView, barrierTags, flowLayout, container, popTag, tvAvgRaise, tvEarningsRate, tvLabelAvgRaise, tvLabelEarningsRate, tvLabelWinRate, tvPro, tvStrategyDesc, tvStrategyName, tvWinRate);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached as soon as any lookup returns null. For example, if only tv_win_rate is
        // absent, the eleven earlier checks pass, id holds R.id.tv_win_rate, and getResourceName
        // yields its package:id/tv_win_rate form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
