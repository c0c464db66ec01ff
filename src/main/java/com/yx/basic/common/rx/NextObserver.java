package com.yx.basic.common.rx;

import com.yx.basic.utils.log.AppLog;

import f.a.s.a.p;
import f.a.s.b.c_2;

public abstract class NextObserver<T> implements p<T> {

    @Override
    public void e(c_2 d) {

    }

    @Override
    public void a(Throwable e) {
        // Errors are only logged; no tip is shown.
        AppLog.exception("NextObserver", e);
    }

    @Override
    public void b() {

    }

    @Override
    public void c(T t) {

    }
}
