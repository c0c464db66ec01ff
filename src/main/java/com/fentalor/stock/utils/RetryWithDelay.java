/*
 * Retry policy for an RxJava error stream, in the shape retryWhen expects. Each upstream error is
 * mapped either to a timer emission, which triggers a resubscription after retryDelayMillis, or to
 * the error itself, which ends the sequence.
 */
package com.fentalor.stock.utils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

// Retries up to maxRetries times, waiting retryDelayMillis before each retry.
public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;

    private final int retryDelayMillis;
    /**
     * Counted per instance and never reset, so reusing one instance across streams shares the
     * retry budget.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelay;
    }

    private ObservableSource retryOrFail(Throwable throwable) throws Throwable {
        int attempt = this.retryCount + 1;
        this.retryCount = attempt;
        // With maxRetries 3, errors one to three wait and retry, and the fourth error is passed
        // on.
        return attempt <= this.maxRetries ? Observable.timer(this.retryDelayMillis, TimeUnit.MILLISECONDS) : Observable.error(throwable);
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(throwable -> retryOrFail(throwable));
    }
}
