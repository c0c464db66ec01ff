/*
 * Stateless marker that makes the adapter show the divider row layout.
 */
package com.fentalor.stock.module.trade.order.adapter

class FinalStateDividerItem
