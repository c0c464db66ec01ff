/*
 * Shows a full-width popup listing the given TypeBean choices as checkbox rows, over a dimming
 * layer that closes it when tapped. Tapping an unselected row marks it selected and clears every
 * other row whose name differs. It then refreshes the list, hands the row to callback and closes
 * the popup. Tapping the already selected row only closes it. The popup sets the flags on the
 * beans in typeDatas directly, so the caller's list holds the new selection afterwards.
 */
package com.fentalor.stock.module.trade.hold

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.CommonCheckboxItem
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder

/**
 * typeDatas is both the data shown and the list whose selection flags are rewritten on click;
 * callback runs once for each change of selection, before dismissal.
 */
class EndOrderPopup(private val context: Context, private val typeDatas: ArrayList<TypeBean>, val callback: (bean: TypeBean) -> Unit) : PopupWindow(context) {
    /**
     * Set once in initView; it stays null only if the inflated list already had an adapter.
     */
    var adapter: SlimAdapter? = null
        private set

    init {
        initView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        val contentView = View.inflate(context, R.layout.end_order_pop_layout, null)
        val container = contentView.findViewById<ViewGroup>(R.id.container)
        //黑色半透明
        val ll = View(context)
        ll.setBackgroundResource(R.color.half_transparent_dark)
        ll.setOnClickListener { dismiss() }
        // Inserted at index 0 so it sits behind the container's other children; taps that reach it
        // dismiss the popup.
        container.addView(
            ll,
            0,
            ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT
            )
        )
        val mRecyclerView = contentView.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        if (mRecyclerView.adapter == null) {
            adapter = SlimAdapter.create()
                .register(R.layout.end_order_pop_item, TypeBean::class.java, object : SlimInjector<TypeBean> {
                    override fun onInject(bean: TypeBean, holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {
                        holder.getItemView().setOnClickListener {
                            if (bean.isSelect()) {
                                dismiss()
                                return@setOnClickListener
                            }
                            bean.setSelect(true)
                            // Other beans are cleared by matching names, so a bean that shares the
                            // clicked name keeps its flag.
                            typeDatas.forEach {
                                if (it.name != bean.name) {
                                    it.setSelect(false)
                                }
                            }
                            // The list is refreshed before callback so the rows redraw with the
                            // new flags; the popup closes last.
                            adapter?.notifyDataSetChanged()
                            callback.invoke(bean)
                            dismiss()
                        }
                        holder.findViewById<CommonCheckboxItem>(R.id.type_item).run {
                            setBackgroundColor(Color.TRANSPARENT)
                            titleTv.text = bean.name
                            // The selected row gets the primary text colour and a checked box;
                            // every other row gets the secondary colour and stays unchecked.
                            if (bean.isSelect()) {
                                titleTv.setTextColor(ResourceUtils.getColor(R.color.textColorPrimary))
                            } else {
                                titleTv.setTextColor(ResourceUtils.getColor(R.color.textColorSecond))
                            }
                            setChecked(bean.isSelect())
                        }
                    }
                })
                .attachTo(mRecyclerView)
                .updateData(typeDatas)
        }

        contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        setContentView(contentView)
        width = ViewGroup.MarginLayoutParams.MATCH_PARENT
        height = ViewGroup.MarginLayoutParams.WRAP_CONTENT
        setBackgroundDrawable(
            ColorDrawable(
                ResourceUtils.getColor(R.color.half_transparent_dark)
            )
        )
        // 设置外部可点击
        isOutsideTouchable = true
        // 设置弹出窗体可点击
        isFocusable = true
        // With outside touches enabled, the window receives ACTION_OUTSIDE for taps beyond its
        // bounds. Those taps close it and are consumed, and every other event returns false so
        // normal dispatch continues.
        setTouchInterceptor { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                dismiss()
                return@setTouchInterceptor true
            }
            false
        }
    }

    data class TypeBean(
        var name: String,
        val typeValue: Int,
        private var select: Boolean
    ) {
        fun isSelect(): Boolean {
            return select
        }

        fun setSelect(select: Boolean) {
            this.select = select
        }
    }
}
