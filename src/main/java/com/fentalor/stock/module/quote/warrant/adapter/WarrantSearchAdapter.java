/*
 * Recycler adapter for the warrant search page that shows stocks with the current keyword coloured
 * in name and code. It copies the list given to setItems. The keyword and historyMode are read
 * only when rows bind, and their setters don't refresh, so callers set them before setItems, whose
 * notifyDataSetChanged rebinds every row. In history mode each row shows a delete icon that
 * reports its stock to the delete listener; taps on the row go to the item click listener.
 */
package com.fentalor.stock.module.quote.warrant.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stocks found for a keyword (the keyword highlighted in name and code), or the search history,
 * whose rows can be deleted.
 */
public class WarrantSearchAdapter extends RecyclerView.Adapter<WarrantSearchAdapter.ViewHolder> {

    public interface OnDeleteListener {
        void onDelete(Stock stock);
    }

    private final LayoutInflater inflater;
    /**
     * This is the adapter's own copy of the stocks: setItems clears and refills it, so later
     * changes to the caller's list don't reach the adapter, and a null list gives an empty one.
     */
    private final List<Stock> items = new ArrayList<>();
    private String keyword;
    private boolean historyMode;
    private SimpleRecyclerAdapter.ItemClickListener<Stock> itemClickListener;
    private OnDeleteListener deleteListener;

    public WarrantSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setHistoryMode(boolean historyMode) {
        this.historyMode = historyMode;
    }

    public void setItems(List<Stock> stocks) {
        items.clear();
        if (stocks != null) {
            items.addAll(stocks);
        }
        notifyDataSetChanged();
    }

    public void setData(List<Stock> stocks) {
        setItems(stocks);
    }

    public void setOnItemClickListener(SimpleRecyclerAdapter.ItemClickListener<Stock> listener) {
        this.itemClickListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Both delete setters write the same field, so whichever is called last is the one notified.
     */
    public void setOnItemDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_warrant_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Stock stock = items.get(position);
        holder.nameView.setText(highlight(stock.getName()));
        // Joins the code and the upper-cased market with a dot, so code 700 and market hk show as
        // 700.HK; a keyword of "hk" is matched there too.
        holder.codeView.setText(highlight(stock.getCode() + "." + stock.getMarket().toUpperCase(Locale.ROOT)));
        holder.deleteView.setVisibility(historyMode ? View.VISIBLE : View.GONE);
        // The delete click captures the stock bound here, while the row click reads the holder's
        // current adapter position at tap time.
        holder.deleteView.setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onDelete(stock);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getBindingAdapterPosition(), stock);
            }
        });
    }

    private CharSequence highlight(String text) {
        if (text == null || TextUtils.isEmpty(keyword)) {
            return text;
        }
        // Both sides are lower-cased with Locale.ROOT, so the match ignores case the same way in
        // every device locale. Only the first match is coloured: keyword "al" in "Alpha Gala"
        // colours characters 0 to 2, and the "al" in Gala stays plain.
        int start = text.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        // With no match, or with an empty keyword as checked above, the plain text is returned
        // without a span.
        if (start < 0) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.colorAccent)), start,
                start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView codeView;
        final View deleteView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            codeView = itemView.findViewById(R.id.tv_code);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }
}
