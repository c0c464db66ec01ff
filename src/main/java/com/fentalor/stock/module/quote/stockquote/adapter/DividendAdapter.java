/*
 * Dividend list of the profile section, built on BaseProfileAdapter so it inherits the collapsed
 * or expanded row count and the row click. Binding runs onBindItemViewHolder, then bindItem, then
 * bindDividendItem, which fetches the item by position and fills the four texts of item_dividend.
 * An item that is not a DividendBean leaves a recycled row showing its earlier texts.
 * setDisplayMode and setOnItemClickListener only forward to the base mode and click listener.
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
import com.fentalor.stock.module.quote.stockquote.api.response.ProfileDetailResponse;

/**
 * Dividend rows of the profile: year, plan, ex-date and pay date. The owner decides how a row is
 * bound by overriding bindItem with bindDividendItem.
 */
public class DividendAdapter extends BaseProfileAdapter<RecyclerView.ViewHolder, Object> {

    public DividendAdapter(Context context) {
        super(context);
    }

    public DividendAdapter(Context context, int visibleCount) {
        super(context, visibleCount);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dividend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Overriding this hook replaces the base path, so the base onBindItem is never reached for
        // this adapter.
        bindItem(holder, position);
    }

    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder here returns this class's ViewHolder.
        bindDividendItem((ViewHolder) holder, position);
    }

    /**
     * Overload for callers that already hold a ViewHolder. Java picks it over the protected one
     * when the argument's static type is ViewHolder.
     */
    public void bindItem(ViewHolder holder, int position) {
        bindDividendItem(holder, position);
    }

    public void bindDividendItem(ViewHolder holder, int position) {
        Object item = getItem(position);
        if (item instanceof ProfileDetailResponse.DividendBean) {
            ProfileDetailResponse.DividendBean bean = (ProfileDetailResponse.DividendBean) item;
            holder.yearText.setText(orDash(bean.getYear()));
            holder.planText.setText(orDash(bean.getPlan()));
            holder.exDateText.setText(orDash(bean.getExDate()));
            holder.payDateText.setText(orDash(bean.getPayDate()));
        }
    }

    private static String orDash(String text) {
        // Null and empty both become "--", so a missing date still fills its column.
        return text == null || text.isEmpty() ? "--" : text;
    }

    /**
     * Same values as the base mode: 2 shows every row and anything else caps at the visible count.
     * It does not trigger a refresh.
     */
    public void setDisplayMode(int mode) {
        setExpandMode(mode);
    }

    public int getDisplayMode() {
        return getExpandMode();
    }

    public void setOnItemClickListener(OnMoreClickListener<Object> listener) {
        setOnMoreClickListener(listener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView yearText;
        final TextView planText;
        final TextView exDateText;
        final TextView payDateText;

        public ViewHolder(View itemView) {
            super(itemView);
            yearText = itemView.findViewById(R.id.tv_dividend_year);
            planText = itemView.findViewById(R.id.tv_dividend_plan);
            exDateText = itemView.findViewById(R.id.tv_dividend_ex_date);
            payDateText = itemView.findViewById(R.id.tv_dividend_pay_date);
        }
    }
}
