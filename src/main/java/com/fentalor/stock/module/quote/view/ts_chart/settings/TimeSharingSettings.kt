/*
 * Persists one local display flag for the time-sharing chart, whether the average-price line is
 * drawn, in an MmkvStore file, and reads true until a value has been written.
 */
package com.fentalor.stock.module.quote.view.ts_chart.settings

import com.yx.basic.common.MmkvStore

/**
 * 分时图显示设置存储（本地不通过接口拉取）
 */
object TimeSharingSettings {
    private const val KEY_PRICE_AVG_LINE = "key_time_sharing_price_avg"

    private val store: MmkvStore = MmkvStore("time_sharing_settings")

    /**
     * 是否显示均价线，默认显示（true）
     */
    fun isPriceAvgEnabled(): Boolean {
        return store.getBooleanOrDefault(KEY_PRICE_AVG_LINE, true)
    }

    fun setPriceAvgEnabled(enabled: Boolean) {
        store.putBoolean(KEY_PRICE_AVG_LINE, enabled)
    }
}
