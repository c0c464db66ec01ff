package com.fentalor.stock.module.trade.bean

/**
 * 买卖盘表格实体
 */
class TradeRecord(
    val quantity: Int,
    val position: Int,
    val type: Int,
    val selected: Boolean = false,
    val title: String? = null,
    private val subtitle: String? = null,
    val level: Int = 0
) : TradeBean()
