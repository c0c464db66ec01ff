/*
 * Shows booking entries followed by commented stocks in a single RecyclerView by joining two
 * adapters in a ConcatAdapter. Both view models come from the hosting activity, so sibling
 * fragments of that activity see the same data. Clicks from both adapters go to handleItemClick,
 * which picks by item type whether to open a web page or show a tip dialog. refresh reloads only
 * the booking data; the stock list fills whenever the shared center view model posts.
 */
package com.fentalor.stock.module.quote.market

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentIpocenterBookingBinding
import com.fentalor.stock.module.quote.market.adapter.IPOCenterBookingAdapter
import com.fentalor.stock.module.quote.market.adapter.IPOCenterCommentsAdapter
import com.fentalor.stock.module.quote.market.viewmodel.IPOBookingViewModel
import com.fentalor.stock.module.quote.market.viewmodel.IPOCenterViewModel
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.base.BaseBindFragment

class IPOBookingFragment : BaseBindFragment<FragmentIpocenterBookingBinding>(),
    RefreshableFragment {
    /**
     * lazy defers requireActivity until first use, since it would throw before the fragment is
     * attached.
     */
    private val centerViewModelLazy = lazy {
        ViewModelProvider(requireActivity()).get(IPOCenterViewModel::class.java)
    }
    private val bookingViewModelLazy = lazy {
        ViewModelProvider(requireActivity()).get(IPOBookingViewModel::class.java)
    }
    private val centerViewModel: IPOCenterViewModel get() = centerViewModelLazy.value
    private val bookingViewModel: IPOBookingViewModel get() = bookingViewModelLazy.value

    private val bookingAdapter = IPOCenterBookingAdapter().apply {
        itemClickListener = { handleItemClick(it) }
    }
    private val commentsAdapter = IPOCenterCommentsAdapter().apply {
        setItemClickListener { handleItemClick(it) }
    }

    /**
     * Types not listed are ignored; a MarginBooking without jumpUrl returns early and opens
     * nothing.
     */
    private fun handleItemClick(item: Any?) {
        when (item) {
            is IPOBookingViewModel.MarginBooking -> {
                CommonWebViewActivity.start(context, "", item.jumpUrl ?: return)
            }
            is IPOBookingViewModel.ECMBooking -> {
                CommonWebViewActivity.start(context, "", item.jumpUrl)
            }
            is IPOBookingViewModel.ECMHelp -> {
                // Shows the item's tip with only a confirm button labelled with the determine
                // string and no listener.
                DialogHelper.buildDialog(
                    requireActivity(),
                    "",
                    item.tip,
                    ResUtils.getString(R.string.determine),
                    null,
                    "",
                    null,
                    true
                )
            }
            is IPOCenterViewModel.CommentsStock -> {
                CommonWebViewActivity.start(context, "", item.jumpUrl)
            }
            is IPOCenterViewModel.Comment -> {
                CommonWebViewActivity.start(context, "", item.jumpUrl)
            }
        }

    }

    /**
     * Observers use viewLifecycleOwner, so they stop with the view; the booking adapter comes
     * first in the ConcatAdapter, so bookings appear above comments.
     */
    private fun observerData() {
        bookingViewModel.bookingData.observe(viewLifecycleOwner) { bookingAdapter.items = it }
        centerViewModel.stockLiveData.observe(viewLifecycleOwner) { commentsAdapter.setItems(it) }
        val concatAdapter = ConcatAdapter( bookingAdapter, commentsAdapter)
        mViewBinding.recyclerView.adapter = concatAdapter
    }

    override fun initView(view: View) {
        super.initView(view)
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        val drawable = ResUtils.getDrawable(R.drawable.line_divider)
        val decoration = SimpleListDividerDecorator(drawable, false)
        mViewBinding.recyclerView.addItemDecoration(decoration)
        // Called last, after the layout manager and divider are set, so the adapter attaches to a
        // fully configured list.
        observerData()
    }

    override fun refresh() {
        // Only the booking view model reloads; stockLiveData is updated elsewhere through the
        // shared center view model.
        bookingViewModel.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

}
