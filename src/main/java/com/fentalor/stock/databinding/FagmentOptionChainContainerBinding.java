/*
 * Inflates or binds the fagment_option_chain_container layout and exposes its seven child views as
 * final fields beside the FrameLayout root. Both inflate overloads funnel into bind. bind resolves
 * the children one by one with findViewById and builds the instance only after every lookup
 * succeeds; otherwise it throws a NullPointerException. Instances hold no other state and the
 * fields never change after construction, so one binding per inflated tree is all the code needs.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.module.option.view.OptionChainTabLayout;
import com.fentalor.stock.views.state.StateLayout;

/**
 * Typed view references for R.layout.fagment_option_chain_container.
 */
public final class FagmentOptionChainContainerBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, cast to FrameLayout; getRoot returns it unchanged.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final OptionChainTabLayout chainTab;

    @NonNull
    public final FrameLayout containerOptionFragment;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout noPermissionLayout;

    @NonNull
    public final RecyclerView optionDateRecycler;

    @NonNull
    public final TextView permissionButton;

    @NonNull
    public final StateLayout stateLayoutOption;

    /**
     * Private, so the only caller is bind, which passes views that have already been checked for
     * null.
     */
    private FagmentOptionChainContainerBinding(@NonNull FrameLayout rootView, @NonNull OptionChainTabLayout chainTab, @NonNull FrameLayout containerOptionFragment, @NonNull LinearLayout layoutContent, @NonNull LinearLayout noPermissionLayout, @NonNull RecyclerView optionDateRecycler, @NonNull TextView permissionButton, @NonNull StateLayout stateLayoutOption) {
        this.rootView = rootView;
        this.chainTab = chainTab;
        this.containerOptionFragment = containerOptionFragment;
        this.layoutContent = layoutContent;
        this.noPermissionLayout = noPermissionLayout;
        this.optionDateRecycler = optionDateRecycler;
        this.permissionButton = permissionButton;
        this.stateLayoutOption = stateLayoutOption;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FagmentOptionChainContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand with no parent, so the inflater has no container from which to build layout
        // params for the root, and the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FagmentOptionChainContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed here even when attaching, so the inflater uses parent only to build the
        // root's layout params and addView below does the attaching. If attachToParent is true and
        // parent is null, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fagment_option_chain_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static FagmentOptionChainContainerBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out with id still set to the view it was
        // looking for, so the code after the block knows which id to report.
        missingId: {
            id = R.id.chain_tab;
            OptionChainTabLayout chainTab = rootView.findViewById(id);
            if (chainTab == null) {
                break missingId;
            }

            id = R.id.container_option_fragment;
            FrameLayout containerOptionFragment = rootView.findViewById(id);
            if (containerOptionFragment == null) {
                break missingId;
            }

            id = R.id.layout_content;
            LinearLayout layoutContent = rootView.findViewById(id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.no_permission_layout;
            LinearLayout noPermissionLayout = rootView.findViewById(id);
            if (noPermissionLayout == null) {
                break missingId;
            }

            id = R.id.option_date_recycler;
            RecyclerView optionDateRecycler = rootView.findViewById(id);
            if (optionDateRecycler == null) {
                break missingId;
            }

            id = R.id.permission_button;
            TextView permissionButton = rootView.findViewById(id);
            if (permissionButton == null) {
                break missingId;
            }

            id = R.id.state_layout_option;
            StateLayout stateLayoutOption = rootView.findViewById(id);
            if (stateLayoutOption == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound root is not a FrameLayout, for
            // example when bind is called on a view from another layout.
            return new FagmentOptionChainContainerBinding((FrameLayout) rootView, chainTab, containerOptionFragment, layoutContent, noPermissionLayout, optionDateRecycler, permissionButton, stateLayoutOption);
        }
        // Turns the numeric id into its resource name, of the form package:id/entry. For example,
        // if chain_tab is found but container_option_fragment is not, id still holds
        // R.id.container_option_fragment and the message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
