package com.yx.basic.common.rx;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Abstract, yet every callback is empty; a(Throwable) ignores its error.
 */
public abstract class SilentSingleObserver<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {
        onSubscribed(d);
    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    /** Called with the Disposable when subscribed (onSubscribe). */
    public void onSubscribed(Disposable d) {
    }

    /** Called on error (onError); the error is ignored. */
    public void onFailure(Throwable e) {
    }
}
