/*
 * Lists share split and consolidation records, each row showing the announcement date, the
 * effective date and a description. The layout depends on the market string set through setMarket:
 * for "us" the announcement date is hidden and the effective date is aligned to the start.
 * setMarket does not refresh, so it must be called before rows bind, or be followed by a refresh.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.api.response.ProfileDetailResponse;

/**
 * @description
 * 拆合股
 */
public class SplitJoinAdapter extends BaseProfileAdapter<SplitJoinAdapter.SplitJoinViewHolder,
        ProfileDetailResponse.SplitShareBean> {

    /**
     * Compared exactly against "us" through TextUtils.equals, so null or any other value gives the
     * non-US layout.
     */
    private String market;

    /**
     * cons
     */
    public SplitJoinAdapter(Context context, int headerCount) {
        super(context, headerCount);
    }

    @Override
    protected void onBindItemViewHolder(SplitJoinAdapter.SplitJoinViewHolder holder, int position) {
        final ProfileDetailResponse.SplitShareBean splitShareBean = items.get(position);
        // Visibility and gravity are set again on every bind because holders are recycled: "us"
        // gives a hidden date and start-aligned effective date, while "hk" gives a visible date
        // and end-aligned effective date.
        holder.dateText.setVisibility(TextUtils.equals("us", market) ? View.GONE : View.VISIBLE);
        holder.effectText.setGravity(TextUtils.equals("us", market) ? Gravity.START : Gravity.END);
        holder.dateText.setText(splitShareBean.getDirDeciPublDate());
        holder.effectText.setText(splitShareBean.getEffectDate());
        holder.descText.setText(splitShareBean.getStatements());
    }

    @Override
    protected SplitJoinAdapter.SplitJoinViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_split_join, parent, false);
        return new SplitJoinAdapter.SplitJoinViewHolder(view);
    }

    /**
     * Only stores the value; rows already on screen keep their old layout until they are bound
     * again.
     */
    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * holder
     */
    static class SplitJoinViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText, effectText, descText;

        public SplitJoinViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_announcement_day);
            effectText = itemView.findViewById(R.id.tv_effective_date);
            descText = itemView.findViewById(R.id.tv_program_description);
        }
    }

}
