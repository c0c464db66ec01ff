/*
 * Builds one row per reason text, and on a tap sends that reason as feedback for the stored news
 * id, tells the listener to drop the row, and closes. setNewsId and setInverseList must be called
 * before the popup is shown, because a tap with no id does nothing at all.
 */
package com.fentalor.stock.module.information.views

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import com.fentalor.stock.R
import com.fentalor.stock.module.information.api.InformationLoader
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.UIUtil

/**
 * Drop-down of a news row: one entry per reason the user may give for not wanting the item. A
 * chosen reason is sent as feedback and the row is removed from the list.
 */
class NewsMoreMenu(private val context: Context) : PopupWindow(context) {
    private val content = LinearLayout(context)
    private var newsId: String? = null
    private var onRemoveListener: Consumer<String>? = null

    init {
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside-touchable together with focusable lets a tap elsewhere or the back key close the
        // popup.
        isOutsideTouchable = true
        isFocusable = true
    }

    fun setNewsId(newsId: String?) {
        this.newsId = newsId
    }

    fun setInverseList(reasons: List<String>?) {
        // Clears the rows of the previous news item so that reusing the menu never stacks reasons;
        // a null list leaves the menu empty.
        content.removeAllViews()
        reasons?.forEach { reason ->
            val item = TextView(context)
            item.text = reason
            val padding = UIUtil.dpToPx(12f)
            item.setPadding(padding, padding, padding, padding)
            item.setOnClickListener { sendFeedback(reason) }
            content.addView(item)
        }
    }

    fun setOnRemoveListener(listener: Consumer<String>) {
        onRemoveListener = listener
    }

    private fun sendFeedback(reason: String) {
        val id = newsId ?: return
        // The request goes out with an empty observer and the row is removed at once, without
        // waiting for the request's result.
        InformationLoader().newsFeedback(id, listOf(reason)).subscribe(object : NextObserver<BaseResponse<Any>>() {})
        onRemoveListener?.accept(id)
        dismiss()
    }
}
