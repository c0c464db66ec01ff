/*
 * Binds sliding_panel_layout, a ConstraintLayout holding two MarqueeViews, two ConstraintLayout
 * Groups, an ImageView and a RecyclerView. inflate builds the layout and passes its root to bind,
 * which resolves the six views by id into final public fields. The lookups are nested ifs rather
 * than a labeled block, but the contract is the same: all six must exist or bind throws.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.gongwen.marqueen.MarqueeView;

/**
 * Holds typed references to the views of R.layout.sliding_panel_layout, the discovery page's
 * sliding panel: the arrow, the two marquee rows (alerts, cases) with their groups, and the list
 * shown when the panel is expanded.
 */
public final class SlidingPanelLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final MarqueeView caseMarquee;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references. Setting
     * visibility through this field therefore shows or hides that whole set of views together.
     */
    @NonNull
    public final Group marqueeCaseGroup;
    @NonNull
    public final Group marqueeRemindGroup;
    @NonNull
    public final ImageView panelArrow;
    @NonNull
    public final RecyclerView remindCaseRecyclerView;
    @NonNull
    public final MarqueeView remindMarquee;

    private SlidingPanelLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull MarqueeView caseMarquee, @NonNull Group marqueeCaseGroup, @NonNull Group marqueeRemindGroup, @NonNull ImageView panelArrow, @NonNull RecyclerView remindCaseRecyclerView, @NonNull MarqueeView remindMarquee) {
        this.rootView = rootView;
        this.caseMarquee = caseMarquee;
        this.marqueeCaseGroup = marqueeCaseGroup;
        this.marqueeRemindGroup = marqueeRemindGroup;
        this.panelArrow = panelArrow;
        this.remindCaseRecyclerView = remindCaseRecyclerView;
        this.remindMarquee = remindMarquee;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SlidingPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SlidingPanelLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the layout's root is returned instead of the parent,
        // while the parent still sets its layout params.
        View root = inflater.inflate(R.layout.sliding_panel_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. If a view is missing, the exception is thrown with the root
        // already added to the parent.
        return bind(root);
    }

    @NonNull
    public static SlidingPanelLayoutBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a nested check fails the throw still knows
        // which id was missing. For example, if panel_arrow is absent, the first three lookups
        // succeed and id is left at R.id.panel_arrow. remind_case_recycler_view and remind_marquee
        // are then never searched.
        int id = R.id.case_marquee;
        MarqueeView caseMarquee = rootView.findViewById(R.id.case_marquee);
        if (caseMarquee != null) {
            id = R.id.marquee_case_group;
            Group marqueeCaseGroup = rootView.findViewById(R.id.marquee_case_group);
            if (marqueeCaseGroup != null) {
                id = R.id.marquee_remind_group;
                Group marqueeRemindGroup = rootView.findViewById(R.id.marquee_remind_group);
                if (marqueeRemindGroup != null) {
                    id = R.id.panel_arrow;
                    ImageView panelArrow = rootView.findViewById(R.id.panel_arrow);
                    if (panelArrow != null) {
                        id = R.id.remind_case_recycler_view;
                        RecyclerView remindCaseRecyclerView = rootView.findViewById(R.id.remind_case_recycler_view);
                        if (remindCaseRecyclerView != null) {
                            id = R.id.remind_marquee;
                            MarqueeView remindMarquee = rootView.findViewById(R.id.remind_marquee);
                            if (remindMarquee != null) {
                                // This line is reached only when all six views are non-null. The
                                // cast throws ClassCastException if the root is not a
                                // ConstraintLayout.
                                return new SlidingPanelLayoutBinding((ConstraintLayout) rootView, caseMarquee, marqueeCaseGroup, marqueeRemindGroup, panelArrow, remindCaseRecyclerView, remindMarquee);
                            }
                        }
                    }
                }
            }
        }
        // Any failed check falls out of the nesting to here, and getResourceName turns the id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
