/*
 * Builds a horizontal row of two small toggle tabs, tagged 1 and 3, and tracks which tag is
 * selected. A tap on the already selected tag is ignored. A tap on the other tab marks it selected
 * and then reports its tag through selectedCallback. Calling setSelectedTag directly changes the
 * selection without notifying anyone.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.common.AppConfig
import com.yx.basic.util.UIUtil
import com.yx.basic.util.LocaleUtils

open class NewsTypeSelectionView constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Starts at 0, which matches neither tab, so no tab looks selected until setSelectedTag or a
     * tap picks one.
     */
    private var selectedTag: Int = 0
    private val tabViews = mutableListOf<TextView>()
    private var useSelectorStyle: Boolean = true

    var selectedCallback: ((Int) -> Unit)? = null

    init {
        initTabs()
    }

    private fun createTab(text: String, tag: Int, marginStart: Int): TextView {
        val tabView = TextView(context)
        // In English, and always for tag 1, the tab wraps its text with 3dp of side padding; other
        // tabs get a fixed 30dp width. Every tab is 16dp tall.
        val params = if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN || tag == 1) {
            tabView.setPadding(UIUtil.dp2px(3f), 0, UIUtil.dp2px(3f), 0)
            LayoutParams(LayoutParams.WRAP_CONTENT, UIUtil.dp2px(16f))
        } else {
            LayoutParams(UIUtil.dp2px(30f), UIUtil.dp2px(16f))
        }
        params.marginStart = marginStart
        tabView.layoutParams = params
        tabView.tag = tag
        tabView.gravity = Gravity.CENTER
        tabView.text = text
        tabView.textSize = 10f
        if (useSelectorStyle) {
            tabView.setTextColor(
                ResUtils.getColorStateList(context, R.color.selector_language_selection)
            )
            tabView.background = ResUtils.getDrawable(R.drawable.shape_language_selection)
        } else {
            tabView.setTextColor(
                ContextCompat.getColorStateList(context, R.color.selector_language_selection)
            )
            tabView.background = ContextCompat.getDrawable(
                context, R.drawable.shape_language_selection
            )
        }

        // The tag is read back from the clicked view and cast to Int. The selection is updated
        // before the callback fires, so a listener already sees the new state.
        tabView.setOnSafeClickWithThrottle(block = {
            val tag = it.tag as Int
            if (selectedTag == tag) return@setOnSafeClickWithThrottle
            setSelectedTag(tag)
            selectedCallback?.invoke(tag)
        })
        addView(tabView)
        return tabView
    }

    private fun initTabs() {
        tabViews.add(
            createTab(ResUtils.getString(R.string.recommend_title), 1, 0)
        )
        tabViews.add(
            createTab(ResUtils.getString(R.string.en3), 3, UIUtil.dp2px(8f))
        )
    }

    /**
     * Marks each tab selected exactly when its tag equals the given value; a value with no
     * matching tab leaves every tab unselected.
     */
    fun setSelectedTag(tag: Int) {
        selectedTag = tag
        tabViews.forEach {
            it.isSelected = it.tag == tag
        }
    }
}
