package com.fentalor.stock.constants.network;

import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer of a backend call. A result goes onNext -> handleNext -> onResponse -> handleResult -> onResult -> onData -> onSuccess, an
 * error goes onError -> onFailure -> onFailed -> handleError; subclasses override the step they
 * need.
 */
public abstract class ResponseCallback<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        handleSubscribe(d);
    }

    public void handleSubscribe(Disposable d) {
        onSubscribed(d);
    }

    public void onSubscribed(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        handleNext(t);
    }

    public void handleNext(T t) {
        onResponse(t);
    }

    public void onResponse(T t) {
        handleResult(t);
    }

    public void handleResult(T t) {
        onResult(t);
    }

    public void onResult(T t) {
        onData(t);
    }

    public void onData(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    public void onFailure(Throwable e) {
        onFailed(e);
    }

    public void onFailed(Throwable e) {
        handleError(e);
    }

    public void handleError(Throwable e) {
        AppLog.exception("ResponseCallback", e);
    }

    @Override
    public void onComplete() {
    }
}
