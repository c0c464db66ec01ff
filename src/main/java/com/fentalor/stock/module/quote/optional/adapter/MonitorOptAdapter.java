/*
 * Shows recent signal notifications as rows and caps the list at four. Each row gets a time, a
 * stock name, the signal name and up to two values read from the signal's JSON describe string.
 * onBindViewHolder passes the signal to bindSignal, which parses describe into SignalData. The
 * signal id then decides which SignalData fields fill the two data views. Tapping a row opens the
 * stock detail screen, using a market prefix and a code split from the stock code.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.monitor.api.bean.SignalData;
import com.fentalor.stock.module.quote.monitor.api.bean.SignalNotification;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.AutoSizeTextView;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.DateUtils;
import com.yx.quote.domainmodel.model.secu.SecuID;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MonitorOptAdapter extends RecyclerView.Adapter<MonitorOptAdapter.ViewHolder> {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private final LayoutInflater inflater;
    private Context context;

    /**
     * Kept by reference, so getItemCount and binding always see the caller's current contents.
     */
    private List<SignalNotification> signals;

    public MonitorOptAdapter(Context context, List<SignalNotification> signals) {
        this.context = context;
        this.signals = signals;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_monitor_list, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        SignalNotification signal = signals.get(position);
        bindSignal(signal, viewHolder, position);
    }

    private void bindSignal(SignalNotification signal, ViewHolder viewHolder, int position) {
        int signalId = signal.getSignalId();
        // throttleFirst lets through only the first tap in each 500 ms window, so a double tap
        // opens the detail screen once.
        com.jakewharton.rxbinding4.view.RxView.clicks(viewHolder.itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                String stockCode = signal.getStockCode();
                // The first two characters become the market and the rest the code, e.g.
                // "sh600000" gives ("sh", "600000"); the length check keeps the code part
                // non-empty.
                if (stockCode != null && stockCode.length() > 2) {
                    StockDetailActivity.start(context, new SecuID(stockCode.substring(0, 2),
                            stockCode.substring(2)));
                }
            }
        });
        int color = signal.getColor();
        // The signal's unix time is shown as hours, minutes and seconds only.
        viewHolder.timeView.setText(DateUtils.formatTime(signal.getUnixTime(), "HH:mm:ss"));
        viewHolder.stockNameView.setText(signal.getStockName());

        viewHolder.typeView.setText(signal.getSignalName());
        // The signal name and both data values share one colour, derived from the signal's colour
        // value.
        viewHolder.typeView.setTextColor(CommonUtils.getPriceColor(color));
        viewHolder.data1View.setTextColor(CommonUtils.getPriceColor(color));
        viewHolder.data2View.setTextColor(CommonUtils.getPriceColor(color));
        String describe = signal.getDescribe();
        SignalData signalData = null;
        // A null or empty describe skips parsing, so both data views are hidden below.
        if (!TextUtils.isEmpty(describe)) {
            signalData = SingleManager.getGson().fromJson(describe, SignalData.class);
        }

        if (signalData == null) {
            viewHolder.data1View.setVisibility(View.GONE);
            viewHolder.data2View.setVisibility(View.GONE);
        } else {
            String amplitude = signalData.getAmplitude();
            String price = signalData.getPrice();
            String tradePrice = signalData.getTradePrice();
            String lots = signalData.getLots();
            String multiple = signalData.getMultiple();
            // Ids 1–2 show amplitude and price, 3–4 amplitude only, 5–6 lots and trade price, 7–9
            // multiple and amplitude, and any other id price and amplitude; each view is hidden
            // when its value is empty.
            switch (signalId) {
                case 1:
                case 2:
                    viewHolder.data1View.setVisibility(TextUtils.isEmpty(amplitude) ? View.GONE : View.VISIBLE);
                    viewHolder.data1View.setText(amplitude);
                    viewHolder.data2View.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
                    viewHolder.data2View.setText(price);
                    break;
                case 3:
                case 4:
                    viewHolder.data1View.setVisibility(TextUtils.isEmpty(amplitude) ? View.GONE : View.VISIBLE);
                    viewHolder.data1View.setText(amplitude);
                    // For these ids the second slot is always hidden, even if price is present.
                    viewHolder.data2View.setVisibility(View.GONE);
                    break;
                case 5:
                case 6:
                    viewHolder.data1View.setVisibility(TextUtils.isEmpty(lots) ? View.GONE : View.VISIBLE);
                    viewHolder.data1View.setText(lots);
                    viewHolder.data2View.setVisibility(TextUtils.isEmpty(tradePrice) ? View.GONE : View.VISIBLE);
                    viewHolder.data2View.setText(tradePrice);
                    break;
                case 7:
                case 8:
                case 9:
                    viewHolder.data1View.setVisibility(TextUtils.isEmpty(multiple) ? View.GONE : View.VISIBLE);
                    viewHolder.data1View.setText(multiple);
                    viewHolder.data2View.setVisibility(TextUtils.isEmpty(amplitude) ? View.GONE : View.VISIBLE);
                    viewHolder.data2View.setText(amplitude);
                    break;
                default:
                    viewHolder.data1View.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
                    viewHolder.data1View.setText(price);
                    viewHolder.data2View.setVisibility(TextUtils.isEmpty(amplitude) ? View.GONE : View.VISIBLE);
                    viewHolder.data2View.setText(amplitude);
                    break;

            }
        }
    }

    @Override
    public int getItemCount() {
        if (signals != null) {
            // At most four rows: ten signals show four, three show three, and a null list shows
            // none.
            return signals.size() > 4 ? 4 : signals.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView stockNameView;
        TextView typeView;
        AutoSizeTextView data1View;
        AutoSizeTextView data2View;
        LinearLayout dataContainer;

        public ViewHolder(View itemVew) {
            super(itemVew);
            // Inflating with the RecyclerView as parent gives RecyclerView layout params, which
            // this cast relies on before reserving a 36 dp end margin.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemVew.getLayoutParams();
            //强制为item末尾留出间距
            params.setMarginEnd(DensityUtils.dpToPx(36));
            timeView = itemVew.findViewById(R.id.tv_time);
            stockNameView = itemVew.findViewById(R.id.tv_stock_name);
            typeView = itemVew.findViewById(R.id.tv_type);
            data1View = itemVew.findViewById(R.id.tv_data_1);
            data2View = itemVew.findViewById(R.id.tv_data_2);
            dataContainer = itemVew.findViewById(R.id.ll_data);

            // Time and stock name always use the default text colour; only the type and data views
            // follow the signal colour.
            timeView.setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));
            stockNameView.setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));

        }
    }
}
