package com.yx.basic.common;

import androidx.annotation.Keep;

import com.yx.basic.base.contract.Destroyable;
import com.yx.basic.utils.log.AppLog;

import d.c.a.c_2;

import f.a.s.a.k_2;
import f.a.s.b.a;

/**
 * Shared event bus. SingleManager creates it through the package-private constructor and calls
 * destroy() on release or when the entry is replaced.
 */
@Keep
public class RxBus implements Destroyable {

    private final a mCompositeDisposable = new a();
    private final c_2<Object> mBus = d.c.a.b_2.O0().M0();

    private static final String TAG = "RxBus";

    RxBus() {
    }

    @Override
    public void destroy() {
        AppLog.verbose(TAG, "destroy, disposableSize: " + mCompositeDisposable.f() + " , hasObservers: " + mBus.L0());
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        AppLog.verbose(TAG, "alreday destroy hasObservers: " + mBus.L0());
    }

    public void post(Object object) {
        mBus.accept(object);
    }

    public <T, E> k_2<T> toAutoLifecycleObservable(d.e.a.b_2<E> eActivity, Class<T> eventType) {
        return toAutoLifecycleObservable(eActivity, eventType, null);
    }

    public <T> k_2<T> toObservable(Class<T> eventType) {
        // Each call gets its own slot, so every returned chain remembers its own disposable. The
        // array is used because a lambda cannot reassign a local.
        f.a.s.b.c_2[] disposables = new f.a.s.b.c_2[1];
        return mBus.d0(eventType)
                .D(disposable -> {
                    disposables[0] = disposable;
                    mCompositeDisposable.b(disposable);
                })
                .z(() -> {
                    // The null check makes removal happen at most once per stored disposable, even
                    // if this callback runs again.
                    if (disposables[0] != null) {
                        mCompositeDisposable.c(disposables[0]);
                        disposables[0] = null;
                    }
                });
    }

    public <T, E> k_2<T> toAutoLifecycleObservable(d.e.a.b_2<E> eActivity, Class<T> eventType, E end) {
        if (end == null) {
            return toObservable(eventType).p(eActivity.F());
        } else {
            return toObservable(eventType).p(eActivity.E(end));
        }
    }
}
