/*
 * Binds the title, flipper and close button of view_stock_insight_brief. inflate merges the layout
 * into a parent and binds against it, while bind alone suits a container that already holds these
 * views. Either way, the first missing id aborts with an exception.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for view_stock_insight_brief. The scrolling insight line with its title and close button. All views are required.
 */
public final class ViewStockInsightBriefBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final TextView insightBriefTitle;

    /**
     * Typed as the platform ViewFlipper despite the marquee name, so the layout element must be a
     * ViewFlipper or a subclass.
     */
    @NonNull
    public final ViewFlipper marqueeInsightBrief;

    @NonNull
    public final ImageView ivInsightClose;

    private ViewStockInsightBriefBinding(@NonNull ViewGroup rootView, @NonNull TextView insightBriefTitle, @NonNull ViewFlipper marqueeInsightBrief, @NonNull ImageView ivInsightClose) {
        this.rootView = rootView;
        this.insightBriefTitle = insightBriefTitle;
        this.marqueeInsightBrief = marqueeInsightBrief;
        this.ivInsightClose = ivInsightClose;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockInsightBriefBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent ends up holding the three views directly, and it becomes the root returned by
        // getRoot.
        inflater.inflate(R.layout.view_stock_insight_brief, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewStockInsightBriefBinding bind(@NonNull View rootView) {
        // Set before each findViewById so the failure message names the view that was not found.
        int id;
        missingId: {
            id = R.id.insight_brief_title;
            TextView insightBriefTitle = rootView.findViewById(id);
            if (insightBriefTitle == null) {
                break missingId;
            }

            id = R.id.marquee_insight_brief;
            ViewFlipper marqueeInsightBrief = rootView.findViewById(id);
            if (marqueeInsightBrief == null) {
                break missingId;
            }

            id = R.id.iv_insight_close;
            ImageView ivInsightClose = rootView.findViewById(id);
            if (ivInsightClose == null) {
                break missingId;
            }

            return new ViewStockInsightBriefBinding((ViewGroup) rootView, insightBriefTitle, marqueeInsightBrief, ivInsightClose);
        }
        // Turns the numeric id into its package:id/name form for the exception message; no partial
        // binding is ever returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
