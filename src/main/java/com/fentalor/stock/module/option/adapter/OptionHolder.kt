/*
 * A view holder that looks up every view in an option chain row once, by id, when it is built, so
 * binding code can set them directly. It holds no data and has no binding logic of its own.
 */
package com.fentalor.stock.module.option.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R

/**
 * 期权链ui
 */
class OptionHolder(view: View): RecyclerView.ViewHolder(view) {
    //行权价
    val strikeText: TextView = view.findViewById(R.id.option_strike_price)
    //ca
    val caFlagView: View = itemView.findViewById(R.id.tv_ca_flag)
    //未平仓
    val openCountText: TextView = view.findViewById(R.id.option_open_count)
    val volumeText: TextView = view.findViewById(R.id.option_volume)
    val moreText: TextView = view.findViewById(R.id.option_more)
    val topText:TextView = view.findViewById(R.id.option_top_tv)
    val directionIcon:ImageView = view.findViewById(R.id.direction_iv)
    val bottomLeftText: TextView = view.findViewById(R.id.option_bottom_left_tv)
    val bottomRightText: TextView = view.findViewById(R.id.option_bottom_right_tv)
    /**
     * The order is top, bottom-left, bottom-right. It lets code apply one setting to all three
     * labels in a single loop.
     */
    val textViews = arrayOf( topText,bottomLeftText, bottomRightText)

}
