/*
 * Shows a list of quote rows (name, code with market suffix, price and change rate) whose length
 * comes from an external count, not from the loaded list. Only one window of quotes is held in
 * memory: an adapter position p maps to items.get(p - offset), and rows outside that window show
 * "--" placeholders. When hasExtraItem is set and there are at least 20 rows, a static tip row is
 * placed at position 20 and later rows shift down by one. setOffset, setShowDelay and
 * setHasExtraItem only store values and take effect on the next bind, while setCount refreshes the
 * list when the count changes.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @description
 * 成份指数值
 */
public class IndexRandAdapter extends SimpleRecyclerAdapter<RecyclerView.ViewHolder, QuoteInfo> {

    /**
     * Number of stock rows shown, which can be larger than items.size(); rows with no loaded quote
     * render as placeholders.
     */
    private int count = 0;
    /**
     * List index of the first loaded quote, so that position p binds items.get(p - offset).
     */
    private int offset = 0;
    private boolean showDelay = false;

    /**
     * When true, a tip row is inserted at position 20 and getItemCount adds one for it.
     */
    private boolean hasExtraItem = false;

    public IndexRandAdapter(Context context, String title, List<QuoteInfo> list) {
        super(context, list);
    }

    public void setHasExtraItem(boolean has){
        hasExtraItem = has;
    }

    /**
     * Refreshes only on a real change, so calling setCount(50) twice rebinds the list once.
     */
    public void setCount(int count) {
        if(this.count == count)return;
        this.count = count;
        notifyDataSetChanged();
    }

    public void setShowDelay(boolean showDelay) {
        this.showDelay = showDelay;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public int getItemCount() {
        // The tip row exists only once there are 20 stock rows to precede it: count 50 gives 51
        // rows, while count 10 gives 10 rows and no tip.
        if(hasExtraItem && count >= 20){
            return count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 20 gets the tip view type 1 while hasExtraItem is set.
        if(hasExtraItem && position == 20){
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows after the tip move back by one to reach their data index, so position 21 binds
        // index 20; position 20 itself is a TipViewHolder and skips this branch.
        if(holder instanceof StockViewHolder){
            ((StockViewHolder) holder).bind(hasExtraItem && count >= 20 && position > 20 ? position - 1 : position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_constiuent_stock, parent, false);
        return new StockViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderByType(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is the tip layout, and every other type falls through to the stock row.
        if(viewType == 1){
            return new TipViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bmp_tip, parent, false));
        }
        return onCreateItemViewHolder(parent);
    }

    class StockViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, codeText, priceText, changeText;

        private View delayView;

        public StockViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.stock_name_tv);
            codeText = itemView.findViewById(R.id.stock_code_tv);
            priceText = itemView.findViewById(R.id.stock_price_tv);
            changeText = itemView.findViewById(R.id.stock_chg_tv);
            delayView = itemView.findViewById(R.id.tv_delay);
        }

        public void bind(int position) {
            // Binds real data only when the shifted index lies inside the loaded window; for
            // example, with offset 20 and 20 items, positions 20 to 39 show quotes and position 5
            // shows placeholders.
            if(position - offset >= 0 && position - offset < items.size()){
                AppLog.e(IndexRandAdapter.class.getSimpleName(), (position) + "----" + offset + "-----" + items.size());
                final QuoteInfo quoteInfo = items.get(position - offset);
                nameText.setText(quoteInfo.getStock().getName());
                // Shows the code as "code.MARKET", with the market upper-cased.
                String codeMarket = String.format("%s.%s",quoteInfo.getStock().getCode()
                        ,quoteInfo.getStock().getMarket().toUpperCase());
                codeText.setText(codeMarket);
                final double chg = quoteInfo.getQuote_data().getChange();
                priceText.setText(NumberFormatUtils.formatValue(quoteInfo.getPrice_base(),quoteInfo.getQuote_data().getNow()));
                changeText.setText(NumberFormatUtils.formatRate(2,quoteInfo.getQuote_data().getRoc()) + "%");
                // Both price and change text take their colour from the sign of the absolute
                // change, not from the rate.
                CommonUtils.setPriceTextColor(chg, priceText);
                CommonUtils.setPriceTextColor(chg, changeText);
                // Taps are throttled to one per second and report the list index (position -
                // offset), not the adapter position, together with the quote.
                RxView.clicks(itemView).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                        .subscribe(new NextObserver<Unit>() {
                            @Override
                            public void handleNext(Unit unit) {
                                super.handleNext(unit);
                                if(listener != null){
                                    listener.onItemClick(position - offset, quoteInfo);
                                }
                            }
                        });
                if(showDelay){
                    delayView.setVisibility(View.VISIBLE);
                }else{
                    delayView.setVisibility(View.GONE);
                }

            }else{
                // A recycled row may still show an earlier quote, so every field is reset, colours
                // go neutral through 0.0 and the click listener is removed.
                nameText.setText("--");
                codeText.setText("--");
                priceText.setText("--");
                changeText.setText("--");
                CommonUtils.setPriceTextColor(0.0, priceText);
                CommonUtils.setPriceTextColor(0.0, changeText);
                itemView.setOnClickListener(null);
                delayView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Holds the inflated tip layout with nothing to bind.
     */
    class TipViewHolder extends RecyclerView.ViewHolder{

        public TipViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
