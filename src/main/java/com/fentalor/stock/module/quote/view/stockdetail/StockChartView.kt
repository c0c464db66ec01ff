package com.fentalor.stock.module.quote.view.stockdetail

import android.content.Context
import android.util.AttributeSet
import com.fentalor.stock.module.quote.stockquote.port.ChartsPortLayout

/**
 * The detail's portrait chart (time-sharing and K-line with their tabs) under the name the common
 * quote layout (stock_quote_common_layout) places it by.
 */
class StockChartView(context: Context, attrs: AttributeSet?) : ChartsPortLayout(context, attrs)
