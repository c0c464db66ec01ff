package com.fentalor.stock.utils.dialog;

import android.app.Activity;

/**
 * Options of the waiting dialog.
 */
public final class DialogSpec {

    /** Look of the dialog; null keeps the default. */
    public enum Style {
        DEFAULT
    }

    /** Closes the waiting dialog after getSeconds() seconds and calls onTimeout. */
    public abstract static class Countdown extends WaitingDialog.Listener {
        public abstract long getSeconds();

        public abstract void onTimeout(Activity activity);

        public abstract Style getStyle();
    }

    private DialogSpec() {
    }
}
