/*
 * Holds one market entrance entry: Int title and icon plus two optional click handlers, a plain
 * View listener and an item listener.
 */
package com.fentalor.stock.bean.market

import android.view.View
import com.yx.basic.common.listener.OnItemClickListener

data class MarketEntranceItem2(
        val title: Int,
        val icon: Int,
        val clickListener: View.OnClickListener?,
        val block2: OnItemClickListener<Int, View>?
) {
    /**
     * The printed text names the class MarketEntranceItem and the block2 field mBlock2, not their
     * declared names.
     */
    override fun toString(): String =
            "MarketEntranceItem(title=$title, icon=$icon, clickListener=$clickListener, mBlock2=$block2)"
}
