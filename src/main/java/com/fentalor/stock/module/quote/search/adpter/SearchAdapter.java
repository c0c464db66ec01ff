/*
 * Binds a list of Stock rows and colours the keyword where it appears in the name and in the code
 * text. The watchlist toggle shows only when an add listener exists and searchType is neither 1
 * nor 4. Row taps and toggle taps reach their listeners with the row's position at tap time. After
 * a toggle tap the row rebinds, so its state is read again from the watchlist manager. setKeyword
 * redraws nothing by itself; the new colouring appears on the next bind.
 */
package com.fentalor.stock.module.quote.search.adpter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;
import java.util.Locale;

/**
 * Rows of a stock search: name and code (the keyword highlighted) and, when an add listener is
 * given and the screen isn't picking a stock (search types 1 and 4), the watchlist toggle.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.StockHolder> {

    public interface OptionalClickListener {
        void onOptionalClick(Stock data);
    }

    public interface ItemClickListener {
        void onItemClick(int position, Stock data);
    }

    private final Context context;
    /**
     * May be null, in which case getItemCount reports 0 and no bind runs. The list is held, not
     * copied.
     */
    private final List<Stock> stocks;
    private final OptionalClickListener optionalClickListener;
    private ItemClickListener itemClickListener;
    private String keyword;
    /**
     * Stays -1 until set, which counts as a screen where the toggle may show.
     */
    private int searchType = -1;

    public SearchAdapter(Context context, List<Stock> stocks) {
        this(context, stocks, null);
    }

    public SearchAdapter(Context context, List<Stock> stocks, OptionalClickListener optionalClickListener) {
        this.context = context;
        this.stocks = stocks;
        this.optionalClickListener = optionalClickListener;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Same effect as setOnItemClickListener; either call replaces the listener.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public StockHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StockHolder(LayoutInflater.from(context).inflate(R.layout.item_search_stock, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StockHolder holder, int position) {
        Stock stock = stocks.get(position);
        holder.nameView.setText(highlight(stock.getName()));
        // Joins code and market with a dot and upper-cases the market, so code 00700 and market hk
        // give 00700.HK; the keyword may match either part.
        holder.codeView.setText(highlight(String.format("%s.%s", stock.getCode(), stock.getMarket().toUpperCase(Locale.ROOT))));
        boolean canAdd = optionalClickListener != null && searchType != 1 && searchType != 4;
        holder.addView.setVisibility(canAdd ? View.VISIBLE : View.GONE);
        if (canAdd) {
            holder.addView.setSelected(SingleManager.getOptStockManager().isStockFavorite(stock));
            holder.addView.setOnClickListener(v -> {
                optionalClickListener.onOptionalClick(stock);
                // Looks up the position at tap time instead of capturing it at bind, so a row that
                // has moved since still refreshes the right item.
                notifyItemChanged(holder.getBindingAdapterPosition());
            });
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getBindingAdapterPosition(), stock);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stocks == null ? 0 : stocks.size();
    }

    /** The text with the keyword's first case-insensitive match coloured. */
    private CharSequence highlight(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        // Upper-cases both sides with the root locale so the match ignores case. With the text
        // Apple Inc and the keyword app, start is 0 and the first three characters get the accent
        // colour.
        int start = text.toUpperCase(Locale.ROOT).indexOf(keyword.toUpperCase(Locale.ROOT));
        if (start < 0) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.colorAccent)), start,
                start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    static class StockHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView codeView;
        final ImageView addView;

        StockHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_stock_name);
            codeView = itemView.findViewById(R.id.tv_stock_code);
            addView = itemView.findViewById(R.id.iv_add);
        }
    }
}
