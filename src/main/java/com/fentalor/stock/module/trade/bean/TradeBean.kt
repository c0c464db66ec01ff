/*
 * Empty open base class that CodeBean and TradeRecord extend.
 */
package com.fentalor.stock.module.trade.bean

open class TradeBean
