/*
 * Binds pre-market or after-hours stock rows into a horizontally scrollable list. updateData
 * stores a window separately from the data: offset is the list position of the first loaded item
 * and count is the total number of rows to report, so rows outside the loaded items bind as "--"
 * placeholders. The market type passed at construction picks which close price each row shows.
 * mode chooses between a delay tag on every row and tip rows from position twenty on.
 */
package com.fentalor.stock.module.quote.market.adapter;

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

import java.util.List;

public class PreAfterStockAdapter extends HVSRecyclerAdapter<StockRankItem> {
    /**
     * Total rows reported to the list. It can be larger than dataList, in which case the extra
     * rows become placeholders.
     */
    private int count = 0;
    /**
     * List position that maps to dataList index 0.
     */
    private int offset = 0;
    private String marketType;
    private int mode = 0; // 0:每行显示延时标记 ,1:满20条时末尾追加提示行
    public PreAfterStockAdapter(@NonNull Context context, String type) {
        super(context,null, R.layout.pre_after_stock_list_item, R.id.scroll_layout);
        this.marketType = type;
    }

    public List<StockRankItem> getList(){
        return dataList;
    }

    @Override
    public StockRankItem getItem(int position) {
        // Positions are shifted by offset before lookup. With offset 40, position 45 reads
        // dataList index 5, while position 30 gives index -10 and returns null, which bindData
        // turns into a placeholder row.
        int index = position - offset;
        if ( this.dataList == null || (index < 0 || index >= this.dataList.size())) {
            return null;
        }
        return this.dataList.get(index);
    }

    public void updateData(int offset, int count, List<StockRankItem> list) {
        // The window is stored before the list is passed to setDataList, so getItem and
        // getItemCount already use the new offset and count when rows are next read.
        this.offset = offset;
        this.count = count;
        setDataList(list);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // One extra row is reported only in mode 1 with at least twenty rows. For example, count
        // 20 gives 21, where position 20 is the extra row, and count 19 gives 19 with no extra
        // row.
        if (mode == 1 && count >= 20) {
            return count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // In mode 1, every position from 20 on gets view type 1, which onCreateViewHolder builds
        // as a tip row rather than a stock row.
        if (mode == 1 && position >= 20) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the tip layout into a holder that binds nothing. Every other type is
        // created by the superclass.
        if (viewType == 1) {
            return new PreAfterTipViewHolder(
                    inflater.inflate(R.layout.item_bmp_tip, parent, false)
            );
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected HVSRecyclerViewHolder createViewHolder(View itemView, int viewType) {
        return new PreAfterViewHolder(itemView);
    }

    private class PreAfterViewHolder extends HVSRecyclerViewHolder {
        private TextView nameText; //股票名称
        private TextView codeText; //股票代码
        private TextView prePriceText; //美股盘前/盘后价格
        private TextView closePriceText; //美股收盘价
        private TextView rocText; //美股盘前/盘后涨跌幅
        private View delayView;

        public PreAfterViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.stock_name_tv);
            codeText = itemView.findViewById(R.id.stock_code_tv);
            prePriceText = itemView.findViewById(R.id.pre_price_tv);
            closePriceText = itemView.findViewById(R.id.close_price_tv);
            rocText = itemView.findViewById(R.id.roc_tv);
            delayView = itemView.findViewById(R.id.tv_delay);
        }

        @Override
        protected void bindData(int position, Object data) {
            super.bindData(position, data);
            // The item is fetched through getItem by position, so the offset mapping applies and
            // the data argument is not used.
            StockRankItem stockRankItem = PreAfterStockAdapter.this.getItem(position);

            if (stockRankItem != null) {
                nameText.setText(stockRankItem.name);
                codeText.setText(stockRankItem.code);
                prePriceText.setTextColor(stockRankItem.color);
                prePriceText.setText(stockRankItem.price);
                // Only "USPRE_ALL" shows the pre-market close price. Any other type, including
                // null, shows the after-hours close price.
                if ("USPRE_ALL".equals(marketType)) {
                    closePriceText.setText(stockRankItem.preMarketClosePrice);
                } else {
                    closePriceText.setText(stockRankItem.afterHoursClosePrice);
                }
                rocText.setText(stockRankItem.roc);
                rocText.setTextColor(stockRankItem.color);
                // In mode 0 the delay tag marks each row. In mode 1 it is hidden.
                if (mode == 0) {
                    delayView.setVisibility(View.VISIBLE);
                } else {
                    delayView.setVisibility(View.GONE);
                }
            } else {
                // getPriceColor(0.0) gives the colour for no change, so the placeholder price
                // and change text are neutral.
                int normalColor = QuoteFormatter.getPriceColor(0.0);
                nameText.setText("--");
                codeText.setText("--");

                prePriceText.setText("--");
                prePriceText.setTextColor(normalColor);
                closePriceText.setText("--");
                rocText.setText("--");
                rocText.setTextColor(normalColor);

                // Placeholder rows hide the delay tag whatever the mode.
                delayView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tip row's content comes entirely from its layout, so this holder only wraps the view.
     */
    private static class PreAfterTipViewHolder extends HVSRecyclerViewHolder{

        public PreAfterTipViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
