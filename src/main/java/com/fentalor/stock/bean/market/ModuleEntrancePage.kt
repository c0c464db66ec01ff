package com.fentalor.stock.bean.market

import androidx.annotation.Keep

/**
 * @description :模块入口栏单个页面
 */
@Keep
data class ModuleEntrancePage(
    val entranceItemList: List<ModuleEntranceItem>
) : MarketHeaderItem()
