package com.jakewharton.rxbinding4.internal

import android.os.Looper
import androidx.annotation.RestrictTo
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/** Returns true on the main thread; otherwise reports an error to the observer and returns false.  */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal fun <T> checkMainThread(observer: Observer<T>): Boolean {
    // Returns false when called off the main looper, so callers return before touching any view.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(Disposable.empty())
        observer.onError(IllegalStateException(
            "Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true
}
