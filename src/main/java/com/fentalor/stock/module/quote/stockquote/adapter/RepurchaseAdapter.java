/*
 * Lists share buyback records in a profile section, one row each with the buyback date, the number
 * of shares bought and the amount paid. The header count is passed on to BaseProfileAdapter, and
 * rows bind straight from items by position.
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
import com.fentalor.stock.module.quote.stockquote.api.response.ProfileDetailResponse;

/**
 * @description
 * 回购
 */
public class RepurchaseAdapter extends BaseProfileAdapter<RepurchaseAdapter.RepurchaseViewHolder,
        ProfileDetailResponse.BuybackBean> {


    /**
     * cons
     */
    public RepurchaseAdapter(Context context, int headerCount) {
        // headerCount is handled by BaseProfileAdapter; this class adds no state of its own.
        super(context, headerCount);
    }


    @Override
    protected void onBindItemViewHolder(RepurchaseViewHolder holder, int position) {
        final ProfileDetailResponse.BuybackBean buybackBean = items.get(position);
        holder.dateText.setText(buybackBean.getBackDate());
        // Quantity and money both go through formatAmount, so they share one style of number
        // abbreviation.
        holder.numberText.setText(QuoteFormatter.formatAmount(buybackBean.getBuyBackSum()));
        holder.moneyText.setText(QuoteFormatter.formatAmount(buybackBean.getBuyBackMoney()));
    }

    @Override
    protected RepurchaseViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repurchase_company, parent, false);
        return new RepurchaseAdapter.RepurchaseViewHolder(view);
    }


    /**
     * Caches the three text views of item_repurchase_company so that binding avoids repeated
     * lookups.
     */
    class RepurchaseViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText, numberText, moneyText;

        public RepurchaseViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_repurchase_date);
            numberText = itemView.findViewById(R.id.tv_repurchase_number);
            moneyText = itemView.findViewById(R.id.tv_repurchase_money);
        }
    }

}
