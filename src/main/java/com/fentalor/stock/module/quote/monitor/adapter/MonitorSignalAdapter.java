/*
 * Binds a list of SignalNotification owned by the caller to rows showing the time, stock name,
 * signal name and up to two figures, all coloured by the signal's colour. The figures come from
 * the notification's describe JSON, parsed with the shared Gson into SignalData, and the signal id
 * decides which two fields fill the row. A tap on a row opens StockDetailActivity with a SecuID
 * built by splitting the stock code after its first two characters.
 */
package com.fentalor.stock.module.quote.monitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.api.bean.SignalData;
import com.fentalor.stock.module.quote.monitor.api.bean.SignalNotification;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.DateUtils;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.List;

/**
 * The monitor's signals, newest first: time, stock, signal and its figures (which figures by
 * signal id, as the watchlist's monitor panel shows them); a tap opens the stock.
 */
public class MonitorSignalAdapter extends RecyclerView.Adapter<MonitorSignalAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Shared with the caller, not copied, so the caller must notify the adapter after changing it;
     * getItemCount treats a null list as empty.
     */
    private final List<SignalNotification> signals;

    public MonitorSignalAdapter(Context context, List<SignalNotification> signals) {
        this.context = context;
        this.signals = signals;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_monitor_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SignalNotification signal = signals.get(position);
        // The listener is replaced on each bind, so a recycled row opens the stock it now shows.
        holder.itemView.setOnClickListener(v -> {
            String stockCode = signal.getStockCode();
            // A null code, or one of two characters or fewer, does nothing; "AB123" would open
            // SecuID("AB", "123").
            if (stockCode != null && stockCode.length() > 2) {
                StockDetailActivity.start(context, new SecuID(stockCode.substring(0, 2), stockCode.substring(2)));
            }
        });
        int color = CommonUtils.getPriceColor(signal.getColor());
        holder.timeView.setText(DateUtils.formatTime(signal.getUnixTime(), "HH:mm:ss"));
        holder.stockNameView.setText(signal.getStockName());
        holder.typeView.setText(signal.getSignalName());
        holder.typeView.setTextColor(color);
        holder.data1View.setTextColor(color);
        holder.data2View.setTextColor(color);
        // The JSON is parsed again on every bind; an empty describe skips parsing.
        SignalData data = TextUtils.isEmpty(signal.getDescribe()) ? null
                : SingleManager.getGson().fromJson(signal.getDescribe(), SignalData.class);
        if (data == null) {
            // Both views are hidden so a recycled row does not keep showing the previous signal's
            // figures.
            holder.data1View.setVisibility(View.GONE);
            holder.data2View.setVisibility(View.GONE);
            return;
        }
        String first;
        String second;
        // For example, signal id 4 sets only the amplitude; second is null, so data2View is hidden
        // below.
        switch (signal.getSignalId()) {
            case 1:
            case 2:
                first = data.getAmplitude();
                second = data.getPrice();
                break;
            case 3:
            case 4:
                first = data.getAmplitude();
                second = null;
                break;
            case 5:
            case 6:
                first = data.getLots();
                second = data.getTradePrice();
                break;
            case 7:
            case 8:
            case 9:
                first = data.getMultiple();
                second = data.getAmplitude();
                break;
            default:
                first = data.getPrice();
                second = data.getAmplitude();
                break;
        }
        // Visibility is set on every bind because rows are recycled; a null or empty figure hides
        // its view.
        holder.data1View.setVisibility(TextUtils.isEmpty(first) ? View.GONE : View.VISIBLE);
        holder.data1View.setText(first);
        holder.data2View.setVisibility(TextUtils.isEmpty(second) ? View.GONE : View.VISIBLE);
        holder.data2View.setText(second);
    }

    @Override
    public int getItemCount() {
        return signals == null ? 0 : signals.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView timeView;
        final TextView stockNameView;
        final TextView typeView;
        final TextView data1View;
        final TextView data2View;

        ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            stockNameView = itemView.findViewById(R.id.tv_stock_name);
            typeView = itemView.findViewById(R.id.tv_type);
            data1View = itemView.findViewById(R.id.tv_data_1);
            data2View = itemView.findViewById(R.id.tv_data_2);
        }
    }
}
