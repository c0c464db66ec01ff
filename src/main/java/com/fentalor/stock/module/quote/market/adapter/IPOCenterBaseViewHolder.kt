/*
 * Base RecyclerView holder that builds its view binding by reflection and throttles row clicks.
 * The binding class is read from the first type argument of the concrete class's generic
 * superclass, so it works only from a subclass that fixes VB there. That class's static bind(View)
 * is then invoked on the row view. bind and bindData both route to bindClick, which subscribes to
 * itemView clicks and hands the row data to the listener.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fentalor.stock.module.quote.market.adapter.ClickThrottleAction
import com.jakewharton.rxbinding4.view.clicks
import com.yx.basic.utils.log.AppLog
import java.lang.reflect.ParameterizedType
import java.util.concurrent.TimeUnit

@Suppress("UNCHECKED_CAST")
open class IPOCenterBaseViewHolder<VB : ViewBinding, T : Any>(view: View) :
    RecyclerView.ViewHolder(view) {

    private val logTag = this.javaClass.simpleName
    val binding: VB?

    init {
        // 通过反射调用泛型参数 VB 的静态 bind 方法创建 binding，失败时为 null
        val type = (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        binding = try {
            val m = type.getDeclaredMethod("bind", View::class.java)
            m.invoke(null, view) as VB
        } catch (e: Exception) {
            AppLog.exception(logTag, e)
            null
        }
    }

    /** The binding under the name the row holders read it by. */
    val viewBinding: VB? get() = binding

    /** Binds the row's click (rows add their own views). */
    open fun bind(data: T, callback: ((Any?) -> Unit)?) {
        bindClick(data, callback)
    }

    open fun bindData(data: T, listener: ((Any) -> Unit)?) {
        bindClick(data, listener)
    }

    /**
     * 在常规的点击事件上增加防抖处理
     */
    open fun bindClick(data: T, listener: ((Any) -> Unit)?) {
        // Without a listener no subscription is made, so the row gets no click handling from this
        // path.
        listener ?: return
        // throttleFirst keeps the first click and drops any more within the next 500 ms, so a fast
        // double tap reaches the listener once.
        itemView.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(ClickThrottleAction(listener, data))
    }

}
