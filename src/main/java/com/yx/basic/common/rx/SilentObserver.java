package com.yx.basic.common.rx;

import f.a.s.a.h_2;
import f.a.s.b.c_2;

/**
 * Every callback is empty, so a(Throwable) drops errors without logging.
 */
public class SilentObserver<T> implements h_2<T> {
    @Override
    public void e(c_2 d) {

    }

    @Override
    public void a(Throwable e) {

    }

    @Override
    public void b() {

    }

    @Override
    public void onSuccess(T o) {

    }
}
