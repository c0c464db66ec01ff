/*
 * Event bus built on a serialized PublishRelay. post may be called from any thread, and
 * subscribers receive, filtered by type, only the events posted after they subscribed. The relay
 * never completes or errors. Every subscription made through toObservable is tracked in one
 * CompositeDisposable, so destroy can cancel all of them.
 */
package com.yx.basic.common;

import androidx.annotation.Keep;

import com.yx.basic.base.contract.Destroyable;
import com.yx.basic.utils.log.AppLog;

import com.jakewharton.rxrelay3.Relay;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

@Keep
public class RxBus implements Destroyable {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final Relay<Object> mBus = com.jakewharton.rxrelay3.PublishRelay.create().toSerialized();

    private static final String TAG = "RxBus";

    RxBus() {
    }

    @Override
    public void destroy() {
        AppLog.verbose(TAG, "destroy, disposableSize: " + mCompositeDisposable.size() + " , hasObservers: " + mBus.hasObservers());
        // Disposing the composite cancels every live tracked subscription. Anything added to a
        // disposed composite is disposed at once, so a subscription made after destroy receives
        // nothing.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        AppLog.verbose(TAG, "alreday destroy hasObservers: " + mBus.hasObservers());
    }

    public void post(Object object) {
        // Subscribers run on the posting thread unless their own chain switches threads.
        mBus.accept(object);
    }

    public <T, E> Observable<T> toAutoLifecycleObservable(com.trello.rxlifecycle4.LifecycleProvider<E> eActivity, Class<T> eventType) {
        return toAutoLifecycleObservable(eActivity, eventType, null);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // Each subscription gets its own slot, so every subscribed chain remembers its own disposable. The
        // array is used because a lambda cannot reassign a local.
        return Observable.defer(() -> {
            io.reactivex.rxjava3.disposables.Disposable[] disposables = new io.reactivex.rxjava3.disposables.Disposable[1];
            return mBus.ofType(eventType)
                    .doOnSubscribe(disposable -> {
                        disposables[0] = disposable;
                        mCompositeDisposable.add(disposable);
                    })
                    .doOnDispose(() -> {
                        if (disposables[0] != null) {
                            // delete only removes the entry without disposing it, because this
                            // code runs while that subscription is already being disposed.
                            mCompositeDisposable.delete(disposables[0]);
                            disposables[0] = null;
                        }
                    });
        });
    }

    public <T, E> Observable<T> toAutoLifecycleObservable(com.trello.rxlifecycle4.LifecycleProvider<E> eActivity, Class<T> eventType, E end) {
        // With no end event, bindToLifecycle ends the stream at the lifecycle event that matches
        // the one it was subscribed in. Otherwise the stream ends at the given event.
        if (end == null) {
            return toObservable(eventType).compose(eActivity.bindToLifecycle());
        } else {
            return toObservable(eventType).compose(eActivity.bindUntilEvent(end));
        }
    }
}
