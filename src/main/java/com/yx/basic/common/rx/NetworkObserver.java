/*
 * Observer base for network calls that logs every error and shows the constructor's tipText
 * through the shared TipTools. All other callbacks are empty, so subclasses override onNext or
 * onComplete to use results.
 */
package com.yx.basic.common.rx;

import com.yx.basic.common.SingleManager;
import com.yx.basic.common.exception.AuthExpiredException;
import com.yx.basic.common.tip.TipTools;
import com.yx.basic.model.http.engine.exception.NetworkNotConnectedException;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class NetworkObserver<T> implements Observer<T> {

    protected String tipText;

    public NetworkObserver(String tipText) {
        this.tipText = tipText;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        // Logging happens before the TipTools null check, so errors are logged even when no tip
        // can be shown.
        AppLog.exception("NetworkObserver", e);
        TipTools tipTools = SingleManager.getTipTools();
        if (tipTools == null) {
            return;
        }
        // Every branch but AuthExpiredException shows the same tipText; an expired-auth error is
        // only logged.
        if (e instanceof NetworkNotConnectedException) {
            tipTools.showError(tipText);
        } else if (e instanceof ConnectException) {
            tipTools.showError(tipText);
        } else if (e instanceof SocketTimeoutException) {
            tipTools.showError(tipText);
        } else if (e instanceof AuthExpiredException) {
            // nothing to do
        } else {
            tipTools.showError(tipText);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {

    }

}
