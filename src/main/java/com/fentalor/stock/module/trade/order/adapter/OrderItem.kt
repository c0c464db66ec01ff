/*
 * Holds one order row's display state: fixed texts with their colors, an optional status icon
 * resource and flag drawable, plus mutable fields for the placeholder flag, divider lines, date
 * marker and tap callbacks. The val fields are set once at construction, while the var fields can
 * be reassigned on an existing instance.
 */
package com.fentalor.stock.module.trade.order.adapter

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * As a data class, equals compares every constructor property, and the callback lambdas compare by
 * reference, so rows holding different lambda instances are unequal even when all texts match.
 */
data class OrderItem(
    val isMainOrder: Boolean,
    val isActive: Boolean,
    val stockName: String?,
    val orderTime: String,
    val entrustPrice: String,
    val tradedAvgPrice: String,
    val entrustQty: String,
    val tradedQty: String,
    val statusName: String,
    val directionText: String,

    @ColorInt
    val stockNameColor: Int,
    @ColorInt
    val orderTimeColor: Int,
    @ColorInt
    val entrustPriceColor: Int,
    @ColorInt
    val tradedAvgPriceColor: Int,
    @ColorInt
    val entrustQtyColor: Int,
    @ColorInt
    val tradedQtyColor: Int,
    @ColorInt
    val statusNameColor: Int,
    @ColorInt
    val directionColor: Int,

    @DrawableRes
    val statusDrawableEnd: Int?,

    val plateFlag: Drawable?,

    var flag: OrderPlaceholderItem?,

    var isShowTopLine: Boolean,
    var isShowBottomLine: Boolean,

    var isShowDateText: Boolean,
    @DrawableRes
    var dotResId: Int?,
    var dateText: String?,

    var quoteAction: (() -> Unit)?,
    var modifyAction: (() -> Unit)?,
    var cancelAction: (() -> Unit)?,
    var tradeAction: (() -> Unit)?,
    var detailAction: (() -> Unit)?,
    var shareAction: (() -> Unit)?,
    var statusAction: (() -> Unit)?,
    var itemClickAction: (() -> Unit)?,
)
