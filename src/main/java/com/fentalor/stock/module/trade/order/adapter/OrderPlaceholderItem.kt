package com.fentalor.stock.module.trade.order.adapter

/**
 * Declares a stateless marker type with no members.
 */
class OrderPlaceholderItem
