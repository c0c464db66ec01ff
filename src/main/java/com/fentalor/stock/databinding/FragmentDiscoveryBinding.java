/*
 * Builds a typed holder for the views of the discovery screen's layout. `inflate` creates the tree
 * from `R.layout.fragment_discovery`, optionally adds it to a parent, and passes it to `bind`.
 * `bind` looks up each required child by id and returns an immutable holder of direct references.
 * The root must be a `SlidingUpPanelLayout`; that one object is both `getRoot()` and the
 * `slidingPanel` field. The included `sliding_panel_layout` view is wrapped in its own
 * `SlidingPanelLayoutBinding`, and any missing child stops binding with an exception that names
 * the first absent id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.module.discovery.view.ColumnView;
import com.fentalor.stock.views.banner.CustomBanner;
import com.fentalor.stock.views.slidinguppanel.SlidingUpPanelLayout;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * explain:发现
 * <p>
 */
public final class FragmentDiscoveryBinding implements ViewBinding {
    /**
     * Cast root of the inflated tree; `bind` stores this same object in `slidingPanel`, so both
     * fields always refer to one view.
     */
    @NonNull
    private final SlidingUpPanelLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ColumnView columnView;

    @NonNull
    public final ConstraintLayout discoveryBarContent;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView searchIv;

    @NonNull
    public final SlidingUpPanelLayout slidingPanel;

    /**
     * Holder for the included `sliding_panel_layout` subtree, so its children are reached through
     * this nested binding rather than through this root.
     */
    @NonNull
    public final SlidingPanelLayoutBinding slidingPanelLayout;

    /**
     * 状态栏
     */
    @NonNull
    public final Space spaceStatus;

    @NonNull
    public final SmartRefreshLayout srl;

    @NonNull
    public final StateLayout stateView;

    @NonNull
    public final CustomBanner strategyBanner;

    @NonNull
    public final CustomBanner strategyBanner2;

    @NonNull
    public final TextView strategyTitleTv;

    @NonNull
    public final ConstraintLayout titleLayout;

    @NonNull
    public final ImageView tvMsg;

    /**
     * Only `bind` calls this, after every lookup has returned non-null. Most parameters share
     * types with their neighbours, so argument order alone keeps each field on the right view.
     */
    private FragmentDiscoveryBinding(@NonNull SlidingUpPanelLayout slidingUpPanelLayout, @NonNull AppBarLayout appBarLayout, @NonNull ColumnView columnView, @NonNull ConstraintLayout discoveryBarContent, @NonNull RecyclerView recyclerView, @NonNull ImageView searchIv, @NonNull SlidingUpPanelLayout slidingPanel, @NonNull SlidingPanelLayoutBinding slidingPanelLayout, @NonNull Space spaceStatus, @NonNull SmartRefreshLayout srl, @NonNull StateLayout stateView, @NonNull CustomBanner strategyBanner, @NonNull CustomBanner strategyBanner2, @NonNull TextView strategyTitleTv, @NonNull ConstraintLayout titleLayout, @NonNull ImageView tvMsg) {
        this.rootView = slidingUpPanelLayout;
        this.appBar = appBarLayout;
        this.columnView = columnView;
        this.discoveryBarContent = discoveryBarContent;
        this.recyclerView = recyclerView;
        this.searchIv = searchIv;
        this.slidingPanel = slidingPanel;
        this.slidingPanelLayout = slidingPanelLayout;
        this.spaceStatus = spaceStatus;
        this.srl = srl;
        this.stateView = stateView;
        this.strategyBanner = strategyBanner;
        this.strategyBanner2 = strategyBanner2;
        this.strategyTitleTv = strategyTitleTv;
        this.titleLayout = titleLayout;
        this.tvMsg = tvMsg;
    }

