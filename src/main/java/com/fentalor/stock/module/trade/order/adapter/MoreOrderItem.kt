/*
 * Carries the callback that the "more" row runs when the row is clicked.
 */
package com.fentalor.stock.module.trade.order.adapter

data class MoreOrderItem(val clickAction: () -> Unit)
