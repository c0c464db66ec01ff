/*
 * Keeps at most one spinner dialog alive through the static current field: show first closes the
 * previous dialog, then builds a new one in code for a live activity. dismissDialog clears current
 * before dismissing, so a dismiss listener that calls show or dismissDialog again finds no stale
 * dialog. A Listener supplies the cancel and dismiss callbacks through setListener; a
 * DialogSpec.Countdown listener also schedules an automatic close and then calls onTimeout with
 * its attached activity.
 */
package com.fentalor.stock.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;

/**
 * The one waiting dialog of the app (spinner and message). A new show replaces the one showing.
 */
public class WaitingDialog extends Dialog {

    /** Decides what the dialog's cancel and dismiss do, for the activity it is attached to. */
    public abstract static class Listener {
        /**
         * Only set by attach; it stays null if attach is never called, and Countdown passes it to
         * onTimeout as it is.
         */
        protected Activity activity;

        public void attach(Activity activity) {
            this.activity = activity;
        }

        public DialogInterface.OnCancelListener getCancelListener() {
            return null;
        }

        public DialogInterface.OnDismissListener getDismissListener() {
            return null;
        }
    }

    /** Cancel and dismiss do nothing beyond closing the dialog. */
    public static class DefaultListener extends Listener {
    }

    /**
     * The dialog showing now, or null; being static, it holds on to its activity until dismissed.
     */
    private static WaitingDialog current;

    private final TextView messageView;

    private WaitingDialog(@NonNull Activity activity, CharSequence message, boolean cancelable) {
        super(activity, R.style.dialog);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20 dp in pixels: at density 2.0 this gives 40 px on each side.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundResource(R.drawable.shape_bg_update_dialog);
        layout.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setText(message);
        layout.addView(messageView);
        setContentView(layout);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public static WaitingDialog show(Activity activity, CharSequence message, boolean cancelable) {
        dismissDialog();
        // A finishing activity gets no dialog and null is returned, although any previous dialog
        // has already been closed.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        current = new WaitingDialog(activity, message, cancelable);
        current.show();
        return current;
    }

    public static void dismissDialog() {
        if (current != null) {
            WaitingDialog dialog = current;
            current = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void setListeners(DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        setOnCancelListener(cancelListener);
        setOnDismissListener(dismissListener);
    }

    /** A countdown listener closes the dialog after its seconds and then calls onTimeout. */
    public void setListener(Listener listener) {
        setListeners(listener.getCancelListener(), listener.getDismissListener());
        if (listener instanceof DialogSpec.Countdown) {
            DialogSpec.Countdown countdown = (DialogSpec.Countdown) listener;
            // The isShowing check skips the timeout when the dialog was already closed, and
            // current is cleared only if no newer dialog has replaced this one. For getSeconds()
            // of 5 the delay is 5000 ms.
            messageView.postDelayed(() -> {
                if (isShowing()) {
                    dismiss();
                    if (current == this) {
                        current = null;
                    }
                    countdown.onTimeout(countdown.activity);
                }
            }, countdown.getSeconds() * 1000L);
        }
    }
}
