/*
 * Binding adapter: android:drawableTop takes a resource id and clears the other three compound
 * drawables.
 */
package com.fentalor.stock.utils

import android.widget.TextView
import androidx.databinding.BindingAdapter

object TextViewBindings {
    @BindingAdapter("android:drawableTop")
    @JvmStatic
    fun setDrawableTop(tv: TextView, resId: Int) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
    }
}
