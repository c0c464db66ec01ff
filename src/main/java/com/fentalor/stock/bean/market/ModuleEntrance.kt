package com.fentalor.stock.bean.market

import androidx.annotation.Keep

/**
 * @description : 市场页面 模块入口栏
 */
@Keep
data class ModuleEntrance(
    var entrancePageList: List<ModuleEntrancePage>,//入口页面
    var pageIndex: Int//当前显示的入口页坐标
) : MarketHeaderItem()
