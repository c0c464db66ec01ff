/*
 * Hosts two tabs for holdings and today's orders. A StockHoldRecordLayout and a MarginTodayLayout
 * are added once to the container, and switching tabs only changes which of the two is visible.
 * The hold tab title counts the hold infos of the bound HoldItem. The order tab title comes from
 * TodayOrderRecordEvents on the Rx bus, filtered by the current market. Both titles live in one
 * shared array, and each update rewrites one entry and then resets the data of every tab. The
 * event subscription is opened in init, on attach and on bind, and it is disposed on detach.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.TodayOrderRecordEvent
import com.fentalor.stock.databinding.LayoutHoldAndTodayOrderBinding
import com.fentalor.stock.module.trade.hold.HoldItem
import com.fentalor.stock.module.trade.hold.listener.RefreshListener
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.SingleManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class MarginHoldAndTodayOrderLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Until bindData runs, the market is "hk". The filter reads this field for each event, so
     * events for any other market are ignored.
     */
    private var market: String = "hk"
    private var tabTitles = arrayOf(
        ResourceUtils.getString(R.string.hold),
        ResourceUtils.getString(R.string.today_order)
    )
    private val binding = LayoutHoldAndTodayOrderBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    private var holdLayout = StockHoldRecordLayout(context)
    private var todayLayout = MarginTodayLayout(context)
    /**
     * The index starts at 0, and the tab listener updates it together with the visibility of each
     * child layout.
     */
    private var tabIndex = 0
    private var orderDisposable: Disposable? = null

    init {
        binding.tabLayout.setTabData(tabTitles)
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(index: Int) {
                when (index) {
                    0 -> {
                        tabIndex = 0
                        holdLayout.visibility = VISIBLE
                        todayLayout.visibility = GONE
                    }

                    1 -> {
                        tabIndex = 1
                        holdLayout.visibility = GONE
                        todayLayout.visibility = VISIBLE
                    }
                }
            }

            override fun onTabReselect(index: Int) {
            }

        })
        binding.container.addView(holdLayout)
        binding.container.addView(todayLayout)

        // This visibility matches tabIndex, so the first content shown agrees with the selected
        // tab.
        if (tabIndex == 0) {
            holdLayout.visibility = VISIBLE
            todayLayout.visibility = GONE
        } else {
            holdLayout.visibility = GONE
            todayLayout.visibility = VISIBLE
        }

        subscribeOrderEvents()
    }

    private fun subscribeOrderEvents() {
        // Returns early while a live subscription exists. A null or disposed disposable leads to a
        // new subscription, so repeated calls from init, attach and bind never stack up
        // duplicates.
        if (orderDisposable?.isDisposed == false) return
        orderDisposable = SingleManager.getRxBus().toObservable(TodayOrderRecordEvent::class.java)
            .filter {
                it.market == market
            }.subscribe({
                // When totalAmount is 0, the plain title is used. Otherwise, notFinalAmount and
                // totalAmount (for example 2 and 5) fill the today_order_amount format.
                tabTitles[1] = if ((it.totalAmount) == 0) {
                    ResourceUtils.getString(R.string.today_order)
                } else {
                    ResourceUtils.getFormattedString(
                        R.string.today_order_amount,
                        it.notFinalAmount, it.totalAmount
                    )
                }
                binding.tabLayout.setTabData(tabTitles)
            }, ErrorPrinter)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeOrderEvents()
    }

    override fun onDetachedFromWindow() {
        // The subscription is disposed before detaching. It is opened again by the next attach or
        // bindData.
        orderDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * Errors are only printed. In RxJava, an error ends the subscription and the disposable then
     * reports itself as disposed, so the next attach or bind subscribes again.
     */
    private object ErrorPrinter : Consumer<Throwable> {
        override fun accept(th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * hold title include hold amount
     */
    private fun updateHoldTitle(data: HoldItem) {
        // A null list counts as 0 and gives the plain title. For example, 3 entries fill the
        // hold_amount format with 3.
        val holdInfos = data.assetDetail.holdInfos
        val realCount = holdInfos?.size ?: 0
        tabTitles[0] = if (realCount == 0) {
            ResourceUtils.getString(R.string.hold)
        } else {
            ResourceUtils.getFormattedString(
                R.string.hold_amount,
                realCount
            )
        }

        binding.tabLayout.setTabData(tabTitles)
    }

    fun bindData(data: HoldItem, isSimulate: Boolean, silent: Boolean) {
        // The market is set before subscribing, so the filter matches events posted while the
        // child layouts bind.
        this.market = data.market
        // A recycled row is bound before it is attached again, and binding posts its order count.
        subscribeOrderEvents()
        updateHoldTitle(data)
        // The silent flag passes unchanged to both child layouts, and the simulate flag goes only
        // to the hold layout.
        holdLayout.bindPresenter(data, isSimulate, silent)
        todayLayout.bind(data, silent)
    }

    /**
     * The listener goes only to the today-order layout. The hold layout gets no callback from this
     * method.
     */
    fun setClickCallBack(listener: RefreshListener) {
        todayLayout.callBack = listener
    }
}
