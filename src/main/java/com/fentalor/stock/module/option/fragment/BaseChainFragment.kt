/*
 * Gives chain fragments a shared hook: subclasses override applyChain, and updateChain routes
 * two-value updates into it.
 */
package com.fentalor.stock.module.option.fragment

import androidx.viewbinding.ViewBinding
import com.yx.basic.base.BaseBindFragment

/**
 * 期权链 Fragment 的统一基类。
 */
abstract class BaseChainFragment<T : ViewBinding> : BaseBindFragment<T>() {

    /** 状态标记，默认为 true。 */
    var enabled: Boolean = true

    /**
     * 基类默认实现什么都不做，子类按需覆写。
     */
    protected open fun applyChain(newPrimary: Int, prevPrimary: Int, newSecondary: Int?) {}

    /**
     * 转发到 [applyChain]，第三个参数固定传 0。
     */
    protected fun updateChain(newPrimary: Int, prevPrimary: Int) {
        // Overrides always get a non-null secondary on this path, so null can only arrive through
        // direct applyChain calls.
        applyChain(newPrimary, prevPrimary, 0)
    }

    companion object
}
