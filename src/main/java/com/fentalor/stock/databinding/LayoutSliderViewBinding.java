/*
 * Binds the layout_slider_view resource: a ConstraintLayout root with an avatar image, a divider
 * view, three TextViews, a SupportTextView and a RecyclerView. The inflate overloads create the
 * root and delegate to bind. bind looks up the seven children in a fixed order and returns the
 * binding only when all are present; otherwise it throws with the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.brirotix.support.app.widget.SupportTextView;

public final class LayoutSliderViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView avatarIv;
    /**
     * Typed as plain View, so a view of any class with this id passes the lookup.
     */
    @NonNull
    public final View dividerView2;
    @NonNull
    public final TextView feedbackTv;
    @NonNull
    public final TextView helpAndServiceTv;
    @NonNull
    public final TextView onlineServiceTv;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Typed as SupportTextView, so the view with id settings_tv must be of that class, or bind
     * throws ClassCastException.
     */
    @NonNull
    public final SupportTextView settingsTv;

    private LayoutSliderViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarIv, @NonNull View dividerView2, @NonNull TextView feedbackTv, @NonNull TextView helpAndServiceTv, @NonNull TextView onlineServiceTv, @NonNull RecyclerView recyclerView, @NonNull SupportTextView settingsTv) {
        this.rootView = rootView;
        this.avatarIv = avatarIv;
        this.dividerView2 = dividerView2;
        this.feedbackTv = feedbackTv;
        this.helpAndServiceTv = helpAndServiceTv;
        this.onlineServiceTv = onlineServiceTv;
        this.recyclerView = recyclerView;
        this.settingsTv = settingsTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutSliderViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSliderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the root itself; a given parent only supplies
        // layout params, and addView attaches the root below on request.
        View root = inflater.inflate(R.layout.layout_slider_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSliderViewBinding bind(@NonNull View rootView) {
        // id always holds the lookup in progress, so the exception below names the view that
        // stopped the chain.
        int id = R.id.avatar_iv;
        ImageView avatarIv = rootView.findViewById(R.id.avatar_iv);
        if (avatarIv != null) {
            id = R.id.divider_view_2;
            View dividerView2 = rootView.findViewById(R.id.divider_view_2);
            if (dividerView2 != null) {
                id = R.id.feedback_tv;
                TextView feedbackTv = rootView.findViewById(R.id.feedback_tv);
                if (feedbackTv != null) {
                    id = R.id.help_and_service_tv;
                    TextView helpAndServiceTv = rootView.findViewById(R.id.help_and_service_tv);
                    if (helpAndServiceTv != null) {
                        id = R.id.online_service_tv;
                        TextView onlineServiceTv = rootView.findViewById(R.id.online_service_tv);
                        if (onlineServiceTv != null) {
                            // The recycler lookup comes sixth. If only recycler_view is absent,
                            // the five earlier views are found, settings_tv is never looked up,
                            // and the message names recycler_view.
                            id = R.id.recycler_view;
                            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
                            if (recyclerView != null) {
                                id = R.id.settings_tv;
                                SupportTextView settingsTv = rootView.findViewById(R.id.settings_tv);
                                if (settingsTv != null) {
                                    // The root cast requires a ConstraintLayout and runs only
                                    // after all children are found.
                                    return new LayoutSliderViewBinding((ConstraintLayout) rootView, avatarIv, dividerView2, feedbackTv, helpAndServiceTv, onlineServiceTv, recyclerView, settingsTv);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry form of the id, which the exception message
        // appends to its fixed prefix.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
