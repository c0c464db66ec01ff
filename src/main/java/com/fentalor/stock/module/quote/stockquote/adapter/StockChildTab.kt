package com.fentalor.stock.module.quote.stockquote.adapter

/**
 * 股票子页签
 */
data class StockChildTab(
    val type: Int, // Tab 类型
    var inflated: Boolean // 该 Tab 是否初始化过;
) {
    /** A tab is shown (and its page enabled) once its view has been inflated. */
    var visible: Boolean
        get() = inflated
        set(value) {
            inflated = value
        }

    val enabled: Boolean get() = inflated

    fun isVisible(): Boolean = inflated
}
