/*
 * Tip and dialog operations obtained through SingleManager; the rx helpers use showToast and
 * dismissAll for loading tips and showError for failed network calls.
 */
package com.yx.basic.common.tip;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public interface TipTools {

    interface ChoiceListener {
        void onItemSelected(Dialog dialog, View view, int position, CharSequence item);
    }


    interface Callback {
        void run();
    }

    /**
     * LoadingTransformer calls this with null text when its message is empty and with a duration
     * of 0.
     */
    void showToast(Activity activity, CharSequence text, long duration);

    void showError(String msg);

    Dialog showConfirm(Activity activity, CharSequence title,
                       final CharSequence text, CharSequence btnText1,
                       final Callback clickCallback1, CharSequence btnText2,
                       final Callback clickCallback2, boolean outsideClickable);

    void dismissTag(String tag);

    void dismissAll();

    Dialog showSingleChoice(Activity activity, CharSequence title,
                            final CharSequence[] items, int[] index, ChoiceListener listener);

}
