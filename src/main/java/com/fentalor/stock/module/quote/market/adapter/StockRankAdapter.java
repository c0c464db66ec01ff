/*
 * Binds ranking rows into a horizontally scrollable list. The offset and dataCount window works as
 * in the other ranking adapters: positions are shifted by offset, and rows without loaded data
 * bind as "--" placeholders. showTip turns every position from twenty on into a delayed-quote tip
 * row. The etf, constituent and portfolio flags choose a row layout through the view type, in that
 * order of precedence. bindData then fills fewer fields for portfolio and constituent rows by
 * returning early, and does so at the same points on both the data path and the placeholder path.
 */
package com.fentalor.stock.module.quote.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter;
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder;

import java.util.List;

/**
 * 行情排行榜列表adapter
 */
public class StockRankAdapter extends HVSRecyclerAdapter<StockRankItem> {

    /**
     * Total rows reported to the list, which may exceed dataList; the extra positions bind as
     * placeholders.
     */
    private int dataCount = 0;
    private int offset = 0;
    private boolean showDelay = false;
    private boolean showTip = false;
    private boolean constituent = false; //成分股使用精简列表
    private boolean portfolio = false; //组合使用精简列表
    private boolean etf = false;

    public StockRankAdapter(@NonNull Context context, String marketType) {
        super(context,null, R.layout.layout_stocks_rank_item,
                R.id.scroll_layout);
    }

    public List<StockRankItem> getList() {
        return dataList;
    }

    @Override
    public StockRankItem getItem(int position) {
        // For example, with offset 100, position 103 reads dataList index 3, and position 99
        // returns null.
        int index = getDataIndex(position);
        if (dataList == null || (index < 0 || index >= dataList.size())) {
            return null;
        }
        return dataList.get(index);
    }



    public int getDataIndex(int position) {
        return position - offset;
    }

    /**
     * Same as updateData.
     */
    public void setData(int offset, int count, List<StockRankItem> list) {
        updateData(offset, count, list);
    }

