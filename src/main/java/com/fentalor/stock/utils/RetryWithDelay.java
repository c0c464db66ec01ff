package com.fentalor.stock.utils;

import f.a.s.a.k_2;
import f.a.s.a.n;
import f.a.s.d.e_2;

import java.util.concurrent.TimeUnit;

// Retries up to maxRetries times, waiting retryDelayMillis before each retry.
public class RetryWithDelay implements e_2<k_2<? extends Throwable>, k_2<?>> {

    private final int maxRetries;

    private final int retryDelayMillis;
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelay;
    }

    /**
     * Runs once per error.
     */
    private n retryOrFail(Throwable throwable) throws Throwable {
        int attempt = this.retryCount + 1;
        this.retryCount = attempt;
        return attempt <= this.maxRetries ? k_2.C0(this.retryDelayMillis, TimeUnit.MILLISECONDS) : k_2.H(throwable);
    }

    @Override
    public k_2<?> apply(k_2<? extends Throwable> errors) {
        return errors.K(throwable -> retryOrFail(throwable));
    }
}
