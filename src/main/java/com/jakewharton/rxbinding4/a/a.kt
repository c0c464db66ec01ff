package com.jakewharton.rxbinding4.a

import android.os.Looper
import androidx.annotation.RestrictTo
import f.a.s.a.p
import f.a.s.b.b_2

/** Returns true on the main thread; otherwise reports an error to the observer and returns false.  */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal fun <T> a(observer: p<T>): Boolean {
    // Returns false when called off the main looper, so callers return before touching any view.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.e(b_2.b())
        observer.a(IllegalStateException(
            "Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true
}
