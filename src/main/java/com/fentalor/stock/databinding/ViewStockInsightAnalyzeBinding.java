/*
 * Holds references to the views of view_stock_insight_analyze: four text views and four plain
 * views numbered one to four by name. inflate merges the layout into the given parent and binds
 * there. bind walks the ids in declaration order and throws as soon as one is absent, so a
 * returned binding always has all eight. getRoot is the parent or container that was searched.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for view_stock_insight_analyze. The insight score with its rise and fall counts and four level bars. All views are required.
 */
public final class ViewStockInsightAnalyzeBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    /**
     * The first four fields are TextViews, so their layout elements must be TextView or a
     * subclass; the level fields accept any View.
     */
    @NonNull
    public final TextView tvInsightTitle;

    @NonNull
    public final TextView tvInsightScore;

    @NonNull
    public final TextView insightNumRise;

    @NonNull
    public final TextView insightNumFall;

    /**
     * Declared as plain View, so callers can use only View methods on them without casting.
     */
    @NonNull
    public final View insightLevel1;

    @NonNull
    public final View insightLevel2;

    @NonNull
    public final View insightLevel3;

    @NonNull
    public final View insightLevel4;

    /**
     * Nine parameters including the root; the last four share type View, so their order must match
     * the order in bind.
     */
    private ViewStockInsightAnalyzeBinding(@NonNull ViewGroup rootView, @NonNull TextView tvInsightTitle, @NonNull TextView tvInsightScore, @NonNull TextView insightNumRise, @NonNull TextView insightNumFall, @NonNull View insightLevel1, @NonNull View insightLevel2, @NonNull View insightLevel3, @NonNull View insightLevel4) {
        this.rootView = rootView;
        this.tvInsightTitle = tvInsightTitle;
        this.tvInsightScore = tvInsightScore;
        this.insightNumRise = insightNumRise;
        this.insightNumFall = insightNumFall;
        this.insightLevel1 = insightLevel1;
        this.insightLevel2 = insightLevel2;
        this.insightLevel3 = insightLevel3;
        this.insightLevel4 = insightLevel4;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockInsightAnalyzeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With parent given as root, inflation attaches immediately; this class offers no detached
        // variant.
        inflater.inflate(R.layout.view_stock_insight_analyze, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewStockInsightAnalyzeBinding bind(@NonNull View rootView) {
        // Remembers which id is being looked up, for the message on failure.
        int id;
        missingId: {
            id = R.id.tv_insight_title;
            TextView tvInsightTitle = rootView.findViewById(id);
            if (tvInsightTitle == null) {
                break missingId;
            }

            id = R.id.tv_insight_score;
            TextView tvInsightScore = rootView.findViewById(id);
            if (tvInsightScore == null) {
                break missingId;
            }

            id = R.id.insight_num_rise;
            TextView insightNumRise = rootView.findViewById(id);
            if (insightNumRise == null) {
                break missingId;
            }

            id = R.id.insight_num_fall;
            TextView insightNumFall = rootView.findViewById(id);
            if (insightNumFall == null) {
                break missingId;
            }

            id = R.id.insight_level1;
            View insightLevel1 = rootView.findViewById(id);
            if (insightLevel1 == null) {
                break missingId;
            }

            id = R.id.insight_level2;
            View insightLevel2 = rootView.findViewById(id);
            if (insightLevel2 == null) {
                break missingId;
            }

            id = R.id.insight_level3;
            View insightLevel3 = rootView.findViewById(id);
            if (insightLevel3 == null) {
                break missingId;
            }

            id = R.id.insight_level4;
            View insightLevel4 = rootView.findViewById(id);
            if (insightLevel4 == null) {
                break missingId;
            }

            return new ViewStockInsightAnalyzeBinding((ViewGroup) rootView, tvInsightTitle, tvInsightScore, insightNumRise, insightNumFall, insightLevel1, insightLevel2, insightLevel3, insightLevel4);
        }
        // If only insight_level4 were missing, seven lookups would succeed and the message would
        // end in :id/insight_level4.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
