/*
 * Shows a short, fixed preview of trend signals. Each time the fragment becomes visible, it asks
 * MarketLoader for the first page of up to four items, using the type and optional stock id from
 * its arguments, and replaces the list with the result. The request is bound to the lifecycle.
 * SuccessFilter drops unsuccessful replies and ErrorLogger prints errors. Hiding the fragment
 * disposes any pending request.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentTrendSignalBinding
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.response.PbSignalResponse
import com.fentalor.stock.module.quote.market.view.BullAndBearItemView
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.yx.basic.base.BaseBindFragment
import io.reactivex.rxjava3.disposables.Disposable

class TrendSignalFragment : BaseBindFragment<FragmentTrendSignalBinding>() {
    companion object
    private val marketLoader = MarketLoader()
    private var requestDisposable: Disposable? = null
    /**
     * Reads the "Type" argument and falls back to TYPE_CBBC when the argument or the whole bundle
     * is absent.
     */
    private val type: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("Type") ?: TYPE_CBBC
    }
    private val stockId: String? by lazy {
        arguments?.getString("stockId")
    }
    /**
     * Building this adapter touches binding.recyclerView, so it must first be read once the view
     * is bound, as onViewCreated does.
     */
    private val adapter: SlimAdapter by lazy {
        SlimAdapter.create()
            .register(R.layout.item_trend_signal_list, PbSignalResponse.ListBean::class.java, TrendSignalItemInjector)
            .attachTo(binding.recyclerView)
            .updateData(null)
    }
    /**
     * Only the first page is ever requested, with sequence number and time both 0, so at most this
     * many signals are shown.
     */
    private val pageSize = 4

    override fun getLayoutId(): Int {
        return R.layout.fragment_trend_signal
    }

    /**
     * Disposing first keeps at most one request alive. A reply that is not successful is filtered
     * out, so the list already shown stays unchanged.
     */
    private fun refresh() {
        requestDisposable?.dispose()
        requestDisposable = marketLoader.queryPbSignalList(
            type, 0, 0, pageSize, stockId
        ).compose(
            bindToLifecycle()
        ).filter(
            SuccessFilter
        ).subscribe(
            { data ->
                adapter.updateData(data.data.list)
            }, ErrorLogger
        )
    }


    /**
     * Requests again on every show, so the preview is fresh each time it appears, and cancels on
     * hide so that no late reply updates a hidden list.
     */
    override fun onRxBusVisible(visible: Boolean) {
        super.onRxBusVisible(visible)
        if (visible) {
            refresh()
        } else {
            requestDisposable?.dispose()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.also {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }
    }

    private object TrendSignalItemInjector:SlimInjector<PbSignalResponse.ListBean>{
        override fun onInject(data: PbSignalResponse.ListBean, injector: SlimViewHolder<out SlimViewHolder<*>>) {
            (injector.findViewById<BullAndBearItemView>(R.id.item_layout) as BullAndBearItemView)
                .bindData(data)
        }
    }
}
