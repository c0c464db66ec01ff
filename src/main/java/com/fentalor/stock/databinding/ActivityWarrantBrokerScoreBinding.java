/*
 * Gives typed, final references to the views of the activity_warrant_broker_score layout: an
 * included header section, a linked recycler view, a refresh layout, a state layout and a title
 * bar, under a LinearLayout root. The inflate methods build the view tree and hand it to bind.
 * bind looks up each id under the root and creates the binding only when all of them are found;
 * otherwise it throws, naming the id that failed first. The header is wrapped in its own binding,
 * so the views inside it are checked in the same call.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.linkscroll.LinkRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Typed view references for R.layout.activity_warrant_broker_score.
 */
public final class ActivityWarrantBrokerScoreBinding implements ViewBinding {
    /**
     * Root of the inflated tree, reached through getRoot, which narrows the ViewBinding return
     * type to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LayoutWarrantBrokerScoreHeaderBinding header;

    @NonNull
    public final LinkRecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final StateLayout stateLayout;

    @NonNull
    public final TitleBar titleBar;

    private ActivityWarrantBrokerScoreBinding(@NonNull LinearLayout rootView, @NonNull LayoutWarrantBrokerScoreHeaderBinding header, @NonNull LinkRecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateLayout stateLayout, @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.header = header;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.stateLayout = stateLayout;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWarrantBrokerScoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWarrantBrokerScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed but never used to attach here, so it can still supply layout params
        // for the root; attaching happens below only when asked, and asking with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.activity_warrant_broker_score, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ActivityWarrantBrokerScoreBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id holding the missing one;
        // ids are checked in alphabetical order of their names, so if both recycler_view and
        // title_bar are absent only recycler_view is reported.
        missingId: {
            id = R.id.header;
            View headerView = rootView.findViewById(id);
            if (headerView == null) {
                break missingId;
            }
            // The nested bind throws in the same way if a view inside the header is missing,
            // before any later id here is checked.
            LayoutWarrantBrokerScoreHeaderBinding header = LayoutWarrantBrokerScoreHeaderBinding.bind(headerView);

            id = R.id.recycler_view;
            LinkRecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.state_layout;
            StateLayout stateLayout = rootView.findViewById(id);
            if (stateLayout == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a LinearLayout, even
            // when every id was found.
            return new ActivityWarrantBrokerScoreBinding((LinearLayout) rootView, header, recyclerView, refreshLayout, stateLayout, titleBar);
        }
        // getResourceName turns the int id into its package:type/entry name, so a missing title
        // bar yields a message ending in id/title_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
