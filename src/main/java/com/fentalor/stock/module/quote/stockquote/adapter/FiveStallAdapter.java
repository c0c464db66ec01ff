/*
 * Order-book adapter fed a flat PricePoint list: asks stored deepest level first, then bids from
 * level 1 outward. getItemCount caps the rows at twice stallCount, and onBindViewHolder maps each
 * row back to a list index so the shown asks run from the deepest level down to level 1, followed
 * by bids from level 1 down. Prices are coloured by their difference from preClosePrice. Because
 * setPreClosePrice does not refresh, new colours appear only at the next data or style update.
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
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.views.BaseTickLayout;
import com.fentalor.stock.utils.CommonUtils;
import com.yx.basic.util.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Order book levels of the quote page: the asks (highest first) above the bids. The list holds
 * two points per level, asks then bids; prices are coloured against the previous close.
 */
public class FiveStallAdapter extends RecyclerView.Adapter<FiveStallAdapter.StallViewHolder> {
    private final Context context;
    private List<BaseTickLayout.PricePoint> items = new ArrayList<>();
    /**
     * Five levels per side by default. setStallCount does not refresh, but setMarketGear does.
     */
    private int stallCount = 5;
    private double preClosePrice;
    private int style;

    public FiveStallAdapter(Context context) {
        this.context = context;
    }

    public void setStallCount(int count) {
        stallCount = count;
    }

    /** The number of levels chosen for the market's order book (US: 2 or 5). */
    public void setMarketGear(String market, int gear) {
        stallCount = gear;
        notifyDataSetChanged();
    }

    public void setPreClosePrice(double price) {
        preClosePrice = price;
    }

    public void setStyle(int style) {
        this.style = style;
        notifyDataSetChanged();
    }

    public void setData(List<BaseTickLayout.PricePoint> list) {
        items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void clearData() {
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StallViewHolder(LayoutInflater.from(context).inflate(R.layout.item_five_stall, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StallViewHolder holder, int position) {
        // levels counts the levels in the data and shown counts those displayed. They differ when
        // stallCount trims the book, which is why indices are taken from the middle of the list
        // outward.
        int levels = items.size() / 2;
        int shown = getItemCount() / 2;
        // Asks fill the first half from the deepest shown level down to level 1, bids the second half.
        boolean ask = position < shown;
        int level = ask ? shown - position : position - shown + 1;
        // For example, 10 points (5 levels) with stallCount 2 give shown 2: row 0 is ask level 2
        // at index 3, row 1 is ask level 1 at index 4, row 2 is bid level 1 at index 5, and row 3
        // is bid level 2 at index 6.
        BaseTickLayout.PricePoint point = items.get(ask ? levels - level : levels + level - 1);
        holder.labelText.setText(context.getString(ask ? R.string.stall_sell_label : R.string.stall_buy_label, level));
        // A price of zero or below shows "--" and is coloured as a zero difference, not as a drop
        // from the previous close.
        holder.priceText.setText(point.getPrice() <= 0 ? "--" : NumberFormatUtils.reBuildNumWithoutZero(3, point.getPrice()));
        holder.priceText.setTextColor(CommonUtils.getPriceColor(point.getPrice() <= 0 ? 0 : point.getPrice() - preClosePrice));
        holder.volumeText.setText(QuoteFormatter.formatVolume(point.getSeq()));
    }

    @Override
    public int getItemCount() {
        // For example, 20 points with stallCount 5 give 10 rows, and 6 points give 6 rows.
        return Math.min(items.size(), stallCount * 2);
    }

    static class StallViewHolder extends RecyclerView.ViewHolder {
        final TextView labelText;
        final TextView priceText;
        final TextView volumeText;

        StallViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_stall_label);
            priceText = itemView.findViewById(R.id.tv_stall_price);
            volumeText = itemView.findViewById(R.id.tv_stall_volume);
        }
    }
}
