/*
 * Gives typed access to the three required views of fragment_option_chain_call_put under a
 * LinearLayout root: a LinkHorizontalScrollView, a LinkRecyclerView and a StateLayout. inflate
 * creates the tree and passes it to bind. bind checks link_scroll_view, recycler_view and
 * state_layout in that order. It builds the binding only once all three are found; otherwise it
 * reports the first missing id through a NullPointerException.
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
import com.fentalor.stock.views.linkscroll.LinkHorizontalScrollView;
import com.fentalor.stock.views.linkscroll.LinkRecyclerView;
import com.fentalor.stock.views.state.StateLayout;

/**
 * Typed view references for R.layout.fragment_option_chain_call_put.
 */
public final class FragmentOptionChainCallPutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinkHorizontalScrollView linkScrollView;

    @NonNull
    public final LinkRecyclerView recyclerView;

    @NonNull
    public final StateLayout stateLayout;

    /**
     * Reachable only from bind, so every argument has already passed a null check.
     */
    private FragmentOptionChainCallPutBinding(@NonNull LinearLayout rootView, @NonNull LinkHorizontalScrollView linkScrollView, @NonNull LinkRecyclerView recyclerView, @NonNull StateLayout stateLayout) {
        this.rootView = rootView;
        this.linkScrollView = linkScrollView;
        this.recyclerView = recyclerView;
        this.stateLayout = stateLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOptionChainCallPutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOptionChainCallPutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that parent contributes layout params only; adding
        // to parent is a separate step.
        View root = inflater.inflate(R.layout.fragment_option_chain_call_put, parent, false);
        if (attachToParent) {
            // Calling with attachToParent true and a null parent throws NullPointerException at
            // this line.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static FragmentOptionChainCallPutBinding bind(@NonNull View rootView) {
        // Outlives the labeled block, so the code after it can resolve the id whose lookup failed.
        int id;
        missingId: {
            id = R.id.link_scroll_view;
            LinkHorizontalScrollView linkScrollView = rootView.findViewById(id);
            if (linkScrollView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // The local is typed LinkRecyclerView, so a view with this id of another class throws
            // ClassCastException at this assignment instead of breaking to the missing-id path.
            LinkRecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.state_layout;
            StateLayout stateLayout = rootView.findViewById(id);
            if (stateLayout == null) {
                break missingId;
            }

            // Casting the root last means a non-LinearLayout root is detected only after every id
            // lookup has succeeded.
            return new FragmentOptionChainCallPutBinding((LinearLayout) rootView, linkScrollView, recyclerView, stateLayout);
        }
        // If both recycler_view and state_layout are absent, only recycler_view is named, since it
        // is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
