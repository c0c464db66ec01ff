/*
 * Gives typed, final references to the dialog_wheel layout's cancel and confirm text views and its
 * vertical wheel view, under a LinearLayout root. inflate creates the tree and bind checks
 * tv_cancel, tv_confirm and wheel_options in that order. bind then returns the binding, or throws
 * naming the first missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import antistatic.spinnerwheel.WheelVerticalView;
import com.fentalor.stock.R;

/**
 * Binding for dialog_wheel. The bottom picker dialog: cancel and confirm over a wheel of options. All views are required.
 */
public final class DialogWheelBinding implements ViewBinding {
    /**
     * Returned by getRoot as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final WheelVerticalView wheelOptions;

    private DialogWheelBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull WheelVerticalView wheelOptions) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.wheelOptions = wheelOptions;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogWheelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to provide layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWheelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params here; attaching happens below and
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_wheel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogWheelBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup so a break carries the missing one out; if both
        // tv_confirm and wheel_options are absent, only tv_confirm is named.
        missingId: {
            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = rootView.findViewById(id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.wheel_options;
            WheelVerticalView wheelOptions = rootView.findViewById(id);
            if (wheelOptions == null) {
                break missingId;
            }

            // A root that is not a LinearLayout makes this cast throw ClassCastException.
            return new DialogWheelBinding((LinearLayout) rootView, tvCancel, tvConfirm, wheelOptions);
        }
        // Resolves the id to its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
