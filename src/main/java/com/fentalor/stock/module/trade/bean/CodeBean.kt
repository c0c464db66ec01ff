/*
 * TradeBean subtype that carries only a single integer code.
 */
package com.fentalor.stock.module.trade.bean

class CodeBean(val code: Int) : TradeBean()
