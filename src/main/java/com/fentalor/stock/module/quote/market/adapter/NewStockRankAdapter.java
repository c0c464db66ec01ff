/*
 * Shows a paged ranking of stocks with price, change, turnover, amplitude, volume and amount. A
 * winning-rate column and a grey-ratio column are shown only while market equals "hk". Like the
 * other rank adapters, it maps adapter positions into a loaded slice using offset and dataCount.
 * Mode decides both the tip row (mode 1 with 20 or more rows) and the delay logo (mode 0). setMode
 * redraws the list, but setMarket does not.
 */
package com.fentalor.stock.module.quote.market.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter;
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder;
import com.yx.basic.util.UIUtil;

import java.util.List;

public class NewStockRankAdapter extends HVSRecyclerAdapter<StockRankItem> {

    /**
     * Total number of rows, which may be larger than the loaded slice.
     */
    private int dataCount = 0;
    /**
     * Adapter position of dataList.get(0).
     */
    private int offset = 0;

    private int mode;

    /**
     * Compared with "hk" each time a row binds; rows already on screen keep their column
     * visibility until they are bound again.
     */
    private String market;

    /**
     * Holds the icon of whichever row was bound most recently; every holder shares it.
     */
    private Drawable marketIcon;

    public NewStockRankAdapter(Context context, int mode, String market) {
        super(context, null, R.layout.layout_new_stocks_rank_item, R.id.scroll_layout);
        this.mode = mode;
        this.market = market;
    }

    @Override
    public StockRankItem getItem(int position) {

        // Returns null for positions outside the slice, including the tip position, and these rows
        // bind as dashes.
        int dataIndex = toDataIndex(position);
        if (dataList != null && dataIndex >= 0 && dataIndex < dataList.size()) {
            return dataList.get(dataIndex);
        }
        return null;
    }

    public int toDataIndex(int position) {
        return  position - offset;
    }

    public void setData(int offset, int dataCount, List<StockRankItem> data) {
        this.offset = offset;
        this.dataCount = dataCount;
        setDataList(data);
    }

    /**
     * Mode changes the row count, the view types and the delay logo, so every row has to be
     * rebound.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setMarket(String market) {
        // No refresh here: the new market only takes effect as rows are bound again.
        this.market = market;
    }

    @Override
    public int getItemCount() {

        // mode 1 appends a tip row once there are 20 or more rows
        if (mode == 1 && dataCount >= 20) {
            // For example, 25 rows in mode 1 give 26 positions, while 19 rows give 19 and no tip
            // row.
            return dataCount + 1;
        }

        return dataCount;
    }

    @Override
    public int getItemViewType(int position) {
        // In mode 1 every position from 20 onward takes view type 1, so with 25 rows, positions 20
        // to 25 all get a TipViewHolder.
        if (mode == 1 && position >= 20) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected HVSRecyclerViewHolder createViewHolder(View view, int viewType) {
        return new NewStockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HVSRecyclerViewHolder holder, int position) {
        System.nanoTime();
        super.onBindViewHolder(holder, position);
    }

    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The tip row is inflated from item_bmp_tip and does no binding.
            return new TipViewHolder(inflater.inflate(R.layout.item_bmp_tip, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    private class TipViewHolder extends HVSRecyclerViewHolder {

        public TipViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class NewStockViewHolder extends HVSRecyclerViewHolder {

        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView priceView;
        private TextView rocView;
        private TextView changeView;
        private TextView turnoverView;
        private TextView volumeView;
        private TextView amountView;
        private TextView ampView;
        private TextView delayView;
        private TextView winRateView;
        private TextView greyRocView;

        public NewStockViewHolder(View itemView) {
            super(itemView);

            stockNameView = itemView.findViewById(R.id.stock_name_tv);
            stockCodeView = itemView.findViewById(R.id.stock_code_tv);
            priceView = itemView.findViewById(R.id.now_tv);
            rocView = itemView.findViewById(R.id.roc_tv);
            changeView = itemView.findViewById(R.id.change_tv);
            turnoverView = itemView.findViewById(R.id.turnover_rate_tv);
            volumeView = itemView.findViewById(R.id.volume_tv);
            amountView = itemView.findViewById(R.id.amount_tv);
            ampView = itemView.findViewById(R.id.amp_tv);
            delayView = itemView.findViewById(R.id.mDelayLogo);
            winRateView = itemView.findViewById(R.id.winning_rate_tv);
            greyRocView = itemView.findViewById(R.id.grey_roc_tv);
        }

        @Override
        protected void bindData(int position, Object data) {
            StockRankItem rankItem = getItem(position);
            // Set before the null check so that placeholder rows also follow the market;
            // greyRocView copies winRateView's visibility.
            winRateView.setVisibility(TextUtils.equals(market, "hk") ? View.VISIBLE : View.GONE);
            greyRocView.setVisibility(winRateView.getVisibility());
            if (rankItem != null) {
                stockNameView.setText(rankItem.name);
                // Shows the code followed by the market in upper case; for example, code "1234"
                // with market "hk" shows "1234.HK".
                stockCodeView.setText(String.format("%s.%s", rankItem.code, rankItem.market.toUpperCase()));

                priceView.setText(rankItem.newPrice);
                rocView.setText(rankItem.newRoc);
                changeView.setText(rankItem.change);

                // Turnover and change share newChangeColor, and amplitude and amount share
                // newAmpColor.
                turnoverView.setTextColor(rankItem.newChangeColor);
                changeView.setTextColor(rankItem.newChangeColor);

                ampView.setTextColor(rankItem.newAmpColor);
                amountView.setTextColor(rankItem.newAmpColor);

                volumeView.setText(rankItem.newVolume);
                amountView.setText(rankItem.newAmount);
                turnoverView.setText(rankItem.newTurnoverRate);
                ampView.setText(rankItem.newAmp);
                winRateView.setText(rankItem.winningRate);
                greyRocView.setText(rankItem.greyRoc);
                greyRocView.setTextColor(rankItem.greyRocColor);
                if (mode == 0) {
                    delayView.setVisibility(View.VISIBLE);
                } else {
                    delayView.setVisibility(View.GONE);
                }

                marketIcon = QuoteFormatter.getMarketIcon(rankItem.market);
                marketIcon.setBounds(0, 0, UIUtil.dp2px(16.0F), UIUtil.dp2px(11.0F));
            } else {

                // The placeholder resets the same colours as the data branch to the flat colour
                // and hides the delay logo.
                int black = ResourceUtils.getColor(R.color.flat);
                stockNameView.setText("--");
                stockCodeView.setText("--");

                priceView.setText("--");
                changeView.setText("--");
                rocView.setText("--");

                turnoverView.setTextColor(black);
                changeView.setTextColor(black);

                ampView.setTextColor(black);
                amountView.setTextColor(black);

                volumeView.setText("--");
                amountView.setText("--");

                turnoverView.setText("--");
                ampView.setText("--");
                delayView.setVisibility(View.GONE);
                winRateView.setText("--");
                greyRocView.setText("--");
                greyRocView.setTextColor(black);
            }
        }
    }
}
