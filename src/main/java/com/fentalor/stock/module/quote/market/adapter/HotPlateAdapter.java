/*
 * Lists plates, each with its name, change ratio and lead stock, from a loaded slice placed inside
 * a longer list. setPageData records the slice's start position and the total row count, then
 * refreshes every row. onBindViewHolder maps each position into the slice and fills placeholders
 * outside it. For loaded rows it subscribes throttled click streams on the row and on the lead
 * stock text, and these report the plate or stock, together with its slice index, to the
 * PlateClickListener.
 */
package com.fentalor.stock.module.quote.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.HotPlateItem;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.common.rx.NextObserver;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HotPlateAdapter extends RecyclerView.Adapter<HotPlateAdapter.PlateViewHolder> {

    /**
     * Total number of rows shown; this can be larger than plates.size(), and the extra positions
     * bind as placeholders.
     */
    private int count = 0;
    /**
     * Adapter position of plates.get(0).
     */
    private int offset = 0;

    private ArrayList<HotPlateItem> plates;

    private Context context;
    private LayoutInflater inflater;

    private PlateClickListener listener;

    public HotPlateAdapter(Context context, PlateClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull PlateViewHolder holder, int position) {
        // Rows outside the loaded slice show dashes and drop the row and lead stock click listeners, so
        // a recycled placeholder cannot report the previous plate. plates must be non-null whenever count is
        // above zero.
        if (position < offset || position - offset >= plates.size()) {
            holder.plateNameView.setText("--");
            holder.rocView.setText("--");
            holder.rocView.setTextColor(ContextCompat.getColor(context, R.color.flat));
            holder.leadStockView.setText("--");
            holder.itemView.setOnClickListener(null);
            holder.leadStockView.setOnClickListener(null);
            return;
        }

        // Listeners receive this slice index, not the adapter position; for example, position 25
        // with offset 20 reports index 5.
        int index = position - offset;

        HotPlateItem item = plates.get(index);
        // The lead stock is resolved once per bind, and the lead stock click observer below
        // captures it.
        RelativeStockData stock = QuoteFormatter.getLeadStock(item.getPlateData());

        holder.plateNameView.setText(QuoteFormatter.getPlateName(item.getPlateData()));
        holder.rocView.setText(QuoteFormatter.getRocText(item.getPlateData()));
        holder.rocView.setTextColor(QuoteFormatter.getRocColor(item.getPlateData()));
        holder.leadStockView.setText(QuoteFormatter.getLeadStockText(stock));

        // throttled clicks: at most one per second
        RxView.clicks(holder.itemView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit value) {
                super.onNext(value);
                if (listener != null) {
                    listener.onPlateClick(item, index);
                }
            }
        });
        RxView.clicks(holder.leadStockView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit value) {
                super.onNext(value);
                if (listener != null) {
                    // Reports the lead stock that was resolved when the row was bound, not one
                    // looked up again at click time.
                    listener.onLeadStockClick(stock, index);
                }
            }
        });
    }

    @NonNull
    @Override
    public PlateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.hot_plate_list_item, parent, false);
        return new PlateViewHolder(view);
    }

    /**
     * The fields are set before setPlates calls notifyDataSetChanged, so the rebind already uses
     * the new offset and count.
     */
    public void setPageData(int offset, int count, ArrayList<HotPlateItem> data) {
        this.offset = offset;
        this.count = count;
        setPlates(data);
    }

    /**
     * Swaps only the slice; offset and count stay the same, and every row is redrawn.
     */
    public void setPlates(ArrayList<HotPlateItem> plates) {
        this.plates = plates;
        notifyDataSetChanged();
    }

    static class PlateViewHolder extends RecyclerView.ViewHolder {

        public TextView plateNameView;
        public TextView rocView;
        public TextView leadStockView;

        public PlateViewHolder(View itemView) {
            super(itemView);
            plateNameView = itemView.findViewById(R.id.tv_plate_name);
            rocView = itemView.findViewById(R.id.tv_roc);
            leadStockView = itemView.findViewById(R.id.tv_lead_stock);
        }
    }


    /**
     * Both callbacks receive the index within the loaded slice.
     */
    public interface PlateClickListener {
        void onPlateClick(HotPlateItem plate, int index);
        void onLeadStockClick(RelativeStockData stock, int index);
    }
}
