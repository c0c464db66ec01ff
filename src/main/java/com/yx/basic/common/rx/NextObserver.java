package com.yx.basic.common.rx;

import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class NextObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged; no tip is shown.
        AppLog.exception("NextObserver", e);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {

    }
}
