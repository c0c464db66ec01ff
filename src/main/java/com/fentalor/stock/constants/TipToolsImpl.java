/*
 * Implements TipTools by forwarding each call to DialogHelper and adapting argument types along
 * the way. Item arrays become lists, tool callbacks become lambdas, and a positive duration
 * becomes a countdown spec.
 */
package com.fentalor.stock.constants;

import android.app.Activity;
import android.app.Dialog;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.dialog.DialogSpec;
import com.yx.basic.common.tip.TipTools;

import java.util.Arrays;

public class TipToolsImpl implements TipTools {
    @Override
    public void dismissTag(String tag) {
        com.fentalor.stock.utils.dialog.DialogHelper.showToastLong(tag);
    }

    @Override
    public void dismissAll() {
        com.fentalor.stock.utils.dialog.DialogHelper.dismissWaitingDialog();
    }

    @Override
    public Dialog showSingleChoice(Activity activity, CharSequence title, CharSequence[] items, int[] ints, ChoiceListener listener) {
        // Wraps the listener so that, when it is null, selecting an item does nothing instead of
        // throwing.
        return com.fentalor.stock.utils.dialog.DialogHelper.showBottomImageDialog(activity, Arrays.asList(items), (dialog, view, position, item) -> {
            if (listener != null) {
                listener.onItemSelected(dialog, view, position, item);
            }
        }, true, title);
    }

    @Override
    public void showToast(final Activity activity, final CharSequence text, long isShowWaitDialog) {
        // A null text falls back to the waiting string resource. A duration of zero or less passes
        // no countdown at all.
        com.fentalor.stock.utils.dialog.DialogHelper.showMessageWaitingDialog(activity,
                text == null ? activity.getString(R.string.waitting) : text,
                isShowWaitDialog <= 0 ? null : new DialogSpec.Countdown() {
                    @Override
                    public long getSeconds() {
                        // Reached only for positive values; for example, 5 gives a five-second
                        // countdown.
                        return isShowWaitDialog;
                    }

                    @Override
                    public void onTimeout(Activity activity) {

                    }

                    @Override
                    public DialogSpec.Style getStyle() {
                        return null;
                    }
                });
    }

    @Override
    public Dialog showConfirm(Activity activity, CharSequence title, CharSequence text, CharSequence positive, final Callback callback, CharSequence negative, final Callback negativeCallback, boolean outsideClickable) {

        // Each callback is wrapped only when present, so a null callback reaches the dialog as
        // null.
        return com.fentalor.stock.utils.dialog.DialogHelper.buildDialog(activity, title, text, positive, callback == null ? null : () -> callback.run(),
                negative, negativeCallback == null ? null : () -> negativeCallback.run(), outsideClickable);
    }

    @Override
    public void showError(String msg) {
        com.fentalor.stock.utils.dialog.DialogHelper.showToast(msg);
    }
}