    @Override
    @NonNull
    public SlidingUpPanelLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false so the inflater never attaches; a given parent only supplies layout
        // params. Attaching is done separately below, which keeps the returned root the inflated
        // view rather than the parent.
        View root = inflater.inflate(R.layout.fragment_discovery, parent, false);
        // `parent` must be non-null when `attachToParent` is true, because `addView` is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDiscoveryBinding bind(@NonNull View rootView) {
        // `id` is set before each lookup, so when a null result skips the rest of the labeled
        // block, `id` still holds the id of the first view that was not found.
        int id;
        missingId:
        {
            id = R.id.app_bar;
            AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar);
            if (appBarLayout != null) {
                id = R.id.column_view;
                ColumnView columnView = rootView.findViewById(R.id.column_view);
                if (columnView != null) {
                    id = R.id.discovery_bar_content;
                    ConstraintLayout discoveryBarContent = rootView.findViewById(R.id.discovery_bar_content);
                    if (discoveryBarContent != null) {
                        id = R.id.recycler_view;
                        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
                        if (recyclerView != null) {
                            id = R.id.search_iv;
                            ImageView searchIv = rootView.findViewById(R.id.search_iv);
                            if (searchIv != null) {
                                // The root is cast, not looked up. A layout whose top element is
                                // another type throws `ClassCastException` here, after the five
                                // lookups above have already succeeded.
                                SlidingUpPanelLayout rootView_ = (SlidingUpPanelLayout) rootView;
                                id = R.id.sliding_panel_layout;
                                View slidingPanelLayout = rootView.findViewById(R.id.sliding_panel_layout);
                                if (slidingPanelLayout != null) {
                                    // The include is wrapped right away in its own binding class,
                                    // so callers reach its children through the
                                    // `slidingPanelLayout` field.
                                    SlidingPanelLayoutBinding binding_slidingPanelLayout = SlidingPanelLayoutBinding.bind(slidingPanelLayout);
                                    id = R.id.space_status;
                                    Space spaceStatus = rootView.findViewById(R.id.space_status);
                                    if (spaceStatus != null) {
                                        id = R.id.srl;
                                        SmartRefreshLayout srl = rootView.findViewById(R.id.srl);
                                        if (srl != null) {
                                            id = R.id.state_view;
                                            StateLayout stateView = rootView.findViewById(R.id.state_view);
                                            if (stateView != null) {
                                                id = R.id.strategy_banner;
                                                CustomBanner strategyBanner = rootView.findViewById(R.id.strategy_banner);
                                                if (strategyBanner != null) {
                                                    id = R.id.strategy_banner2;
                                                    CustomBanner strategyBanner2 = rootView.findViewById(R.id.strategy_banner2);
                                                    if (strategyBanner2 != null) {
                                                        id = R.id.strategy_title_tv;
                                                        TextView strategyTitleTv = rootView.findViewById(R.id.strategy_title_tv);
                                                        if (strategyTitleTv != null) {
                                                            id = R.id.title_layout;
                                                            ConstraintLayout titleLayout = rootView.findViewById(R.id.title_layout);
                                                            if (titleLayout != null) {
                                                                id = R.id.tv_msg;
                                                                ImageView tvMsg = rootView.findViewById(R.id.tv_msg);
                                                                if (tvMsg != null) {
                                                                    // `rootView_` is passed twice, once as the root and
                                                                    // once as `slidingPanel`; no separate lookup exists
                                                                    // for the sliding panel.
                                                                    return new FragmentDiscoveryBinding(rootView_, appBarLayout, columnView,
                                                                            discoveryBarContent, recyclerView, searchIv, rootView_,
                                                                            binding_slidingPanelLayout,
                                                                            spaceStatus, srl, stateView, strategyBanner,
                                                                            strategyBanner2, strategyTitleTv, titleLayout, tvMsg);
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
                }
            }
        }
        // Reached only when some lookup returned null. `getResourceName` turns the stored id into
        // a readable name of the form `package:id/entry`. For example, a layout lacking
        // `column_view` reports that entry rather than any later one, because `id` was last set to
        // `R.id.column_view`.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
