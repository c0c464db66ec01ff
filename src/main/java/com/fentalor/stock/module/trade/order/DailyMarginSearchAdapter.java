/*
 * Renders stock search results as rows of name and code, coloring the part of each that matches
 * the current keyword. The keyword is read at bind time and not stored per row, so a new keyword
 * only shows on rows bound after setKeyword.
 */
package com.fentalor.stock.module.trade.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.views.SpanTextView;
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter;
import com.yx.quote.domainmodel.model.Stock;

public class DailyMarginSearchAdapter extends SimpleRecyclerAdapter<DailyMarginSearchAdapter.StockViewHolder, Stock> {

    /**
     * Current search text; when it is null or empty, getHightPosition returns -1 and no span is
     * applied.
     */
    private String keyword;

    public DailyMarginSearchAdapter(Context context) {
        super(context);
    }

    /**
     * Case-insensitive position of the keyword in the content, or -1 if either is empty or it is not found.
     */
    private int getHightPosition(String keyword, String content) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(keyword)) {
            String upperContent = content.toUpperCase();
            String upperKeyword = keyword.toUpperCase();
            // Both sides are upper-cased so the match ignores case. For example, content "Tencent"
            // with keyword "cent" searches "TENCENT" for "CENT" and returns 3.
            return upperContent.indexOf(upperKeyword);
        } else {
            return -1;
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void onBindItemViewHolder(StockViewHolder holder, int position) {
        Stock stock = items.get(position);
        holder.nameView.setText(stock.getName());
        int hightPosition = getHightPosition(keyword, stock.getName());
        // A match at index p colors the name from p up to p plus the keyword length.
        if (hightPosition != -1) {
            holder.nameView.setForegroundColorSpan(ContextCompat.getColor(context, R.color.textColorPrimary), hightPosition,
                    hightPosition + keyword.length());
        }
        // The match index comes from the raw code, which is the prefix of the shown text, so it
        // lines up. For example, code "00700", market "hk" and keyword "70" show "00700.HK" and
        // color indexes 2 to 4.
        holder.codeView.setText(String.format("%s.%s", stock.getCode(), stock.getMarket().toUpperCase()));
        hightPosition = getHightPosition(keyword, stock.getCode());
        if (hightPosition != -1) {
            holder.codeView.setForegroundColorSpan(ContextCompat.getColor(context, R.color.textColorPrimary),
                    hightPosition, hightPosition + keyword.length());
        }
    }

    @Override
    protected StockViewHolder onCreateItemViewHolder(@NonNull ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.daily_margin_search_item,
                viewGroup, false);

        return new StockViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once when the row layout is inflated.
     */
    class StockViewHolder extends RecyclerView.ViewHolder {
        public SpanTextView nameView;
        public SpanTextView codeView;
        public View dividerView;

        public StockViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.stock_name_tv);
            codeView = itemView.findViewById(R.id.stock_code_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }
}
