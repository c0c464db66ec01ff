/*
 * Binds warrant rows for a list that scrolls both ways; each row shows the price, change, volume,
 * amount, expiry and price floor and ceiling figures of a WarrantStock. Callers pass a window of
 * data through setData: offset is the list position of the first element and count is the number
 * of rows reported. Positions outside the loaded window draw as "--" placeholders. When showTip is
 * set, positions from 20 on use a separate tip layout, and setDelayVisible turns the delay marker
 * on or off for rows bound afterwards.
 */
package com.fentalor.stock.module.quote.warrant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteUtils;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantStock;
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter;
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder;

import java.util.List;

public class InlineWarrantAdapter extends HVSRecyclerAdapter<WarrantStock> {

    /**
     * The row count given to the RecyclerView. It is set apart from the dataList size, so the list
     * can be longer than the loaded data.
     */
    private int itemCount = 0;
    /**
     * List position of dataList element 0.
     */
    private int offset = 0;
    private boolean showDelay = false;
    private boolean showTip = false;

    public InlineWarrantAdapter(Context context) {
        super(context, null, R.layout.layout_inline_warrant_item, R.id.scroll_layout);
    }

    /**
     * Maps a row to data by subtracting offset. With offset 20, position 25 reads element 5, while
     * position 10 gives -10 and returns null, which bindData draws as placeholders.
     */
    @Override
    public WarrantStock getItem(int position) {
        position = toDataIndex(position);
        if (this.dataList != null && position >= 0 && position < this.dataList.size()) {
            return this.dataList.get(position);
        } else {
            return null;
        }
    }

    public int toDataIndex(int position) {
        return position - offset;
    }

    /**
     * Offset and count are stored before the list is handed to the base class.
     */
    public void setData(int offset, int count, List<WarrantStock> list) {
        this.offset = offset;
        this.itemCount = count;
        setDataList(list);
    }

    /**
     * Only stores the flag; rows already on screen keep their marker until they are bound again.
     */
    public void setDelayVisible(boolean delay) {
        this.showDelay = delay;
    }

    @Override
    public int getItemCount() {
        if (showTip && this.itemCount >= 20) {
            return this.itemCount + 1;
        } else {
            return this.itemCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (this.showTip && position >= 20) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected HVSRecyclerViewHolder createViewHolder(View view, int viewType) {
        return new InlineWarrantViewHolder(view);
    }

    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_bmp_tip, parent, false);
            return new InlineTipViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Holds the tip layout only and binds nothing.
     */
    private class InlineTipViewHolder extends HVSRecyclerViewHolder {
        public InlineTipViewHolder(@NonNull View view) {
            super(view);
        }
    }

    /**
     * Looks up the row's text views once per holder, so binding does not search the view tree
     * again.
     */
    private class InlineWarrantViewHolder extends HVSRecyclerViewHolder {

        private TextView nameText;
        private TextView codeText;
        private TextView nowText;
        private TextView rocText;
        private TextView changeText;
        private TextView volumeText;
        private TextView amountText;
        private TextView expiryDateText;

        private TextView priceFloorText;

        private TextView priceCeilingText;
        private TextView toPriceFloorText;
        private TextView toPriceCeilingText;
        private View delayView;

        public InlineWarrantViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.stock_name_tv);
            codeText = itemView.findViewById(R.id.stock_code_tv);
            nowText = itemView.findViewById(R.id.now_tv);
            rocText = itemView.findViewById(R.id.roc_tv);
            changeText = itemView.findViewById(R.id.change_tv);

            priceFloorText = itemView.findViewById(R.id.price_floor_tv);
            priceCeilingText = itemView.findViewById(R.id.price_ceiling_tv);

            volumeText = itemView.findViewById(R.id.volume_tv);
            amountText = itemView.findViewById(R.id.amount_tv);
            toPriceFloorText = itemView.findViewById(R.id.to_price_floor_tv);
            toPriceCeilingText = itemView.findViewById(R.id.to_price_ceiling_tv);
            expiryDateText = itemView.findViewById(R.id.expiry_date_tv);
            delayView = itemView.findViewById(R.id.tv_delay);
        }

        @Override
        protected void bindData(int position, Object payload) {
            super.bindData(position, payload);
            WarrantStock data = InlineWarrantAdapter.this.getItem(position);
            if (data != null) {
                nameText.setText(data.name);
                codeText.setText(data.code);

                nowText.setText(data.getNowPriceText());
                rocText.setText(data.getRocText());
                changeText.setText(data.getChangeText());

                nowText.setTextColor(data.getPriceTextColor());
                changeText.setTextColor(data.getPriceTextColor());
                rocText.setTextColor(data.getPriceTextColor());

                volumeText.setText(data.getVolumeText());
                amountText.setText(data.getAmountText());
                expiryDateText.setText(data.getExpiryDateText());

                priceFloorText.setText(data.getPriceFloorText());
                priceCeilingText.setText(data.getPriceCeilingText());

                toPriceFloorText.setText(data.getToPriceFloorText());
                toPriceCeilingText.setText(data.getToPriceCeilingText());

                if (showDelay) {
                    delayView.setVisibility(View.VISIBLE);
                } else {
                    delayView.setVisibility(View.GONE);
                }

            } else {
                int priceColor = QuoteUtils.getPriceColor(0.0);
                nameText.setText("--");
                codeText.setText("--");
                nowText.setText("--");
                changeText.setText("--");
                rocText.setText("--");
                nowText.setTextColor(priceColor);
                changeText.setTextColor(priceColor);
                rocText.setTextColor(priceColor);

                volumeText.setText("--");
                amountText.setText("--");
                expiryDateText.setText("--");

                priceFloorText.setText("--");
                priceCeilingText.setText("--");

                toPriceFloorText.setText("--");
                toPriceCeilingText.setText("--");

                delayView.setVisibility(View.GONE);
            }
        }
    }
}
