/*
 * Builds a binding for the fragment_week_news tree in two steps. inflate creates the views under
 * an optional parent, and bind checks that five views exist under the root LinearLayout before the
 * private constructor stores them. bind nests its null checks instead of breaking out of a
 * labelled block, but keeps the same contract: the first absent id stops the search and is named
 * in the thrown exception.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds typed references to the views of R.layout.fragment_week_news: the market switch, the time
 * of the top row, and the refreshable flash list inside its state layout.
 */
public final class FragmentWeekNewsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final StateLayout statusLayout;
    @NonNull
    public final TextView timeText;

    private FragmentWeekNewsBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup radioGroup, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateLayout statusLayout, @NonNull TextView timeText) {
        this.rootView = rootView;
        this.radioGroup = radioGroup;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
        this.timeText = timeText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentWeekNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWeekNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params to the new root here. Attaching happens through
        // addView when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_week_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWeekNewsBinding bind(@NonNull View rootView) {
        // id is updated just before each lookup, while the lookups pass the R.id constant
        // directly, which has the same value. This keeps id equal to whichever view is being
        // searched for.
        int id = R.id.radio_group;
        RadioGroup radioGroup = rootView.findViewById(R.id.radio_group);
        if (radioGroup != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            if (recyclerView != null) {
                id = R.id.refresh_layout;
                SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
                if (refreshLayout != null) {
                    id = R.id.status_layout;
                    StateLayout statusLayout = rootView.findViewById(R.id.status_layout);
                    if (statusLayout != null) {
                        id = R.id.time_text;
                        TextView timeText = rootView.findViewById(R.id.time_text);
                        if (timeText != null) {
                            // All five views were found by this point. A root that is not a
                            // LinearLayout still fails here with a ClassCastException.
                            return new FragmentWeekNewsBinding((LinearLayout) rootView, radioGroup, recyclerView, refreshLayout, statusLayout, timeText);
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and id then holds that lookup's id. For
        // example, with radio_group and recycler_view present but refresh_layout absent, the
        // message names refresh_layout.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
