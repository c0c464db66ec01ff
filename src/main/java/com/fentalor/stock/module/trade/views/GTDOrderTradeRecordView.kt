/*
 * Custom ConstraintLayout whose only work is inflating its trade-record layout into itself when
 * constructed.
 */
package com.fentalor.stock.module.trade.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.fentalor.stock.databinding.OrderDetailGtdTradeRecordBinding

class GTDOrderTradeRecordView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    /**
     * Passing this as the parent places the inflated views directly inside this layout.
     */
    private val binding: OrderDetailGtdTradeRecordBinding =
        OrderDetailGtdTradeRecordBinding.inflate(LayoutInflater.from(context), this)
}
