/*
 * Binds margin-stock rank rows to a horizontally scrollable list whose positions may start partway
 * into the ranking. setData records the list position of the first loaded item and the total row
 * count, then hands over the items. getItem subtracts that offset, so positions outside the loaded
 * slice give null and their rows show "--" placeholders. footerState picks between an extra tip
 * row after 20 stock rows (1) and a delay marker on each stock row (0). setFooterState only stores
 * the value, so rows already bound keep their old marker until they are bound again.
 */
package com.fentalor.stock.module.quote.market.margin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter;
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MarginStockAdapter extends HVSRecyclerAdapter<StockRankItem> {

    /**
     * Number of rows reported to the list, independent of dataList's size; rows past the loaded
     * items bind as placeholders.
     */
    private int count = 0;
    /**
     * List position of dataList's first element; getItem subtracts it to find the index into
     * dataList.
     */
    private int offset = 0;

    /**
     * 1: 数量达到 20 条时在末尾追加提示项; 0: 显示延时标记
     */
    private int footerState = 0;

    public MarginStockAdapter(Context c, ArrayList<StockRankItem> data) {
        super(c, data, R.layout.margin_stock_list_item, R.id.scroll_layout);
    }

    public List<StockRankItem> getStockList() {
        return dataList;
    }

    @Override
    public StockRankItem getItem(int position) {
        // With offset 40, position 45 maps to index 5, while position 39 gives -1 and returns
        // null, as does any index at or past the list size or a null list.
        int index = position - offset;
        if (dataList != null && index >= 0 && index < dataList.size()) {
            return dataList.get(index);
        }

        return null;
    }

    /**
     * count is taken as given rather than from stockList, so a caller can report the full ranking
     * while loading only one page of it.
     */
    public void setData(int offset, int count, List<StockRankItem> stockList) {
        this.offset = offset;
        this.count = count;
        setDataList(stockList);
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
    }

    @Override
    public int getItemCount() {
        // The tip row is added only in state 1 with at least 20 rows: count 20 gives 21 rows, and
        // position 20 becomes the tip; with count 19 no row is added.
        if (footerState == 1 && count >= 20) {
            //show description
            return count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 20 is the first position after 20 stock rows, so in state 1 it gets the tip
        // view type handled in onCreateViewHolder.
        if ((footerState == 1) && (position >= 20)) {
            return 1;
        }

        return super.getItemViewType(position);
    }

    @Override
    protected HVSRecyclerViewHolder createViewHolder(View v, int viewType) {
        // viewType is not checked here, so any view passed in is wrapped as a stock row.
        return new StockViewHolder(v);
    }

    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The tip layout gets a holder with no fields of its own, so its content comes only from
        // the layout.
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.item_bmp_tip, parent, false);
            return new TipViewHolder(itemView);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    private class TipViewHolder extends HVSRecyclerViewHolder {

        public TipViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class StockViewHolder extends HVSRecyclerViewHolder {
        private TextView stockNameTv;
        private TextView changeTv;
        private TextView rocTv;
        private TextView nowTv;
        private TextView stockCodeTv;

        private TextView volumeTv;
        private TextView amountTv;
        private TextView turnoverRateTv;
        private TextView ampTv;
        private TextView peRatioTv;
        private TextView marketValueTv;
        private TextView volumeRatioTv;
        //保证金比例
        private TextView marginRatioTv;

        private View delayTv;

        public StockViewHolder(View v) {
            super(v);

            stockNameTv = v.findViewById(R.id.stock_name_tv);
            stockCodeTv = v.findViewById(R.id.stock_code_tv);

            nowTv = v.findViewById(R.id.now_tv);
            rocTv = v.findViewById(R.id.roc_tv);
            marginRatioTv = v.findViewById(R.id.tv_margin_ratio);
            changeTv = v.findViewById(R.id.change_tv);

            volumeTv = v.findViewById(R.id.volume_tv);
            amountTv = v.findViewById(R.id.amount_tv);
            turnoverRateTv = v.findViewById(R.id.turnover_rate_tv);
            peRatioTv = v.findViewById(R.id.pe_ratio_tv);
            ampTv = v.findViewById(R.id.amp_tv);
            marketValueTv = v.findViewById(R.id.market_value_tv);
            volumeRatioTv = v.findViewById(R.id.volume_ratio_tv);

            delayTv = v.findViewById(R.id.tv_delay);
        }

        @Override
        protected void bindData(int position, Object data) {
            super.bindData(position, data);
            // The row is looked up through the adapter's getItem rather than the data argument, so
            // the offset applies and an unloaded position yields null.
            StockRankItem item = MarginStockAdapter.this.getItem(position);
            if (item != null) {
                stockNameTv.setText(item.name);
                stockCodeTv.setText(item.code + "." + item.market.toUpperCase());
                nowTv.setText(item.nowPrice);
                rocTv.setText(item.roc);
                changeTv.setText(item.change);
                nowTv.setTextColor(item.changeColor);
                changeTv.setTextColor(item.changeColor);
                rocTv.setTextColor(item.changeColor);
                //保证金比例
                marginRatioTv.setText(item.marginRatio);
                volumeTv.setText(item.volume);
                amountTv.setText(item.amount);
                turnoverRateTv.setText(item.turnoverRate);
                peRatioTv.setText(item.peRatio);
                ampTv.setText(item.amplitude);
                marketValueTv.setText(item.marketValue);
                volumeRatioTv.setText(item.volumeRatio);

                // The delay marker follows the adapter's footerState at bind time, so changing the
                // state needs the rows to be bound again to show.
                if (footerState == 0) {
                    delayTv.setVisibility(View.VISIBLE);
                } else {
                    delayTv.setVisibility(View.GONE);
                }

            } else {
                // Placeholder rows use the color that QuoteFormatter gives for a zero change, so
                // price, change and rate text keep a neutral color.
                int c = QuoteFormatter.getChangeColor(0.0);
                stockNameTv.setText("--");
                stockCodeTv.setText("--");
                nowTv.setText("--");
                changeTv.setText("--");
                rocTv.setText("--");
                marginRatioTv.setText("--");
                nowTv.setTextColor(c);
                changeTv.setTextColor(c);
                rocTv.setTextColor(c);

                volumeTv.setText("--");
                amountTv.setText("--");
                turnoverRateTv.setText("--");
                peRatioTv.setText("--");
                ampTv.setText("--");
                marketValueTv.setText("--");
                volumeRatioTv.setText("--");

                delayTv.setVisibility(View.GONE);
            }
        }
    }
}
