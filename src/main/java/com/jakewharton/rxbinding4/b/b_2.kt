package com.jakewharton.rxbinding4.b

import android.view.View
import androidx.annotation.CheckResult
import f.a.s.a.k_2

/**
 * Create an observable of click events on `view`.
 *
 *
 *  *Warning:* The created observable uses [View.setOnClickListener] to observe
 * clicks. Only one observable can be used for a view at a time.
 *
 */
@CheckResult
fun View.clicks(): k_2<Unit> = c_2(this)
