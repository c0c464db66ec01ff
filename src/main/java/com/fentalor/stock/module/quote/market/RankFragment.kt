/*
 * Base for the rank tabs: onCreate subscribes to RefreshEvent on the app Rx bus until DESTROY and
 * calls refreshData only while the fragment is visible, so hidden tabs ignore refreshes.
 * keepViewOnDestroy returns true for every subclass.
 */
package com.fentalor.stock.module.quote.market

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.fentalor.stock.bean.event.RefreshEvent
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager

abstract class RankFragment<T : ViewBinding> : BaseBindFragment<T>() {

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SingleManager.getRxBus().toAutoLifecycleObservable(this, RefreshEvent::class.java,
            FragmentEvent.DESTROY).subscribe {
            if (isVisibleState()){
                refreshData()
            }
        }
    }

    abstract fun refreshData()
    override fun keepViewOnDestroy(): Boolean = true

}
