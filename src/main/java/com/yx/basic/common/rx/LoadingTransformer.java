/*
 * Wraps an Observable so a tip is shown through the shared TipTools when it is subscribed and
 * dismissed once it terminates or is disposed. apply calls showDelayedTip at subscription, delays
 * emissions by delayMillis, moves them to the Android main thread, and posts dismissAll through
 * the shared handler in doFinally. showDelayedTip shows the toast inline when already on the main
 * thread and otherwise posts showTip to the handler. A null TipTools skips both showing and
 * dismissing.
 */
package com.yx.basic.common.rx;

import android.app.Activity;
import android.text.TextUtils;

import com.yx.basic.common.SingleManager;
import com.yx.basic.common.tip.TipTools;
import com.yx.basic.util.AppInfo;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class LoadingTransformer<T> implements ObservableTransformer<T, T> {

    private String message;
    private Activity activity;
    /**
     * Fixed at 300 ms; no shown code changes it.
     */
    private long delayMillis = 300;

    public LoadingTransformer(Activity activity) {
        this.activity = activity;
    }

    public LoadingTransformer(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public Observable<T> apply(Observable<T> upstream) {
        // The tip appears at subscribe time, not after the delay; the delay applies to upstream
        // items, so each one reaches the main thread at least 300 ms after it was emitted.
        return upstream.doOnSubscribe(disposable -> showDelayedTip(disposable)).delay(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> SingleManager.getHandlerTools().post(new Runnable() {
                    @Override
                    public void run() {
                        TipTools tipTools = SingleManager.getTipTools();
                        if (tipTools == null) {
                            return;
                        }
                        tipTools.dismissAll();
                    }
                }));
    }

    private void showDelayedTip(Disposable disposable) throws Throwable {
        TipTools tipTools = SingleManager.getTipTools();
        if (tipTools == null) {
            return;
        }
        if (AppInfo.isMainThread()) {
            // An empty or null message passes null text to showToast, and the duration is 0 in
            // both branches.
            if (TextUtils.isEmpty(message)) {
                tipTools.showToast(activity, null, 0);
            } else {
                tipTools.showToast(activity, this.message, 0);
            }
        } else {
            SingleManager.getHandlerTools().post(new Runnable() {
                @Override
                public void run() {
                    showTip(tipTools);
                }
            });
        }
    }

    private void showTip(TipTools tipTools) {
        if (TextUtils.isEmpty(message)) {
            tipTools.showToast(activity, null, 0);
        } else {
            tipTools.showToast(activity, this.message, 0);
        }

    }
}
