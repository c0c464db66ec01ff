/*
 * Turns clicks on one view into an Observable that emits Unit for each click. Each subscription
 * installs a Listener as the view's click listener. The same Listener is the subscriber's
 * Disposable, and disposing it clears the view's listener. Subscribing off the main thread
 * delivers an error and installs nothing.
 */
package com.jakewharton.rxbinding4.view

import android.view.View
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.android.MainThreadDisposable

internal class ViewClickObservable(private val view: View) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!com.jakewharton.rxbinding4.internal.checkMainThread(observer)) {
            return
        }
        val listener = Listener(view, observer)
        // onSubscribe comes before the listener is attached, so the observer can dispose before
        // any click arrives.
        observer.onSubscribe(listener)
        view.setOnClickListener(listener)
    }

    private class Listener(
        private val view: View,
        private val observer: Observer<in Unit>,
    ) : MainThreadDisposable(), View.OnClickListener {
        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            // Drops clicks that arrive after disposal but before the listener is cleared.
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }

}
