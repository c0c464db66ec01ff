package com.fentalor.stock.bean.market

import android.view.View
import androidx.annotation.Keep
import com.yx.basic.common.listener.OnItemClickListener

/**
 * @description : market页面 入口模块单个入口
 */
@Keep
data class ModuleEntranceItem @JvmOverloads constructor(
    var moduleName: String,
    val icon: String,//图片地址
    val jumpMethod: Int,//跳转地址类型
    val jumpAddress: String,//跳转地址
    val clickListener: View.OnClickListener,
    val iconResId: Int? = null,
    var showNewMsg: Boolean = false,
    val mBlock2: OnItemClickListener<Int, View>? = null
)
