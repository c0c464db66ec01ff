/*
 * Shows a ranked list of brokers holding a stock, for the buy or sell side over a day or week
 * period, fetched from the network and drawn in a RecyclerView. Quote updates arrive through
 * quoteInfoObserver, which stores the stock and, while needRequest is true, sizes the list by
 * quote level and requests the data. Changes in the side or period radio groups request it again.
 * Each request replaces the stored disposable, and any response, success or error, clears
 * needRequest, so later quote updates and window attachment no longer refetch. A successful
 * response is cached and renderBrokerList hands the chosen side's list to the inner adapter and
 * toggles the empty-state text.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ItemBrokerBmpBinding
import com.fentalor.stock.databinding.ViewStockBrokerBmpBinding
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.module.quote.BrokerManager
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.EconomicDetailActivity
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicResponse
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.utils.dpToPx
import com.fentalor.stock.utils.getString
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.common.AppConfig
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout
import io.reactivex.rxjava3.disposables.Disposable

class StockBrokerBmpView(context: Context, attr: AttributeSet) :
    SkinCompatConstraintLayout(context, attr) {

    /**
     * Public so a host can observe a quote LiveData with it; every emitted QuoteInfo goes through
     * setData.
     */
    val quoteInfoObserver: Observer<QuoteInfo> = Observer {
        setData(it)
    }
    private val binding: ViewStockBrokerBmpBinding
            = ViewStockBrokerBmpBinding.inflate(LayoutInflater.from(context), this)

    private var side = SIDE_BUY
    /**
     * Remembers the last checked radio id so the listener refetches only on a real change, not on
     * a repeated check of the same button.
     */
    private var sideCheckedId = R.id.radio_buy
    private var period = PERIOD_DAY
    private var periodCheckedId = R.id.radio_day
    private var stock: Stock? = null
    private var economicResponse: EconomicResponse? = null
    /**
     * True until the first response or error arrives; setData and onAttachedToWindow skip fetching
     * once it is false.
     */
    var needRequest = true
    private val newsLoader = NewsHttpLoader()
    private val brokerAdapter by lazy { BrokerAdapter(context, ArrayList()) }
    /**
     * Held so the running request can be disposed before a new one starts, or when the view
     * detaches.
     */
    private var disposable: Disposable? = null

    companion object {
        const val SIDE_BUY = 0
        const val SIDE_SELL = 1

        const val PERIOD_DAY = 1
        const val PERIOD_WEEK = 2
    }

    init {
        val llm = LinearLayoutManager(context)
        binding.brokerView.layoutManager = llm
        binding.brokerView.adapter = brokerAdapter

        // Side is stored first, so the fetch and the later render both see the new side; a switch
        // refetches instead of reusing the cached response.
        binding.radioGroupSide.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_buy -> side = SIDE_BUY
                R.id.radio_sell -> side = SIDE_SELL
            }
            if (sideCheckedId != checkedId) {
                sideCheckedId = checkedId
                fetchBrokerList(period)
            }
        }
        binding.radioGroupPeriod.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_day -> period = PERIOD_DAY
                R.id.radio_week -> period = PERIOD_WEEK
            }
            // The day/week underline is toggled only on a real change, so the initial check of
            // radio_day, which equals periodCheckedId, neither fetches nor touches the underlines.
            if (periodCheckedId != checkedId) {
                periodCheckedId = checkedId
                fetchBrokerList(period)
                if (period == PERIOD_DAY) {
                    binding.viewBottomDay.visibility = View.VISIBLE
                    binding.viewBottomWeek.visibility = View.INVISIBLE
                } else {
                    binding.viewBottomDay.visibility = View.INVISIBLE
                    binding.viewBottomWeek.visibility = View.VISIBLE
                }
            }
        }
        binding.textRealTime.setOnSafeClickWithThrottle {
            showRealTimeDialog()
        }
        binding.radioGroupPeriod.check(R.id.radio_day)
        // At construction stock is still null, so this call requests nothing; the first real
        // request comes from setData or onAttachedToWindow.
        fetchBrokerList(period)
    }

    private fun fetchBrokerList(period: Int) {
        // Disposing the previous request first means a switch of side or period drops the earlier
        // request for the old selection.
        if (disposable?.isDisposed != true) disposable?.dispose()
        stock?.let { stock ->
            newsLoader.getStockBrokerList(stock.market, stock.code, period)
                .subscribe(object : ResponseCallback<BaseResponse<EconomicResponse>>() {

                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        // Clearing the flag on error too stops setData from retrying on every
                        // quote update.
                        this@StockBrokerBmpView.needRequest = false
                        // The current period is never 0, so the request is always released here
                        if (this@StockBrokerBmpView.period != 0) {
                            cancelPendingRequest()
                        }
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        super.onSubscribe(disposable)
                        // Stored here because the subscription handle only becomes available
                        // through this callback.
                        this@StockBrokerBmpView.disposable = disposable
                    }

                    override fun onSuccess(response: BaseResponse<EconomicResponse>) {
                        super.onSuccess(response)
                        this@StockBrokerBmpView.needRequest = false
                        // A response that arrives but is not a success leaves the previous cached
                        // data and list untouched.
                        if (response.isSuccess()) {
                            economicResponse = response.data
                            renderBrokerList()
                        }
                        if (this@StockBrokerBmpView.period != 0) {
                            cancelPendingRequest()
                        }
                    }
                })
        }
    }

    private fun setData(quoteInfo: QuoteInfo?) {
        stock = quoteInfo?.stock
        // The stock is updated before this check, so after the first response a side or period
        // change still fetches for the latest stock.
        if (!needRequest) return
        // Level 2 quotes get a 100 dp list and every other case, null included, gets 140 dp.
        if (quoteInfo != null && quoteInfo.quote_level == 2) {
            binding.brokerView.layoutParams.height = dpToPx(100f)
        } else {
            binding.brokerView.layoutParams.height = dpToPx(140f)
        }
        fetchBrokerList(period)
    }

    private fun renderBrokerList() {
        if (economicResponse == null) {
            updateEmptyState(null)
            return
        }
        val buys = economicResponse!!.getbList()
        val sells = economicResponse!!.getsList()
        // latestTime is read in the pattern yyyyMMddHHmmssSSS and shown as year-month-day only,
        // inside the update_date string.
        val date = DateUtils.convertFormat(economicResponse!!.latestTime, "yyyyMMddHHmmssSSS", "yyyy-MM-dd")
        binding.textUpdateTime.text = String.format(getString(R.string.update_date), date)
        // Side 0 is SIDE_BUY: buys are shown with a "+" and the rising colour, sells without a
        // sign and in the falling colour.
        if (side == 0) {
            brokerAdapter.hideSign = false
            brokerAdapter.updateBrokers(buys)
            updateEmptyState(buys)
        } else {
            brokerAdapter.hideSign = true
            brokerAdapter.updateBrokers(sells)
            updateEmptyState(sells)
        }
    }

    private fun showRealTimeDialog() {
        // Casts the view's context to Activity, so the view must be inflated with an Activity
        // context.
        DialogHelper.buildDialog(
            (context as Activity),
            "",
            getString(R.string.stocks_economic_real_time),
            getString(R.string.to_know),
            object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    val userInfo = SingleManager.getUserInfo()
                    // A logged-in user is sent to the quotes web page built from UrlConfig; anyone
                    // else goes to the login screen first.
                    if (userInfo.isLoggedIn) {
                        CommonWebViewActivity.start(
                            context as Activity,
                            "",
                            UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index")
                        )
                    } else {
                        LoginActivity.startLogin(context)
                    }
                }
            },
            getString(R.string.cancel),
            object : DialogHelper.CancelListener {
                // Cancelling only closes the dialog.
                override fun onCancel() {

                }
            },
            true
        )
    }

    /**
     * Null or empty hides the list as INVISIBLE, so it keeps its height, and shows the empty text;
     * otherwise the text is GONE.
     */
    private fun updateEmptyState(list: List<EconomicResponse.Economic>?) {
        if (list.isNullOrEmpty()) {
            binding.textEmptyData.visibility = View.VISIBLE
            binding.brokerView.visibility = View.INVISIBLE
        } else {
            binding.textEmptyData.visibility = View.GONE
            binding.brokerView.visibility = View.VISIBLE
        }
    }

    override fun onViewRemoved(child: View?) {
        cancelPendingRequest()
        super.onViewRemoved(child)
    }

    /**
     * Reattaching fetches again only if no response has arrived yet, for example after an earlier
     * detach disposed the request.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (needRequest) fetchBrokerList(period)
    }

    /**
     * Disposing before detaching keeps a late response from updating views of a detached layout.
     */
    override fun onDetachedFromWindow() {
        cancelPendingRequest()
        super.onDetachedFromWindow()
    }

    private fun cancelPendingRequest() {
        if (disposable?.isDisposed != true) disposable?.dispose()
    }

    /**
     * Inner class so item clicks can read the outer view's stock and context.
     */
    inner class BrokerAdapter(
        private val context: Context,
        brokers: List<EconomicResponse.Economic>
    ) : RecyclerView.Adapter<BrokerAdapter.BrokerHolder>() {

        var brokers: List<EconomicResponse.Economic> = brokers
            private set

        // When true the volume is shown without a "+" prefix and in the falling colour
        var hideSign = true

        override fun getItemCount(): Int {
            return brokers.size
        }

        override fun onBindViewHolder(holder: BrokerHolder, position: Int) {
            // Rank shown is one-based: position 0 displays "1".
            holder.binding.textNumber.text = (position + 1).toString()
            val name =
                BrokerManager.getInstance().searchBrokerAbbName(brokers[position].brokerCode)
            holder.binding.textBroker.text = if (TextUtils.isEmpty(name)) "--" else name
            // The volume unit depends on the app type
            val holdVolume: String = if (AppConfig.getAppType() == 3) {
                // For example, a holdVolume of 2500000 becomes 2500 for app type 3 and 250
                // otherwise, before formatting with 2 as the first argument.
                NumberFormatUtils.formatDecimal(2, brokers[position].holdVolume * 1.0 / 1000)
            } else {
                NumberFormatUtils.formatDecimal(2, brokers[position].holdVolume * 1.0 / 10000)
            }
            holder.binding.textHoldVolume.text = (if (hideSign) "" else "+") + holdVolume + getString(R.string.broker_shares_count)
            // The colour follows the sign: -1.0 gives the falling change colour for sells and 1.0
            // the rising colour for buys.
            holder.binding.textHoldVolume.setTextColor(QuoteFormatter.getChangeColor(if (hideSign) -1.0 else 1.0))
            // The detail screen receives the stock, the tapped index and the whole current list,
            // so it can open on the same broker.
            holder.binding.root.setOnSafeClickWithThrottle {
                EconomicDetailActivity.launchDetail(
                    this@StockBrokerBmpView.context,
                    stock,
                    position,
                    brokers as ArrayList<EconomicResponse.Economic>
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrokerHolder {
            return BrokerHolder(ItemBrokerBmpBinding.inflate(LayoutInflater.from(context), parent, false))
        }

        /**
         * Replaces the list reference and redraws every row; no per-item diff is computed.
         */
        fun updateBrokers(brokers: List<EconomicResponse.Economic>) {
            this.brokers = brokers
            notifyDataSetChanged()
        }

        inner class BrokerHolder(val binding: ItemBrokerBmpBinding) :
            RecyclerView.ViewHolder(binding.root)
    }
}
