/*
 * Gives typed access to the views of the dialog_recommend_strategy layout. Its ConstraintLayout
 * root holds a Guideline, a MaxHeightRecyclerView, an ImageView, two TextViews and four plain
 * Views. inflate builds the layout detached, attaches it when asked, and hands the root to bind.
 * bind resolves every ID against the root's subtree and returns an instance only if all of them
 * are found; otherwise it throws, naming the missing one. The fields are final and set once, so a
 * binding keeps pointing at the same views for its lifetime.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.MaxHeightRecyclerView;

public final class DialogRecommendStrategyBinding implements ViewBinding {

    @NonNull
    public final TextView btnSubscribe;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final View ivTop;

    @NonNull
    public final View lineBottom;

    @NonNull
    public final View lineTop;

    @NonNull
    public final MaxHeightRecyclerView recyclerView;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View vFooter;

    /**
     * Nine positional parameters, four of them typed View. Their order must match the argument
     * list in bind, because mixing them up still compiles.
     */
    private DialogRecommendStrategyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSubscribe, @NonNull Guideline guideline, @NonNull ImageView ivClose, @NonNull View ivTop, @NonNull View lineBottom, @NonNull View lineTop, @NonNull MaxHeightRecyclerView recyclerView, @NonNull TextView tvTitle, @NonNull View vFooter) {
        this.rootView = rootView;
        this.btnSubscribe = btnSubscribe;
        this.guideline = guideline;
        this.ivClose = ivClose;
        this.ivTop = ivTop;
        this.lineBottom = lineBottom;
        this.lineTop = lineTop;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
        this.vFooter = vFooter;
    }

    @NonNull
    public static DialogRecommendStrategyBinding bind(@NonNull View rootView) {
        // Nine lookups in a fixed order, with id reassigned before each one, so the exception names
        // the first ID that is missing.
        int id = R.id.btn_subscribe;
        TextView btnSubscribe = rootView.findViewById(id);
        if (btnSubscribe != null) {
            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline != null) {
                id = R.id.iv_close;
                ImageView ivClose = rootView.findViewById(id);
                if (ivClose != null) {
                    id = R.id.iv_top;
                    View ivTop = rootView.findViewById(id);
                    if (ivTop != null) {
                        id = R.id.line_bottom;
                        View lineBottom = rootView.findViewById(id);
                        if (lineBottom != null) {
                            id = R.id.line_top;
                            View lineTop = rootView.findViewById(id);
                            if (lineTop != null) {
                                id = R.id.recycler_view;
                                // The assignment casts the generic findViewById result to
                                // MaxHeightRecyclerView, so a view of another class under
                                // recycler_view throws ClassCastException instead of reaching the
                                // null check.
                                MaxHeightRecyclerView recyclerView = rootView.findViewById(id);
                                if (recyclerView != null) {
                                    id = R.id.tv_title;
                                    TextView tvTitle = rootView.findViewById(id);
                                    if (tvTitle != null) {
                                        id = R.id.v_footer;
                                        View vFooter = rootView.findViewById(id);
                                        if (vFooter != null) {
                                            // All nine lookups succeeded. The root is cast to
                                            // ConstraintLayout, so bind fails with
                                            // ClassCastException if it is given a view of another
                                            // class.
                                            return new DialogRecommendStrategyBinding((ConstraintLayout) rootView, btnSubscribe, guideline, ivClose, ivTop, lineBottom, lineTop, recyclerView, tvTitle, vFooter);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogRecommendStrategyBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root's XML layout params are not resolved against a
        // container, and the caller must place getRoot() itself.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogRecommendStrategyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When parent is given, it supplies layout params for the new root; passing false defers
        // attachment to the explicit check below.
        View root = inflater.inflate(R.layout.dialog_recommend_strategy, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
