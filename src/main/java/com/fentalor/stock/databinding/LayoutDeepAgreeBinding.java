/*
 * Gives typed access to six views of layout_deep_agree: two TextViews, an ImageView, a
 * DepthChartView, a StateLayout and a FixItemLayout. inflate adds the layout's views to the
 * caller's parent and binds against that parent, so the parent becomes the root and must contain
 * all six ids; bind can also be called on any view that does. Lookup stops at the first id not
 * found, which a NullPointerException reports by name.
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
import com.fentalor.stock.views.fixItemLayout.FixItemLayout;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.deep.DepthChartView;
import com.fentalor.stock.views.state.StateLayout;

/**
 * Binding for layout_deep_agree. Order book depth with its chart, merged into its DeepLayout. All views are required.
 */
public final class LayoutDeepAgreeBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is the view the caller supplies, not one from this
     * layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvDeepTitle;

    @NonNull
    public final TextView tvDeepGear;

    @NonNull
    public final ImageView deepSetView;

    @NonNull
    public final DepthChartView chartView;

    @NonNull
    public final StateLayout deepStateLayout;

    @NonNull
    public final FixItemLayout rvDeep;

    private LayoutDeepAgreeBinding(@NonNull View rootView, @NonNull TextView tvDeepTitle, @NonNull TextView tvDeepGear, @NonNull ImageView deepSetView, @NonNull DepthChartView chartView, @NonNull StateLayout deepStateLayout, @NonNull FixItemLayout rvDeep) {
        this.rootView = rootView;
        this.tvDeepTitle = tvDeepTitle;
        this.tvDeepGear = tvDeepGear;
        this.deepSetView = deepSetView;
        this.chartView = chartView;
        this.deepStateLayout = deepStateLayout;
        this.rvDeep = rvDeep;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDeepAgreeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // inflate's return value, which is parent, is not used; bind searches all of parent, so a
        // child that parent already had with one of these ids is found before the newly added
        // view.
        inflater.inflate(R.layout.layout_deep_agree, parent);
        return bind(parent);
    }

    @NonNull
    public static LayoutDeepAgreeBinding bind(@NonNull View rootView) {
        // Declared before the labeled block so its last value is still visible after a break.
        int id;
        missingId: {
            // The checks run in declaration order; if tv_deep_gear and rv_deep are both missing,
            // only tv_deep_gear is reported.
            id = R.id.tv_deep_title;
            TextView tvDeepTitle = rootView.findViewById(id);
            if (tvDeepTitle == null) {
                break missingId;
            }

            id = R.id.tv_deep_gear;
            TextView tvDeepGear = rootView.findViewById(id);
            if (tvDeepGear == null) {
                break missingId;
            }

            id = R.id.deep_set_view;
            ImageView deepSetView = rootView.findViewById(id);
            if (deepSetView == null) {
                break missingId;
            }

            id = R.id.chart_view;
            DepthChartView chartView = rootView.findViewById(id);
            if (chartView == null) {
                break missingId;
            }

            id = R.id.deep_state_layout;
            StateLayout deepStateLayout = rootView.findViewById(id);
            if (deepStateLayout == null) {
                break missingId;
            }

            id = R.id.rv_deep;
            FixItemLayout rvDeep = rootView.findViewById(id);
            if (rvDeep == null) {
                break missingId;
            }

            // Reached only when all six lookups returned views.
            return new LayoutDeepAgreeBinding(rootView, tvDeepTitle, tvDeepGear, deepSetView, chartView, deepStateLayout, rvDeep);
        }
        // The missing id is resolved to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
