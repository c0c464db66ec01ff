package com.yx.basic.common.rx;

import f.a.s.a.t;
import f.a.s.b.c_2;

/**
 * Abstract, yet every callback is empty; a(Throwable) ignores its error.
 */
public abstract class SilentSingleObserver<T> implements t<T> {
    @Override
    public void e(c_2 d) {

    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void a(Throwable e) {

    }
}
