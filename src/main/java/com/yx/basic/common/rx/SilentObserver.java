/*
 * MaybeObserver whose callbacks all do nothing, so the success value, completion and any error are
 * discarded without logging.
 */
package com.yx.basic.common.rx;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public class SilentObserver<T> implements MaybeObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(T o) {

    }
}
