/*
 * Fragment state pager adapter whose saved state is always null and whose restore ignores its
 * input, so page fragment state is not kept.
 */
package com.fentalor.stock.views.adapter

import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class NoStorePageAdapter @JvmOverloads constructor(fm: FragmentManager, behavior: Int = 0) : FragmentStatePagerAdapter(fm, behavior) {

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    override fun saveState(): Parcelable? = null
}
