/*
 * Keeps three per-user boolean view flags (hide assets, fold assets and a dot state). Each flag
 * starts from shared preferences, and the block passed to MarkLiveData writes every non-null value
 * back under the same key. A key is a prefix plus the current user's uid, and the uid is read
 * again on every write. The defaults are false, true and false.
 */
package com.fentalor.stock.module.trade.hold.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.utils.livedata.MarkLiveData
import com.yx.basic.common.SingleManager
import com.yx.basic.util.SharedPrefsHolder

open class AssetsStateModel : ViewModel() {
    private val hidePrefix = "assets_hide_"
    private val foldPrefix = "assets_fold_"
    private val dotPrefix = "fund_dot_"

    val mHideAsset: MutableLiveData<Boolean> = MarkLiveData(
        SharedPrefsHolder.getSharedPrefs().getBooleanOrDefault("$hidePrefix${SingleManager.getUserInfo().uid}", false)
    ) {
        if (it != null) SharedPrefsHolder.getSharedPrefs().putBoolean2("$hidePrefix${SingleManager.getUserInfo().uid}", it)
    }

    val mFoldAsset: MutableLiveData<Boolean> = MarkLiveData(
        SharedPrefsHolder.getSharedPrefs().getBooleanOrDefault("$foldPrefix${SingleManager.getUserInfo().uid}", true)
    ) {
        if (it != null) SharedPrefsHolder.getSharedPrefs().putBoolean2("$foldPrefix${SingleManager.getUserInfo().uid}", it)
    }

    private val dotState: MutableLiveData<Boolean> = MarkLiveData(
        SharedPrefsHolder.getSharedPrefs().getBooleanOrDefault("$dotPrefix${SingleManager.getUserInfo().uid}", false)
    ) {
        if (it != null) SharedPrefsHolder.getSharedPrefs().putBoolean2("$dotPrefix${SingleManager.getUserInfo().uid}", it)
    }
}
