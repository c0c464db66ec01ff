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
 * Holds typed references to the views of R.layout.item_strategy_short. Unlike the long and man
 * items it has no trend view. Instead it carries three value fields, tvAvgRaise, tvEarningsRate
 * and tvWinRate, each with a matching tvLabel field.
 */
public final class ItemStrategyShortBinding implements ViewBinding {
    @NonNull
    public final Barrier barrierTags;
    /**
     * This is the same object as rootView, since bind passes the root view for both arguments.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final YxFlowLayout flowLayout;
    @NonNull
    public final TextView popTag;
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

    private ItemStrategyShortBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Barrier barrier, @NonNull YxFlowLayout yxFlowLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView textView10) {
        this.rootView = constraintLayout;
        this.barrierTags = barrier;
        this.flowLayout = yxFlowLayout;
        this.container = constraintLayout2;
        this.popTag = textView;
        this.tvAvgRaise = textView2;
        this.tvEarningsRate = textView3;
        this.tvLabelAvgRaise = textView4;
        this.tvLabelEarningsRate = textView5;
        this.tvLabelWinRate = textView6;
        this.tvPro = textView7;
        this.tvStrategyDesc = textView8;
        this.tvStrategyName = textView9;
        this.tvWinRate = textView10;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * There is no parent, so the root's layout_ attributes are ignored until it is added to a
     * parent.
     */
    @NonNull
    public static ItemStrategyShortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStrategyShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, and the parent only contributes layout params.
        // Attaching is done explicitly below.
        View root = inflater.inflate(R.layout.item_strategy_short, parent, false);
        // If true is passed with a null parent, this line throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * All eleven IDs must resolve under the given view. Each one must be of the cast type, and the
     * view itself must be a ConstraintLayout, or the lookup throws.
     */
    @NonNull
    public static ItemStrategyShortBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the thrown message names the ID that came back null.
        // For example, if tv_pro is missing, the message ends with its resource name.
        int id = R.id.barrier_tags;
        Barrier barrier = rootView.findViewById(R.id.barrier_tags);
        if (barrier != null) {
            id = R.id.flow_layout;
            YxFlowLayout yxFlowLayout = rootView.findViewById(R.id.flow_layout);
            if (yxFlowLayout != null) {
                // The root type is checked only after barrier_tags and flow_layout are found.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                id = R.id.pop_tag;
                TextView textView = rootView.findViewById(R.id.pop_tag);
                if (textView != null) {
                    id = R.id.tv_avg_raise;
                    TextView textView2 = rootView.findViewById(R.id.tv_avg_raise);
                    if (textView2 != null) {
                        id = R.id.tv_earnings_rate;
                        TextView textView3 = rootView.findViewById(R.id.tv_earnings_rate);
                        if (textView3 != null) {
                            id = R.id.tv_label_avg_raise;
                            TextView textView4 = rootView.findViewById(R.id.tv_label_avg_raise);
                            if (textView4 != null) {
                                id = R.id.tv_label_earnings_rate;
                                TextView textView5 = rootView.findViewById(R.id.tv_label_earnings_rate);
                                if (textView5 != null) {
                                    id = R.id.tv_label_win_rate;
                                    TextView textView6 = rootView.findViewById(R.id.tv_label_win_rate);
                                    if (textView6 != null) {
                                        id = R.id.tv_pro;
                                        TextView textView7 = rootView.findViewById(R.id.tv_pro);
                                        if (textView7 != null) {
                                            id = R.id.tv_strategy_desc;
                                            TextView textView8 = rootView.findViewById(R.id.tv_strategy_desc);
                                            if (textView8 != null) {
                                                id = R.id.tv_strategy_name;
                                                TextView textView9 = rootView.findViewById(R.id.tv_strategy_name);
                                                if (textView9 != null) {
                                                    id = R.id.tv_win_rate;
                                                    TextView textView10 = rootView.findViewById(R.id.tv_win_rate);
                                                    if (textView10 != null) {
                                                        // The constructor takes the arguments in a fixed
                                                        // order, with root first, then container, then the
                                                        // text views in ID order. Reordering them would bind
                                                        // the wrong TextView to a field with no compile
                                                        // error.
                                                        return new ItemStrategyShortBinding((ConstraintLayout) rootView, barrier, yxFlowLayout, constraintLayout, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10);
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
        // Reached on the first null lookup. Later IDs are not checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
