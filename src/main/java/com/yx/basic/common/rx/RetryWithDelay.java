/*
 * Retry handler for retryWhen: each upstream error is mapped either to a timer, whose emission
 * resubscribes upstream after delayMillis, or to that same error, which ends the retries.
 */
package com.yx.basic.common.rx;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int delayMillis;
    /**
     * Counts every error seen by this instance and is never reset, so reusing one instance across
     * subscriptions shares the retry budget.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> objectObservable) {
        return objectObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Throwable {
                return retryDelay(throwable);
            }
        });
    }

    private ObservableSource retryDelay(Throwable target) throws Throwable {
        // Incremented before the compare. With maxRetries 3, calls 1–3 take the delay branch and
        // the 4th returns Observable.error(target). maxRetries 0 never delays.
        if (++retryCount <= maxRetries) {
            // The timer emits once after delayMillis, which triggers one resubscription.
            return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
        }
        return Observable.error(target);
    }
}
