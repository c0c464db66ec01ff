/*
 * Shows a paged ranking of securities, where adapter positions can begin partway into the full
 * ranking and only one slice of rows is loaded. setData records where the slice starts and how
 * many rows the list has in total, then gives the slice to the base adapter. getItem maps each
 * position back into the slice and returns null outside it, and the row holder then shows dashes.
 * In modes 0 and 1 one extra row, at position dataCount, gets view type 1 and is built in code as
 * a tip TextView.
 */
package com.fentalor.stock.module.quote.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.market.BottomTipsItemViewHolder;
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter;
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder;
import com.yx.basic.util.UIUtil;

import java.util.List;

public class ETFStockRankAdapter extends HVSRecyclerAdapter<StockRankItem> {

    /**
     * Total number of ranked rows the list shows. This is not the size of the loaded slice, and
     * both the item count and the tip row's position are based on it.
     */
    private int dataCount = 0;
    /**
     * Adapter position of dataList.get(0); for example, offset 40 with 20 loaded items covers
     * positions 40 to 59.
     */
    private int offset = 0;

    /**
     * Decides whether a tip row is added (modes 0 and 1) and whether the delay logo is shown (mode
     * 0 only).
     */
    private int mode;

    public ETFStockRankAdapter(Context context, String market, int mode) {
        super(context, null, R.layout.layout_etf_stocks_rank_item, R.id.scroll_layout);
        this.mode = mode;
    }

    @Override
    public StockRankItem getItem(int position) {

        // With offset 40, position 45 gives index 5, while position 39 gives -1 and so null. Any
        // index at or past the slice end also gives null, and that includes the tip row.
        int dataIndex = position - offset;
        if (dataList != null && dataIndex >= 0 && dataIndex < dataList.size()) {
            return dataList.get(dataIndex);
        }

        return null;
    }

    /**
     * Does the same subtraction as getItem but with no bounds check, so the result can be negative
     * or past the end of the slice.
     */
    public int toDataIndex(int position) {
        return  position - offset;
    }

    /** The rows as a whole list (offset 0). */
    public void setItems(List<StockRankItem> data) {
        // A null list gives a count of 0, so the list has no data rows.
        setData(0, data == null ? 0 : data.size(), data);
    }

    /**
     * dataCount may be larger than data.size(); positions the slice does not cover bind as dash
     * placeholders.
     */
    public void setData(int offset, int dataCount, List<StockRankItem> data) {
        this.offset = offset;
        this.dataCount = dataCount;
        setDataList(data);
    }

    @Override
    public int getItemCount() {
        // modes 0 and 1 append a tip row after the data rows
        switch (mode) {
            case 0:
            case 1:
                // The tip row sits at index dataCount, so 50 data rows give 51 positions and the
                // tip is at position 50.
                return dataCount + 1;
            case 2:
            case 3:
                return dataCount;
            default:
                return dataCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // In modes 2 and 3 the count stops at dataCount - 1, so this branch can only be reached in
        // modes 0 and 1.
        if (position == dataCount) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected HVSRecyclerViewHolder createViewHolder(View view, int viewType) {
        // View type 1 is caught in onCreateViewHolder before the base adapter runs, so this holder
        // is only used for data rows.
        return new EtfRankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HVSRecyclerViewHolder holder, int position) {
        System.nanoTime();
        super.onBindViewHolder(holder, position);
    }

    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The tip row is built in code instead of inflated; it uses 11dp margins on the top
            // and sides and 20dp at the bottom.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(UIUtil.dp2px(11.0F), UIUtil.dp2px(11.0F), UIUtil.dp2px(11.0F), UIUtil.dp2px(20.0F));
            TextView tv = new TextView(mContext);
            tv.setTextColor(mContext.getResources().getColor(R.color.colorTipHint));
            tv.setLayoutParams(layoutParams);
            return new BottomTipsItemViewHolder(tv, mode);
        }
         return super.onCreateViewHolder(parent, viewType);
    }


    /**
     * Looks up its row through getItem(position) using the offset mapping, not through the data
     * argument.
     */
    private class EtfRankViewHolder extends HVSRecyclerViewHolder {

        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView priceView;
        private TextView rocView;
        private TextView changeView;
        private TextView volumeView;
        private TextView amountView;
        private TextView delayLogoView;

        public EtfRankViewHolder(View itemView) {
            super(itemView);

            stockNameView = itemView.findViewById(R.id.stock_name_tv);
            stockCodeView = itemView.findViewById(R.id.stock_code_tv);
            priceView = itemView.findViewById(R.id.now_tv);
            rocView = itemView.findViewById(R.id.roc_tv);
            changeView = itemView.findViewById(R.id.change_tv);
            volumeView = itemView.findViewById(R.id.volume_tv);
            amountView = itemView.findViewById(R.id.amount_tv);
            delayLogoView = itemView.findViewById(R.id.mDelayLogo);

        }

        @Override
        protected void bindData(int position, Object data) {
            StockRankItem rankItem = getItem(position);
            if (rankItem != null) {

                stockNameView.setText(rankItem.name);
                stockCodeView.setText(rankItem.code);

                priceView.setText(rankItem.price);
                rocView.setText(rankItem.roc);
                changeView.setText(rankItem.change);

                // One colour from the item is used for price, change and ratio, so the three
                // columns always share the same up or down colour.
                priceView.setTextColor(rankItem.rocColor);
                changeView.setTextColor(rankItem.rocColor);
                rocView.setTextColor(rankItem.rocColor);

                volumeView.setText(rankItem.volume);
                amountView.setText(rankItem.amount);
                if (mode == 0) {
                    delayLogoView.setVisibility(View.VISIBLE);
                } else {
                    delayLogoView.setVisibility(View.GONE);
                }

            } else {
                // The placeholder uses the colour for a change of zero and hides the logo, so a
                // recycled holder never keeps values from an earlier row.
                int flatColor = QuoteFormatter.getChangeColor(0.0);
                stockNameView.setText("--");
                stockCodeView.setText("--");

                priceView.setText("--");
                changeView.setText("--");
                rocView.setText("--");

                priceView.setTextColor(flatColor);
                changeView.setTextColor(flatColor);
                rocView.setTextColor(flatColor);

                volumeView.setText("--");
                amountView.setText("--");
                delayLogoView.setVisibility(View.GONE);
            }
        }
    }
}
