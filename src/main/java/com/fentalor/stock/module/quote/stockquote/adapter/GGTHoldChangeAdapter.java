/*
 * Adapter for Stock Connect holding changes. setData takes the whole response and keeps its list,
 * and each bind turns one ListBean into a period label built from its day count, a share change
 * and a ratio change. Each change column is coloured by CommonUtils.getPriceColor of its own
 * value, so the two columns are coloured independently of each other.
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
import com.fentalor.stock.module.quote.api.response.GGTHoldChangeResponse;
import com.fentalor.stock.utils.CommonUtils;
import com.yx.basic.util.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock Connect holding change over recent periods: one row per period with the change in shares
 * and in hold ratio, coloured by sign.
 */
public class GGTHoldChangeAdapter extends RecyclerView.Adapter<GGTHoldChangeAdapter.ChangeViewHolder> {
    private final Context context;
    private List<GGTHoldChangeResponse.ListBean> items = new ArrayList<>();

    public GGTHoldChangeAdapter(Context context) {
        this.context = context;
    }

    public void setData(GGTHoldChangeResponse response) {
        // A null response and a null list both give an empty list; otherwise the response's own
        // list is held, not copied.
        items = response == null || response.getList() == null ? new ArrayList<>() : response.getList();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChangeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ggt_hold_change, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChangeViewHolder holder, int position) {
        GGTHoldChangeResponse.ListBean bean = items.get(position);
        // The day count is the format argument of the ggt_change_days string.
        holder.periodText.setText(context.getString(R.string.ggt_change_days, bean.getDays()));
        holder.volumeText.setText(QuoteFormatter.formatNumber(bean.getChangeVolume(), 2, true));
        holder.volumeText.setTextColor(CommonUtils.getPriceColor(bean.getChangeVolume()));
        // The percent sign is added without scaling, so getChangeRatio is read as a value already
        // in percent.
        holder.ratioText.setText(NumberFormatUtils.reBuildNumWidthSign(2, bean.getChangeRatio()) + "%");
        holder.ratioText.setTextColor(CommonUtils.getPriceColor(bean.getChangeRatio()));
    }

    @Override
    public int getItemCount() {
        // Every row is shown; there is no collapsed limit here.
        return items.size();
    }

    static class ChangeViewHolder extends RecyclerView.ViewHolder {
        final TextView periodText;
        final TextView volumeText;
        final TextView ratioText;

        ChangeViewHolder(View itemView) {
            super(itemView);
            periodText = itemView.findViewById(R.id.tv_change_period);
            volumeText = itemView.findViewById(R.id.tv_change_volume);
            ratioText = itemView.findViewById(R.id.tv_change_ratio);
        }
    }
}
