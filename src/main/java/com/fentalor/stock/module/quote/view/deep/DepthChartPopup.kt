/*
 * Shows the depth-chart quantity popup as a rounded bubble next to an anchor view. It decides from
 * the space left under the anchor whether to open above it, with the arrow pointing down, or below
 * it, with the arrow pointing up.
 */
package com.fentalor.stock.module.quote.view.deep

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import com.fentalor.stock.module.quote.stockquote.views.QuantityPopupWindow
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow
import com.fentalor.stock.views.bubble.BubbleArrowPosition
import com.yx.basic.util.UIUtil

class DepthChartPopup (
    context: Context, selectedValue: Int,
    listener: RecyclerPopupWindow.OnItemSelectedListener<Int>
) : QuantityPopupWindow(
    context, selectedValue, listener) {

    init {
        // Rounds the bubble's corners by 8dp, on top of the QuantityPopupWindow setup.
        mBubbleLayout.setCornerRadius(UIUtil.dpToPx(8f))
    }

    override fun showAsDropDown(anchor: View?) {

        if (anchor == null) {
            return
        }


        if (dimBackground) {
            UIUtil.setWindowAlpha(contentView.context as Activity, 0.8f)
        }

        val anchorWidth = anchor.width
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)

        // The space under the anchor is computed as UIUtil.getScreenWidth minus the navigation bar
        // height, the anchor's height and the anchor's top y. It is then compared with the popup's
        // calculated height.
        val anchorToBottom = UIUtil.getScreenWidth(anchor.context) -
                UIUtil.getNavigationBarHeight(anchor.context as Activity) -
                anchor.height - location[1]

        val calculateHeight: Int = calculateHeight(anchor.context)

        val xOffset: Int
        if (anchorToBottom <= calculateHeight) {
            mBubbleLayout.setArrowDirection(BubbleArrowPosition.BOTTOM_RIGHT)
            // Centres the bubble, including a shadow on each side, on the anchor. For example,
            // with anchor width 100, popup width 200 and shadow 4, x = left + (100 - 208) / 2 =
            // left - 54.
            xOffset = location[0] + (anchorWidth - (getPopupWidth(anchor.context) +
                    mBubbleLayout.shadowSize * 2)) / 2
            val yOffset: Int = -calculateHeight - UIUtil.dpToPx(5f)
            super.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, location[1] + yOffset)

        } else {
            mBubbleLayout.setArrowDirection(BubbleArrowPosition.TOP_RIGHT)
            // Combines the anchor's half-width, the popup width, the shadow, the arrow position
            // and half the arrow width, then truncates to Int.
            xOffset = (anchorWidth / 2 - getPopupWidth(anchor.context) + mBubbleLayout.shadowSize +
                mBubbleLayout.arrowPosition + mBubbleLayout.arrowWidth / 2).toInt()
            super.showAsDropDown(anchor, xOffset, UIUtil.dpToPx(2f))
        }

    }
}
