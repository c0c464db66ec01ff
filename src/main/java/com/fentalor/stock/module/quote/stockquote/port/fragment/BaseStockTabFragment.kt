/*
 * A tab page that first tries to reuse a view cached by its parent StockDetailFragment under the
 * key from getTabKey, running initView on the cached view and skipping inflation; without a cached
 * view it creates one normally.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment
import com.yx.basic.base.BaseFragment
import com.yx.basic.utils.log.AppLog

abstract class BaseStockTabFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null parent skips the cache, but a parent of any other fragment type fails this cast.
        var vp2Fragment: StockDetailFragment? = parentFragment as StockDetailFragment?
        if (vp2Fragment != null) {
            var viewCache = vp2Fragment.getViewCache().getViewMap()
            // Each tab subclass needs a distinct key, or tabs would receive each other's cached
            // views.
            var view = viewCache.get(getTabKey())
            if (view != null) {
                AppLog.debug(TAG, "onCreateView:复用视图,子tab缓冲池:$viewCache")
                initView(view)
                return view
            }
        }
        AppLog.debug(TAG, "onCreateView:新建视图")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    abstract fun getTabKey(): Int
}
