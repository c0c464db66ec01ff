/*
 * Binds the stop_loss_seek_bar_layout hierarchy, a ConstraintLayout holding five TextViews and one
 * SeekBar, to final fields. inflate creates the hierarchy and passes its root to bind. bind looks
 * each child up by id in declaration order and throws a NullPointerException naming the first one
 * not found. The class sets no text or listeners; it only holds references.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class StopLossSeekBarLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView maxPercentTv;

    @NonNull
    public final TextView minPercentTv;

    @NonNull
    public final TextView percentTv;

    @NonNull
    public final TextView stopLossPercentTv;

    @NonNull
    public final TextView stopLossProgressTv;

    /**
     * The only child that is not a TextView; bind fails with ClassCastException if
     * stop_loss_seek_bar is not a SeekBar.
     */
    @NonNull
    public final SeekBar stopLossSeekBar;

    /**
     * Invoked only from bind once all six children are found, so no field is null.
     */
    private StopLossSeekBarLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView maxPercentTv,
            @NonNull TextView minPercentTv, @NonNull TextView percentTv, @NonNull TextView stopLossPercentTv,
            @NonNull TextView stopLossProgressTv, @NonNull SeekBar stopLossSeekBar) {
        this.rootLayout = rootView;
        this.maxPercentTv = maxPercentTv;
        this.minPercentTv = minPercentTv;
        this.percentTv = percentTv;
        this.stopLossPercentTv = stopLossPercentTv;
        this.stopLossProgressTv = stopLossProgressTv;
        this.stopLossSeekBar = stopLossSeekBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static StopLossSeekBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StopLossSeekBarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater apply the parent's layout
        // params to the root while returning the root itself; attaching happens in the branch
        // below.
        View root = inflater.inflate(R.layout.stop_loss_seek_bar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StopLossSeekBarLayoutBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be named in the exception.
        int id;
        // Order matters only for reporting: when several ids are absent, the first in this
        // sequence is the one named.
        missingId: {
            id = R.id.max_percent_tv;
            TextView maxPercentTv = rootView.findViewById(id);
            if (maxPercentTv == null) {
                break missingId;
            }

            id = R.id.min_percent_tv;
            TextView minPercentTv = rootView.findViewById(id);
            if (minPercentTv == null) {
                break missingId;
            }

            id = R.id.percent_tv;
            TextView percentTv = rootView.findViewById(id);
            if (percentTv == null) {
                break missingId;
            }

            id = R.id.stop_loss_percent_tv;
            TextView stopLossPercentTv = rootView.findViewById(id);
            if (stopLossPercentTv == null) {
                break missingId;
            }

            id = R.id.stop_loss_progress_tv;
            TextView stopLossProgressTv = rootView.findViewById(id);
            if (stopLossProgressTv == null) {
                break missingId;
            }

            id = R.id.stop_loss_seek_bar;
            SeekBar stopLossSeekBar = rootView.findViewById(id);
            if (stopLossSeekBar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout; a root of another type throws
            // ClassCastException here.
            return new StopLossSeekBarLayoutBinding((ConstraintLayout) rootView, maxPercentTv, minPercentTv,
                    percentTv, stopLossPercentTv, stopLossProgressTv, stopLossSeekBar);
        }
        // Example: with percent_tv missing, max_percent_tv and min_percent_tv are found, the third
        // lookup breaks, and the message ends with id/percent_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
