/*
 * Stateless marker whose presence in the adapter's list selects the empty-state row layout.
 */
package com.fentalor.stock.module.trade.order.adapter

class EmptyItem
