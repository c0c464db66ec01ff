package com.yx.basic.common.rx;

import f.a.s.a.k_2;
import f.a.s.a.n;
import f.a.s.d.e_2;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements e_2<k_2<? extends Throwable>, k_2<?>> {

    private final int maxRetries;
    private final int delayMillis;
    /**
     * Never reset, so one instance allows maxRetries in total across every subscription that uses
     * it.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public k_2<?> apply(k_2<? extends Throwable> objectObservable) {
        return objectObservable.K(new e_2<Throwable, n<?>>() {
            @Override
            public n<?> apply(Throwable throwable) throws Throwable {
                return retryDelay(throwable);
            }
        });
    }

    private n retryDelay(Throwable target) throws Throwable {
        // Incremented before the compare. With maxRetries 3, calls 1–3 take the delay branch and
        // the 4th returns k_2.H(target). maxRetries 0 never delays.
        if (++retryCount <= maxRetries) {
            return k_2.C0(delayMillis, TimeUnit.MILLISECONDS);
        }
        return k_2.H(target);
    }
}
