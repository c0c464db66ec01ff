/*
 * Shows a fixed table of seven rows of bid and ask broker codes, driven by QuoteInfo updates. Each
 * value delivered to quoteInfoObserver goes to setData, which rewrites the shared brokerList in
 * place and tells BrokerAdapter to redraw. The adapter always reports seven rows and hands each
 * row's BrokeData to BrokerViewHolder. The holder remembers the codes it last drew, so it only
 * restyles a side whose code changed. Codes ending in "s" lose that letter and get alternate
 * colours; broker names and name highlighting come from BrokerManager.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ItemBrokerTraditionalBinding
import com.fentalor.stock.databinding.ViewStockBrokerTraditionalBinding
import com.fentalor.stock.module.quote.BrokerManager
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.fixItemLayout.FixItemAdapter
import com.fentalor.stock.views.fixItemLayout.FixItemViewHolder
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

class StockBrokerTraditionalView(context: Context, attr: AttributeSet) : SkinCompatConstraintLayout(
    context, attr
) {
    private val binding = ViewStockBrokerTraditionalBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The host registers this observer with its own quote source through quoteInfoObserver, and
     * every emitted QuoteInfo goes to setData.
     */
    private val quoteObserver = Observer<QuoteInfo> {
        setData(it)
    }

    val quoteInfoObserver get() = quoteObserver

    /**
     * The adapter is given this same list object in init, so setData must mutate it rather than
     * replace it. The adapter only sees the changes after notifyDataSetChanged. The list stays
     * empty until the first quote that carries broker data.
     */
    private val brokerList = mutableListOf<BrokeData>()

    private val brokerAdapter by lazy {
        BrokerAdapter(context)
    }

    init {
        brokerAdapter.setDataList(brokerList)
        binding.brokerLayout.adapter = brokerAdapter
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setData(data: QuoteInfo?) {
        // A null quote, or a quote without broker_quote, leaves both the list and the displayed
        // rows unchanged.
        data?.apply {
            broker_quote?.apply {
                // Always fills exactly seven slots, matching getItemCount, and ignores any ids
                // past the seventh. A missing or shorter id list yields empty codes. For example,
                // a bid list of three ids gives rows 0–2 those codes and rows 3–6 "".
                for (i in 0 until 7) {
                    val bidCode = bid_id_list?.getOrNull(i) ?: ""
                    val askCode = ask_id_list?.getOrNull(i) ?: ""
                    // Entries that already exist are overwritten in place. The list only grows
                    // while it is shorter than i, which happens on the first fill, because slots
                    // are appended in order.
                    brokerList.getOrNull(i)?.apply {
                        this.bidCode = bidCode
                        this.askCode = askCode
                    } ?: run {
                        brokerList.add(BrokeData(bidCode, askCode))
                    }
                }
                // Rebinds every row, but the view holder's cache skips any side whose code did not
                // change.
                brokerAdapter.notifyDataSetChanged()
            }
        }
    }


    class BrokerAdapter(context: Context) :
        FixItemAdapter<BrokerAdapter.BrokerViewHolder, BrokeData>(context) {

        /**
         * Fixed at seven whatever the list size, matching the loop in setData.
         */
        override fun getItemCount(): Int {
            return 7
        }

        override fun onCreateViewHolder(parent: ViewGroup): BrokerViewHolder {
            val binding = ItemBrokerTraditionalBinding.inflate(LayoutInflater.from(mContext), parent, false)
            return BrokerViewHolder(binding)
        }

        override fun onBindViewHolder(holder: BrokerViewHolder?, position: Int, payload: Any?) {
            holder?.bindData(getItem(position))
        }

        class BrokerViewHolder(private val binding: ItemBrokerTraditionalBinding) : FixItemViewHolder(binding.root) {
            /**
             * Last codes drawn by this holder. They are null before the first bind, so the first
             * non-null code always gets drawn.
             */
            private var bidText: String? = null
            private var askText: String? = null
            fun bindData(item: BrokeData?) {
                // TextUtils.equals treats two nulls as equal and otherwise compares content, so an
                // unchanged code skips both restyling and the BrokerManager lookups.
                if (!TextUtils.equals(bidText, item?.bidCode)) {
                    run {
                        val bidCode = item?.bidCode
                        // 以 "s" 结尾的代码去掉后缀，并使用高亮样式
                        if (bidCode != null && bidCode.endsWith("s") && bidCode.length > 1) {
                            // For example, "1234s" is shown as "1234" on the divider-coloured
                            // background. A lone "s" fails the length check and is shown as is.
                            binding.tvBidId.text = bidCode.substring(0, bidCode.length - 1)
                            binding.tvBidId.setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color))
                            binding.viewBidBg.setBackgroundColor(
                                ResourceUtils.getColor(R.color.stock_broker_buy_divider)
                            )
                        } else {
                            // An empty or null code lands here and shows blank text with the
                            // normal buy colours.
                            binding.tvBidId.text = bidCode
                            binding.tvBidId.setTextColor(ResourceUtils.getColor(R.color.stock_broker_buy_text))
                            binding.viewBidBg.setBackgroundColor(
                                ResourceUtils.getColor(R.color.stock_broker_buy)
                            )
                        }
                    }

                    // The name lookup and the highlight check use the full code, including any
                    // trailing "s", not the trimmed display text.
                    binding.tvBidName.text = BrokerManager.getInstance().getBrokerAbbName(item?.bidCode)
                    if (BrokerManager.getInstance().hasBroker(item?.bidCode)) {
                        binding.tvBidName.setTextColor(
                            ResourceUtils.getColor(R.color.broker_highlight)
                        )
                    } else {
                        binding.tvBidName.setTextColor(
                            ResourceUtils.getColor(R.color.textColorDefault)
                        )
                    }
                }

                if (!TextUtils.equals(askText, item?.askCode)) {
                    run {
                        // Follows the same trimming rule as the bid side but with the sell
                        // colours; in this block the local named bidCode holds the ask code.
                        val bidCode = item?.askCode
                        if (bidCode != null && bidCode.endsWith("s") && bidCode.length > 1) {
                            binding.tvAskId.text = bidCode.substring(0, bidCode.length - 1)
                            binding.tvAskId.setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color))
                            binding.viewAskBg.setBackgroundColor(
                                ResourceUtils.getColor(R.color.stock_broker_sell_divider)
                            )
                        } else {
                            binding.tvAskId.text = bidCode
                            binding.tvAskId.setTextColor(
                                ResourceUtils.getColor(R.color.stock_broker_sell_text)
                            )
                            binding.viewAskBg.setBackgroundColor(
                                ResourceUtils.getColor(R.color.stock_broker_sell)
                            )
                        }
                    }

                    binding.tvAskName.text = BrokerManager.getInstance().getBrokerAbbName(item?.askCode)
                    if (BrokerManager.getInstance().hasBroker(item?.askCode)) {
                        binding.tvAskName.setTextColor(
                            ResourceUtils.getColor(R.color.broker_highlight)
                        )
                    } else {
                        binding.tvAskName.setTextColor(
                            ResourceUtils.getColor(R.color.textColorDefault)
                        )
                    }
                }
                // The cache is refreshed after every bind, whether or not anything was redrawn.
                bidText = item?.bidCode
                askText = item?.askCode
            }
        }
    }



    /**
     * The fields are var so that setData can overwrite codes in existing rows without allocating
     * new objects.
     */
    data class BrokeData(var bidCode: String, var askCode: String)


}
