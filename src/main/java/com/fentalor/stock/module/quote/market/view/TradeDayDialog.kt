/*
 * Shows a cancelable list dialog of trade dates and reports the row the user picks. Construction
 * builds the dialog, sizes its container and attaches an adapter that renders each entry; show()
 * loads dataList into it and displays it. selectedIndex is shared by rendering, which colours the
 * matching row, and the click handler, which moves it, calls the listener and dismisses.
 */
package com.fentalor.stock.module.quote.market.view

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.api.response.TradeDayResponse
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.dialog.CommonDialog
import com.fentalor.stock.views.recycler.SlimAdapter
import com.yx.basic.util.UIUtil

class TradeDayDialog(
    var activity: Activity,
    var dataList: List<TradeDayResponse.TradeDateInfo>,
    listener: (info: TradeDayResponse.TradeDateInfo) -> Unit
) {

    var selectedIndex = 0
    private val adapter: SlimAdapter

    /**
     * Initialised before the init block because property initializers and init run in declaration
     * order, so its views can be looked up there.
     */
    val dialog = CommonDialog.createBuilder(activity).apply {
        setLayoutRes(R.layout.layout_pop_date_selector)
        setCancelable(true)
    }.build()

    init {
        val contentView = dialog.findView<View>(R.id.container)
        val layoutParams = contentView.layoutParams
        // Height is two thirds of the screen width in integer pixels, e.g. 1080 becomes 720.
        layoutParams.height = UIUtil.getScreenWidth(activity) * 2 / 3
        contentView.layoutParams = layoutParams

        val recyclerView = dialog.findView<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = SlimAdapter.create()
            .register(R.layout.item_simple_text, TradeDayResponse.TradeDateInfo::class.java) { info, ctx ->
                ctx.text(
                    R.id.tv_content,
                    "${info.displayDate} ${info.compactDate}"
                )
                    .textColor(
                        R.id.tv_content,
                        ResourceUtils.getColor(if (selectedIndex == ctx.position()) R.color.colorAccent else R.color.dialogTextColor)
                    )
                    .clicked(R.id.tv_content) {
                        // Tapping the already highlighted row, row 0 before any pick, does nothing
                        // and keeps the dialog open.
                        if (selectedIndex != ctx.position()) {
                            selectedIndex = ctx.position()
                            listener(info)
                            dialog.dismiss()
                        }
                    }
            }
            .attachTo(recyclerView)
    }


    fun show() {
        // Data reaches the adapter only here, so a replaced dataList appears on the next show.
        adapter.updateData(dataList)
        dialog.show()
    }
}