    public void updateData(int offset, int count, List<StockRankItem> list) {
        this.offset = offset;
        this.dataCount = count;
        setDataList(list);
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public void setConstituent(boolean constituent) {
        this.constituent = constituent;
    }

    public void setShowDelay(boolean showDelay) {
        this.showDelay = showDelay;
    }

    public void setEtf(boolean etf) {
        this.etf = etf;
    }

    public void setPortfolio(boolean portfolio) {
        this.portfolio = portfolio;
    }

    /** Whether rows show the delayed-quote tag (setShowDelay). */
    public void setDelayed(boolean delayed) {
        setShowDelay(delayed);
    }

    /** Whether the delayed-quote tip row follows the first twenty rows (setShowTip). */
    public void setFooterVisible(boolean visible) {
        setShowTip(visible);
    }

    public boolean isShowDelay() {
        return showDelay;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public boolean isConstituent() {
        return constituent;
    }

    public boolean isEtf() {
        return etf;
    }

    public boolean isPortfolio() {
        return portfolio;
    }

    @Override
    public int getItemCount() {
        // With showTip on, a count of 20 reports 21 rows, while a count of 19 reports 19 rows and
        // no tip.
        if (showTip && dataCount >= 20) {
            return dataCount + 1;
        }

        return dataCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order. Tip rows win at positions from 20 on, then etf,
        // constituent and portfolio in turn, so if etf and constituent are both set, rows use the
        // etf layout, type 4.
        if (showTip && position >= 20) {
            return 1;
        }

        if (etf) {
            return 4;
        }

        if (constituent) {
            return 2;
        }

        if (portfolio) {
            return 3;
        }

        return super.getItemViewType(position);
    }

    @Override
    protected HVSRecyclerViewHolder createViewHolder(View itemView, int viewType) {
        return new StockRankViewHolder(itemView);
    }

    @NonNull
    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 2 to 4 build a StockRankViewHolder on their own layout and attach scrollHelper
        // here, because these holders skip the superclass path. The type 1 tip row gets no scroll
        // helper.
        if (viewType == 1) {
            return new DelayTipViewHolder(
                    inflater.inflate(R.layout.item_bmp_tip, parent, false)
            );
        } else if(viewType == 2){
            HVSRecyclerViewHolder holder =   new StockRankViewHolder(
                    inflater.inflate(R.layout.layout_stocks_consituent_rank_item, parent, false)
            );
            holder.bindScrollHelper(scrollHelper);
            return holder;
        } else if(viewType == 3){
                    HVSRecyclerViewHolder holder =   new StockRankViewHolder(
                            inflater.inflate(R.layout.layout_stocks_rank_item_port, parent, false)
                    );
            holder.bindScrollHelper(scrollHelper);
            return holder;
        } else if(viewType == 4){
            HVSRecyclerViewHolder holder =  new StockRankViewHolder(
                    inflater.inflate(R.layout.layout_stocks_rank_etf_item, parent, false)
            );
            holder.bindScrollHelper(scrollHelper);
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    private static class DelayTipViewHolder extends HVSRecyclerViewHolder{
        DelayTipViewHolder(@NonNull View itemView) {
            super(itemView);
            // The tip text is set once at creation, because this holder binds no data.
            TextView textView = itemView.findViewById(R.id.tv_bmp);
            textView.setText(R.string.tip_quote_permission_delay);
        }
    }

    private class StockRankViewHolder extends HVSRecyclerViewHolder {
        private TextView nameText; //股票名称
        private TextView codeText; //股票代码
        private TextView nowText; //现价
        private TextView rocText; //涨跌幅
        private TextView changeText; //涨跌额
        private TextView volumeText; //成交量
        private TextView amountText; //成交额
        private TextView turnoverRateText; //换手率
        private TextView peRatioText; //市盈率
        private TextView ampText; //振幅
        private TextView marketValueText; //市值
        private TextView volumeRatioText; //量比
        private TextView pbRatioText; //市净率
        private View delayView;
        private TextView speedChangeText; //涨速
        private TextView mainInflowText; //主力资金流入
        private TextView netInflowText; //净流入
        private TextView dividendYieldText;//股息率

        public StockRankViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.stock_name_tv);
            codeText = itemView.findViewById(R.id.stock_code_tv);
            nowText = itemView.findViewById(R.id.now_tv);
            rocText = itemView.findViewById(R.id.roc_tv);
            changeText = itemView.findViewById(R.id.change_tv);
            volumeText = itemView.findViewById(R.id.volume_tv);
            amountText = itemView.findViewById(R.id.amount_tv);
            turnoverRateText = itemView.findViewById(R.id.turnover_rate_tv);
            peRatioText = itemView.findViewById(R.id.pe_ratio_tv);
            ampText = itemView.findViewById(R.id.amp_tv);
            marketValueText = itemView.findViewById(R.id.market_value_tv);
            volumeRatioText = itemView.findViewById(R.id.volume_ratio_tv);
            pbRatioText = itemView.findViewById(R.id.pb_ratio_tv);
            delayView = itemView.findViewById(R.id.tv_delay);
            speedChangeText = itemView.findViewById(R.id.speed_change_tv);
            mainInflowText = itemView.findViewById(R.id.main_in_flow_tv);
            netInflowText = itemView.findViewById(R.id.net_in_flow_tv);
            dividendYieldText = itemView.findViewById(R.id.dividend_yield_tv);

        }

        @Override
        protected void bindData(int position, Object data) {
            super.bindData(position, data);
            // The item is fetched through getItem, so the offset mapping applies and the data
            // argument is not used.
            StockRankItem stockRankItem = StockRankAdapter.this.getItem(position);

            if (stockRankItem != null) {
                nameText.setText(stockRankItem.name);
                // The code is shown with an upper-cased market suffix. For example, code "00700"
                // with market "hk" shows "00700.HK". market must be non-null here, because
                // toUpperCase is called on it.
                codeText.setText(stockRankItem.code +"."+(stockRankItem.market).toUpperCase());

                if(showDelay) {
                    delayView.setVisibility(View.VISIBLE);
                }else {
                    delayView.setVisibility(View.GONE);
                }
                nowText.setText(stockRankItem.price);
                nowText.setTextColor(stockRankItem.color);

                rocText.setText(stockRankItem.roc);
                rocText.setTextColor(stockRankItem.color);

                // Portfolio rows stop after price and change rate, and every view below this point
                // is left unset.
                if(portfolio)return;

                changeText.setText(stockRankItem.change);
                changeText.setTextColor(stockRankItem.color);

                volumeText.setText(stockRankItem.volume);
                amountText.setText(stockRankItem.amount);
                turnoverRateText.setText(stockRankItem.turnoverRate);
                peRatioText.setText(stockRankItem.peRatio);
                ampText.setText(stockRankItem.amplitude);
                marketValueText.setText(stockRankItem.marketValue);
                pbRatioText.setText(stockRankItem.pbRatio);


                // Constituent rows stop after the price-to-book ratio. ETF rows are not cut short,
                // so they bind every field like the default layout.
                if(constituent) return;

                volumeRatioText.setText(stockRankItem.volumeRatio);
                dividendYieldText.setText(stockRankItem.dividendYield);
                speedChangeText.setText(stockRankItem.speedChange);
                // Speed change uses its own colour, separate from the price colour shared by the
                // price, change rate and change amount.
                speedChangeText.setTextColor(stockRankItem.speedChangeColor);
                netInflowText.setText(stockRankItem.netInflow);
                mainInflowText.setText(stockRankItem.mainInflow);
            } else {
                // A zero change gives the neutral colour, so placeholder prices carry no rise or
                // fall colour.
                int normalColor = CommonUtils.getPriceColor(0.0);
                nameText.setText("--");
                codeText.setText("--");
                delayView.setVisibility(View.GONE);

                nowText.setText("--");
                nowText.setTextColor(normalColor);

                rocText.setText("--");
                rocText.setTextColor(normalColor);

                // The placeholder path stops at the same points as the data path, so both write
                // the same set of views for each layout.
                if(portfolio) return;

                changeText.setText("--");
                changeText.setTextColor(normalColor);

                volumeText.setText("--");
                amountText.setText("--");
                turnoverRateText.setText("--");
                peRatioText.setText("--");
                ampText.setText("--");
                marketValueText.setText("--");
                pbRatioText.setText("--");

                if(constituent) return;

                volumeRatioText.setText("--");
                dividendYieldText.setText("--");

                speedChangeText.setText("--");
               netInflowText.setText("--");
                mainInflowText.setText("--");
            }
        }
    }
}
