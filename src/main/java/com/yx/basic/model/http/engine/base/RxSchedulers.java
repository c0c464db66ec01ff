package com.yx.basic.model.http.engine.base;

import f.a.s.a.o;
import f.a.s.i.Schedulers;

import io.reactivex.rxjava3.android.d.AndroidSchedulers;

public class RxSchedulers {

    /**
     * Type-preserving transformer, so observe hands back the same k_2<T> type it received.
     */
    public static <T> o<T, T> applySchedulers() {
        return observable -> observable
                .u0(Schedulers.c())
                .b0(AndroidSchedulers.d());
    }
}
