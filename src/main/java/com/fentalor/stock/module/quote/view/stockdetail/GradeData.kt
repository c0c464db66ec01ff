package com.fentalor.stock.module.quote.view.stockdetail

/**
 * One side of an order-book level as last shown: whether it is the bid (buy) side, its price and
 * its size. Kept between quotes so a changed size at the same price can be shown as a change.
 */
data class GradeData(val isBuy: Boolean, val price: Double, val vol: Long)
