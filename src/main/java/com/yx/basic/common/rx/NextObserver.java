package com.yx.basic.common.rx;

import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class NextObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribed(d);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {
        handleNext(t);
    }

    /** Called on every item (onNext); by default hands the item to onResponse. */
    public void handleNext(T t) {
        onResponse(t);
    }

    /** Called with the Disposable when subscribed (onSubscribe). */
    public void onSubscribed(Disposable d) {
    }

    /** Called on every item (onNext); by default hands the item to onData. */
    public void onResponse(T t) {
        onData(t);
    }

    /** Called on every item through onResponse; by default hands the item to onReceive. */
    public void onData(T t) {
        onReceive(t);
    }

    /** Called on every item through onData. */
    public void onReceive(T t) {
        onResult(t);
    }

    /** Called on every item through onReceive. */
    public void onResult(T t) {
        onSuccess(t);
    }

    /** Called on every item through onResult. */
    public void onSuccess(T t) {
    }

    /** Called on error (onError). */
    public void onFailure(Throwable e) {
        // Errors are only logged; no tip is shown.
        AppLog.exception("NextObserver", e);
    }
}
