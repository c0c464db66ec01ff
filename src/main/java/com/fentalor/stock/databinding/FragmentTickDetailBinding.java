/*
 * Gives the fragment_tick_detail layout one object holding seven of its views and the root. Either
 * inflate overload inflates without attaching, attaches by hand if asked, and then calls bind.
 * bind calls findViewById for each id in a fixed order and stops at the first one absent with a
 * NullPointerException naming it. This way every field of a built binding is non-null.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.NewTickIndicatorView;
import com.fentalor.stock.views.state.StateLayout;

/**
 * Binding for fragment_tick_detail. Tick by tick trades of the day. All views are required.
 */
public final class FragmentTickDetailBinding implements ViewBinding {
    /**
     * Root view, cast to LinearLayout in bind and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout tickHead;

    @NonNull
    public final ImageView tickTypeHelp;

    @NonNull
    public final ImageView bsItemizedHelp;

    @NonNull
    public final TextView tvExchange;

    @NonNull
    public final StateLayout stateLayout;

    @NonNull
    public final RecyclerView tickDetailRecyclerview;

    /**
     * Typed as the app's NewTickIndicatorView, so the view with id new_tick_indicator must be of
     * that class, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final NewTickIndicatorView newTickIndicator;

    private FragmentTickDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tickHead, @NonNull ImageView tickTypeHelp, @NonNull ImageView bsItemizedHelp, @NonNull TextView tvExchange, @NonNull StateLayout stateLayout, @NonNull RecyclerView tickDetailRecyclerview, @NonNull NewTickIndicatorView newTickIndicator) {
        this.rootView = rootView;
        this.tickHead = tickHead;
        this.tickTypeHelp = tickTypeHelp;
        this.bsItemizedHelp = bsItemizedHelp;
        this.tvExchange = tvExchange;
        this.stateLayout = stateLayout;
        this.tickDetailRecyclerview = tickDetailRecyclerview;
        this.newTickIndicator = newTickIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTickDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the XML root's layout params are not applied and the root is
        // returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTickDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the inflater from attaching, so the layout root is returned;
        // parent, if given, only supplies LayoutParams.
        View root = inflater.inflate(R.layout.fragment_tick_detail, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTickDetailBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it holding the id that failed. For
        // example, with tick_head and tick_type_help found but bs_itemized_help missing, the
        // message names bs_itemized_help.
        missingId: {
            // findViewById searches the root and every descendant, so these views may be nested at
            // any depth; with duplicate ids the first match found is used.
            id = R.id.tick_head;
            LinearLayout tickHead = rootView.findViewById(id);
            if (tickHead == null) {
                break missingId;
            }

            id = R.id.tick_type_help;
            ImageView tickTypeHelp = rootView.findViewById(id);
            if (tickTypeHelp == null) {
                break missingId;
            }

            id = R.id.bs_itemized_help;
            ImageView bsItemizedHelp = rootView.findViewById(id);
            if (bsItemizedHelp == null) {
                break missingId;
            }

            id = R.id.tv_exchange;
            TextView tvExchange = rootView.findViewById(id);
            if (tvExchange == null) {
                break missingId;
            }

            id = R.id.state_layout;
            StateLayout stateLayout = rootView.findViewById(id);
            if (stateLayout == null) {
                break missingId;
            }

            id = R.id.tick_detail_recyclerview;
            RecyclerView tickDetailRecyclerview = rootView.findViewById(id);
            if (tickDetailRecyclerview == null) {
                break missingId;
            }

            // The last required id; getting past it means all seven lookups succeeded.
            id = R.id.new_tick_indicator;
            NewTickIndicatorView newTickIndicator = rootView.findViewById(id);
            if (newTickIndicator == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a LinearLayout.
            return new FragmentTickDetailBinding((LinearLayout) rootView, tickHead, tickTypeHelp, bsItemizedHelp, tvExchange, stateLayout, tickDetailRecyclerview, newTickIndicator);
        }
        // getResourceName turns the failed id into its package:type/name form for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
