/*
 * Adapts a list of stock rank items to a grid that scrolls both ways, built on HVSRecyclerAdapter
 * with one row layout and a scrolling region inside it. bindData stores how many leading header
 * rows to skip and how many rows to report, then hands the list to the base adapter. getItem maps
 * each adapter position back into that list. RankItemViewHolder then fills the row, and changeType
 * picks which period's change figure goes into the main change column. When mode is 1, one extra
 * row from a separate tip layout is appended after the twentieth row.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockRankItem
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder
import java.util.Locale

class RangeRankAdapter(context: Context) : HVSRecyclerAdapter<StockRankItem>(context, null,
    R.layout.range_rank_list_item,
    R.id.scroll_layout
) {
    /**
     * Only 1 has a meaning here: it turns on the extra tip row counted in getItemCount and typed
     * in getItemViewType.
     */
    @JvmField var mode = 0
    /**
     * Runs 0 to 7 and picks the period shown in speedChangeTv, from 5 minutes to 52 weeks, and
     * which per-period column is hidden. Any other value falls back to the 5-minute figures but
     * hides no column.
     */
    @JvmField var changeType = 0

    /**
     * Leading adapter rows that have no item, so getItem subtracts this from every position.
     */
    private var headerCount = 0
    /**
     * Row count reported to the RecyclerView. It can differ from the list size, and positions past
     * the list bind as rows of dashes.
     */
    private var itemCount = 0

    val dataList: List<StockRankItem>
        get() = super.dataList

    /**
     * Example: with headerCount 1, position 0 gives index -1 and returns null, and position 3
     * reads list index 2. A null list or any index out of range also yields null.
     */
    override fun getItem(position: Int): StockRankItem? {
        val havCols = headerCount
        var pos = position - havCols
        return if (super.dataList != null && pos >= 0 && pos < super.dataList!!.size) super.dataList!![pos] else null
    }

    fun getChangeType() = changeType

    /**
     * Call this before changing mode, because getItemCount and getItemViewType both read the
     * itemCount set here.
     */
    fun bindData(headerCount: Int, itemCount: Int, data: List<StockRankItem?>?) {
        this.headerCount = headerCount
        this.itemCount = itemCount
        setDataList(data)
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setChangeType(changeType: Int) {
        this.changeType = changeType
    }

    override fun getItemCount(): Int {
        // Example: with mode 1 and itemCount 20 this returns 21, and position 20 is the tip row.
        // With itemCount 19 no extra row is added.
        return if (mode == 1 && itemCount >= 20) itemCount + 1 else this.itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // view type 1 is the BMP tip row
        return if (mode == 1 && position >= 20) 1 else super.getItemViewType(
            position
        )
    }

    /**
     * Returns a RankItemViewHolder whatever viewType is passed. Tip rows are created in
     * onCreateViewHolder instead.
     */
    override fun createViewHolder(itemView: View, viewType: Int): HVSRecyclerViewHolder {
        val itemViewHolder: HVSRecyclerViewHolder = RankItemViewHolder(itemView)
        return itemViewHolder
    }

    inner class RankItemViewHolder(itemView: View) : HVSRecyclerViewHolder(itemView) {
        /**
         * Each view is looked up once per holder, on first use, and then reused across rebinds.
         */
        private val stockNameTv by lazy{ itemView.findViewById<TextView>(R.id.stock_name_tv)}
        private val stockCodeTv by lazy{ itemView.findViewById<TextView>(R.id.stock_code_tv)}

        private val nowPriceTv by lazy{ itemView.findViewById<TextView>(R.id.now_tv)}

        private val rocTv by lazy{ itemView.findViewById<TextView>(R.id.roc_tv)}
        private val changeTv by lazy{ itemView.findViewById<TextView>(R.id.change_tv)}
        private val peRatioTv by lazy{ itemView.findViewById<TextView>(R.id.pe_ratio_tv)}

        private val marketValueTv by lazy{ itemView.findViewById<TextView>(R.id.market_value_tv)}

        private val speedChangeTv by lazy{ itemView.findViewById<TextView>(R.id.speed_change_tv)}
        private val speedChange5MinTv by lazy{ itemView.findViewById<TextView>(R.id.speed_change_5_min_tv)}
        private val speedChange5DayTv by lazy{ itemView.findViewById<TextView>(R.id.speed_change_5_day_tv)}
        private val speedChange10DayTv by lazy{ itemView.findViewById<TextView>(R.id.speed_change_10_day_tv)}
        private val speedChange30DayTv by lazy{ itemView.findViewById<TextView>(R.id.speed_change_30_day_tv)}
        private val speedChange60DayTv by lazy{ itemView.findViewById<TextView>(R.id.speed_change_60_day_tv)}
        private val speedChange120DayTv by lazy{ itemView.findViewById<TextView>(R.id.speed_change_120_day_tv)}
        private val speedChange250DayTv by lazy{ itemView.findViewById<TextView>(R.id.speed_change_250_day_tv)}
        private val speedChange52WeekTv by lazy{ itemView.findViewById<TextView>(R.id.speed_change_52_week_tv)}

        private val delayTv by lazy{ itemView.findViewById<TextView>(R.id.tv_delay)}

        @SuppressLint("SetTextI18n")
        override fun bindData(position: Int, data: Any?) {
            super.bindData(position, data)
            // Reads through the adapter's getItem, so header offsets apply here as well.
            val bean = getItem(position)
            if (null != bean) {
                stockNameTv.text = bean.mStockName;
                // The market code is upper-cased with Locale.ROOT so the result does not depend on
                // the device language.
                stockCodeTv.text = "${bean.mStockCode}.${bean.mMarket.uppercase(Locale.ROOT)}";

                nowPriceTv.text = bean.mNowPrice;
                rocTv.text = bean.mRoc;
                changeTv.text = bean.mChange;
                nowPriceTv.setTextColor(bean.mColor);
                changeTv.setTextColor(bean.mColor);
                rocTv.setTextColor(bean.mColor);

                peRatioTv.text = bean.mPeRatio;
                marketValueTv.text = bean.mMarketValue;

                speedChange5MinTv.text = bean.mSpeedChange5Min;
                speedChange5MinTv.setTextColor(bean.mSpeedChange5MinColor);
                speedChange5DayTv.text = bean.mSpeedChange5Day;
                speedChange5DayTv.setTextColor(bean.mSpeedChange5DayColor);
                speedChange10DayTv.text = bean.mSpeedChange10Day;
                speedChange10DayTv.setTextColor(bean.mSpeedChange10DayColor);
                speedChange30DayTv.text = bean.mSpeedChange30Day;
                speedChange30DayTv.setTextColor(bean.mSpeedChange30DayColor);
                speedChange60DayTv.text = bean.mSpeedChange60Day;
                speedChange60DayTv.setTextColor(bean.mSpeedChange60DayColor);
                speedChange120DayTv.text = bean.mSpeedChange120Day;
                speedChange120DayTv.setTextColor(bean.mSpeedChange120DayColor);
                speedChange250DayTv.text = bean.mSpeedChange250Day;
                speedChange250DayTv.setTextColor(bean.mSpeedChange250DayColor);
                speedChange52WeekTv.text = bean.mSpeedChange52Week;
                speedChange52WeekTv.setTextColor(bean.mSpeedChange52WeekColor);
                // Copies one period's text and colour into the main change column. The matching
                // per-period column is hidden further down so that figure is not shown twice.
                when (changeType) {
                    0 -> {
                        speedChangeTv.text = bean.mSpeedChange5Min;
                        speedChangeTv.setTextColor(bean.mSpeedChange5MinColor);
                    }

                    1 -> {
                        speedChangeTv.text = bean.mSpeedChange5Day;
                        speedChangeTv.setTextColor(bean.mSpeedChange5DayColor);
                    }

                    2 -> {
                        speedChangeTv.text = bean.mSpeedChange10Day;
                        speedChangeTv.setTextColor(bean.mSpeedChange10DayColor);
                    }

                    3 -> {
                        speedChangeTv.text = bean.mSpeedChange30Day;
                        speedChangeTv.setTextColor(bean.mSpeedChange30DayColor);
                    }

                    4 -> {
                        speedChangeTv.text = bean.mSpeedChange60Day;
                        speedChangeTv.setTextColor(bean.mSpeedChange60DayColor);
                    }

                    5 -> {
                        speedChangeTv.text = bean.mSpeedChange120Day;
                        speedChangeTv.setTextColor(bean.mSpeedChange120DayColor);
                    }

                    6 -> {
                        speedChangeTv.text = bean.mSpeedChange250Day;
                        speedChangeTv.setTextColor(bean.mSpeedChange250DayColor);
                    }

                    7 -> {
                        speedChangeTv.text = bean.mSpeedChange52Week;
                        speedChangeTv.setTextColor(bean.mSpeedChange52WeekColor);
                    }

                    else ->{
                        speedChangeTv.text = bean.mSpeedChange5Min;
                        speedChangeTv.setTextColor(bean.mSpeedChange5MinColor);
                    }
                }

                val quoteInfo = bean.mInfo;
                // The delay label shows only when quote_level is exactly 0.
                if(quoteInfo.quote_level==0){
                    delayTv.visibility=View.VISIBLE
                }else {
                    delayTv.visibility = View.GONE
                }
            } else {
                // Holders are recycled, so every text and colour is reset here. Otherwise a row
                // with no item would still show the previous stock's values. The colour used is
                // the formatter's colour for zero change.
                val c =  QuoteFormatter.getChangeColor(0.0)

                stockNameTv.text = "--";
                stockCodeTv.text = "--";

                nowPriceTv.text = "--";
                changeTv.text = "--";
                rocTv.text = "--";
                nowPriceTv.setTextColor(c);
                changeTv.setTextColor(c);
                rocTv.setTextColor(c);

                peRatioTv.text = "--";
                marketValueTv.text = "--";

                speedChangeTv.text = "--";

                speedChange5MinTv.text = "--";
                speedChange5DayTv.text = "--";
                speedChange10DayTv.text = "--";
                speedChange30DayTv.text = "--";
                speedChange60DayTv.text = "--";
                speedChange120DayTv.text = "--";
                speedChange250DayTv.text = "--";
                speedChange52WeekTv.text = "--";

                speedChangeTv.setTextColor(c);
                speedChange5MinTv.setTextColor(c);
                speedChange5DayTv.setTextColor(c);
                speedChange10DayTv.setTextColor(c);
                speedChange30DayTv.setTextColor(c);
                speedChange60DayTv.setTextColor(c);
                speedChange120DayTv.setTextColor(c);
                speedChange250DayTv.setTextColor(c);
                speedChange52WeekTv.setTextColor(c);

                // The delay label is hidden for rows with no item, whatever the recycled holder
                // showed before.
                delayTv.visibility = View.GONE;
            }

            // Runs for both branches, so the hidden column always follows the current changeType,
            // even on rows of dashes.
            speedChange5MinTv.visibility =   if (changeType == 0) View.GONE  else View.VISIBLE;
            speedChange5DayTv.visibility =   if (changeType == 1) View.GONE  else View.VISIBLE;
            speedChange10DayTv.visibility =  if (changeType == 2) View.GONE  else View.VISIBLE;
            speedChange30DayTv.visibility =  if (changeType == 3) View.GONE  else View.VISIBLE;
            speedChange60DayTv.visibility =  if (changeType == 4) View.GONE  else View.VISIBLE;
            speedChange120DayTv.visibility = if (changeType == 5) View.GONE  else View.VISIBLE;
            speedChange250DayTv.visibility = if (changeType == 6) View.GONE  else View.VISIBLE;
            speedChange52WeekTv.visibility = if (changeType == 7) View.GONE  else View.VISIBLE;
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HVSRecyclerViewHolder {
        var holder: HVSRecyclerViewHolder
        // View type 1 comes only from getItemViewType when mode is 1. It inflates the tip layout
        // instead of the ranked row.
        if (viewType == 1) {
            val bjgsTipView: View = inflater.inflate(R.layout.item_bmp_tip, parent, false)
            holder = BmpTipViewHolder(bjgsTipView)
        } else {
            holder = super.onCreateViewHolder(parent, viewType)
        }
        return holder
    }

    /**
     * Holds the tip row and has no fields of its own.
     */
    private class BmpTipViewHolder(itemView: View) : HVSRecyclerViewHolder(itemView)
}
