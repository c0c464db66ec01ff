package com.jakewharton.rxbinding4.view

import android.view.View
import androidx.annotation.CheckResult
import io.reactivex.rxjava3.core.Observable

/**
 * Create an observable of click events on `view`.
 *
 *
 *  *Warning:* The created observable uses [View.setOnClickListener] to observe
 * clicks. Only one observable can be used for a view at a time.
 *
 */
@CheckResult
fun View.clicks(): Observable<Unit> = ViewClickObservable(this)
