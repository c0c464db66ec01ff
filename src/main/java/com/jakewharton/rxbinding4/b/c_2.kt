package com.jakewharton.rxbinding4.b

import android.view.View
import f.a.s.a.k_2
import f.a.s.a.p
import io.reactivex.rxjava3.android.b_2

internal class c_2(private val view: View) : k_2<Unit>() {

    override fun t0(observer: p<in Unit>) {
        if (!com.jakewharton.rxbinding4.a.a(observer)) {
            return
        }
        // setOnClickListener keeps one listener, so a new subscription on the same view replaces
        // the previous one.
        val listener = a(view, observer)
        observer.e(listener)
        view.setOnClickListener(listener)
    }

    private class a(
        private val view: View,
        private val observer: p<in Unit>,
    ) : b_2(), View.OnClickListener {
        /**
         * Clears the view's click listener when this listener is disposed.
         */
        override fun a() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            // Clicks that arrive after disposal are dropped.
            if (!isDisposed) {
                observer.c(Unit)
            }
        }
    }

}
