/*
 * Binds full warrant rows for a list that scrolls both ways. Each row shows a WarrantStock's
 * price, change and score and its warrant figures: premium, outstanding ratio, leverage,
 * conversion ratio, exercise price, moneyness, implied volatility, effective leverage and call
 * price. setData gives a window into a longer list: offset is the list position of the first
 * loaded element and count is the row total, and rows with no loaded data draw as "--". When
 * showTip is set, positions from 20 on use a tip layout, and setDelayVisible sets whether rows
 * bound afterwards show a delay marker.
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

public class WarrantAdapter extends HVSRecyclerAdapter<WarrantStock> {

    /**
     * The row count the RecyclerView sees. It can exceed the loaded data, and rows past the data
     * show placeholders.
     */
    private int itemCount = 0;
    /**
     * List position that maps to dataList index 0.
     */
    private int offset = 0;
    private boolean showDelay = false;
    private boolean showTip = false;
    private boolean compact = false;

    public WarrantAdapter(Context context, boolean compact) {
        super(context, null, R.layout.layout_stocks_rotation_item, R.id.scroll_layout);
        this.compact = compact;
    }

    /**
     * Subtracts offset to reach the data. With offset 40 and 20 loaded items, positions 40 to 59
     * return items, and position 60 maps to 20, which is out of range, so it returns null.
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
     * Offset and count must be set before the list arrives so that later binding maps positions
     * against the new window.
     */
    public void setData(int offset, int count, List<WarrantStock> list) {
        this.offset = offset;
        this.itemCount = count;
        setDataList(list);
    }

    /**
     * Read during bindData, so the change shows only on rows bound after this call.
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
        return new WarrantViewHolder(view);
    }

    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_bmp_tip, parent, false);
            return new WarrantTipViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Holds the tip layout only; nothing is bound to it.
     */
    private class WarrantTipViewHolder extends HVSRecyclerViewHolder {
        public WarrantTipViewHolder(@NonNull View view) {
            super(view);
        }
    }

    /**
     * Looks up all the row's views once. The outstanding ratio is shown in the view with id
     * street_currency_tv.
     */
    private class WarrantViewHolder extends HVSRecyclerViewHolder {

        private TextView nameText;
        private TextView codeText;
        private TextView nowText;
        private TextView rocText;
        private TextView changeText;

        private TextView volumeText;
        private TextView amountText;
        private TextView expiryDateText;
        private TextView premiumText;
        private TextView outstandingRatioText;
        private TextView leverageRatioText;
        private TextView conversionRatioText;
        private TextView exercisePriceText;
        private TextView moneynessText;
        private TextView impliedVolatilityText;
        private TextView effectiveLeverageText;
        private TextView callPriceText;
        private TextView toCallPriceText;
        private View delayView;
        private TextView scoreText;

        public WarrantViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.stock_name_tv);
            codeText = itemView.findViewById(R.id.stock_code_tv);
            nowText = itemView.findViewById(R.id.now_tv);
            rocText = itemView.findViewById(R.id.roc_tv);
            scoreText = itemView.findViewById(R.id.item_score_tv);

            changeText = itemView.findViewById(R.id.change_tv);

            volumeText = itemView.findViewById(R.id.volume_tv);
            amountText = itemView.findViewById(R.id.amount_tv);
            expiryDateText = itemView.findViewById(R.id.expiry_date_tv);
            premiumText = itemView.findViewById(R.id.premium_tv);
            outstandingRatioText = itemView.findViewById(R.id.street_currency_tv);
            leverageRatioText = itemView.findViewById(R.id.leverage_ratio_tv);
            conversionRatioText = itemView.findViewById(R.id.conversion_ratio_tv);
            exercisePriceText = itemView.findViewById(R.id.exercise_price_tv);
            moneynessText = itemView.findViewById(R.id.moneyness_tv);
            impliedVolatilityText = itemView.findViewById(R.id.implied_volatility_tv);
            effectiveLeverageText = itemView.findViewById(R.id.effective_leverage_tv);
            callPriceText = itemView.findViewById(R.id.call_price_tv);
            toCallPriceText = itemView.findViewById(R.id.to_call_price_tv);
            delayView = itemView.findViewById(R.id.tv_delay);
        }

        @Override
        protected void bindData(int position, Object payload) {
            super.bindData(position, payload);
            WarrantStock data = WarrantAdapter.this.getItem(position);
            if (data != null) {
                nameText.setText(data.name);
                codeText.setText(data.code);

                nowText.setText(data.getNowPriceText());
                rocText.setText(data.getRocText());
                changeText.setText(data.getChangeText());

                nowText.setTextColor(data.getPriceTextColor());
                changeText.setTextColor(data.getPriceTextColor());
                rocText.setTextColor(data.getPriceTextColor());

                scoreText.setText(String.valueOf(data.score));
                volumeText.setText(data.getVolumeText());
                amountText.setText(data.getAmountText());
                expiryDateText.setText(data.getExpiryDateText());
                premiumText.setText(data.getPremiumText());
                outstandingRatioText.setText(data.getOutstandingRatioText());
                leverageRatioText.setText(data.getLeverageRatioText());
                conversionRatioText.setText(data.getConversionRatioText());
                exercisePriceText.setText(data.getExercisePriceText());
                moneynessText.setText(data.getMoneynessText());
                impliedVolatilityText.setText(data.getImpliedVolatilityText());
                effectiveLeverageText.setText(data.getEffectiveLeverageText());
                callPriceText.setText(data.getCallPriceText());
                toCallPriceText.setText(data.getToCallPriceText());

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

                scoreText.setText("--");
                volumeText.setText("--");
                amountText.setText("--");
                expiryDateText.setText("--");
                premiumText.setText("--");
                outstandingRatioText.setText("--");
                leverageRatioText.setText("--");
                conversionRatioText.setText("--");
                exercisePriceText.setText("--");
                moneynessText.setText("--");
                impliedVolatilityText.setText("--");
                effectiveLeverageText.setText("--");
                callPriceText.setText("--");
                toCallPriceText.setText("--");

                delayView.setVisibility(View.GONE);
            }
        }
    }
}
