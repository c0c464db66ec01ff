/*
 * Shows top shareholder rows: investor name, shares held, proportion as a percentage, and a last
 * column whose content depends on the stock. For a stock where isHKStock() is true, that column
 * shows the hold-type description over as many lines as needed. Otherwise it shows a single line
 * with the signed change in holding, or an "unchanged" string when the change is zero.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.api.response.StockProfileResponse;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.quote.domainmodel.model.Stock;

public class StockLegalAdapter extends BaseProfileAdapter<StockLegalAdapter.StockLegalViewHolder, StockProfileResponse.TopTenShareholdersBean> {

    /**
     * May be null; a null stock gets the non-HK change column.
     */
    private final Stock stock;


    public StockLegalAdapter(Context context,  int headerCount,Stock stock) {
        super(context, headerCount);
        this.stock = stock;

    }

    @Override
    protected void onBindItemViewHolder(StockLegalViewHolder holder, int position) {
        // getItem resolves the position through BaseProfileAdapter before
        // StockLegalViewHolder.bind type-checks the result.
        holder.bind(position, getItem(position));
    }

    @Override
    protected StockLegalViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_legal, parent, false);
        return new StockLegalViewHolder(view);
    }

    class StockLegalViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, numberText, proportionText, changeText;

        public StockLegalViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.investor_name_tv);
            numberText = itemView.findViewById(R.id.ownership_number_tv);
            proportionText = itemView.findViewById(R.id.ownership_proportion_tv);
            changeText = itemView.findViewById(R.id.ownership_change_tv);
        }

        protected void bind(int position, Object item) {
            // An item of another type returns early, so a recycled row keeps whatever it showed
            // before.
            if (!(item instanceof StockProfileResponse.TopTenShareholdersBean)) {
                return;
            }
            StockProfileResponse.TopTenShareholdersBean shareholder = (StockProfileResponse.TopTenShareholdersBean) item;
            // A null or empty investor name shows "--".
            nameText.setText(TextUtils.isEmpty(shareholder.getInvestor()) ? "--" : shareholder.getInvestor());
            numberText.setText(QuoteFormatter.formatNumber(shareholder.getOwnershipNumber()));
            proportionText.setText(NumberFormatUtils.formatValue(2, shareholder.getProportion()) + "%");
            if(stock!=null&&stock.isHKStock()){
                String holdTyeDesc = shareholder.getHoldTyeDesc();
                // Max lines is set on both branches because a recycled view keeps its last
                // setting.
                changeText.setMaxLines(Integer.MAX_VALUE);
                changeText.setText(TextUtils.isEmpty(holdTyeDesc)?"--":holdTyeDesc);
            }else {
                changeText.setMaxLines(1);
                // Zero uses the unchanged label; a positive change gets an explicit "+", so 1500
                // becomes "+" followed by the formatted number, and a negative one shows as
                // formatNumber renders it.
                if (shareholder.getOwnershipChange() == 0) {
                    changeText.setText(R.string.stock_detail_share_unchanged);
                } else {
                    String number = QuoteFormatter.formatNumber(shareholder.getOwnershipChange());
                    if (shareholder.getOwnershipChange() > 0) {
                        number = "+" + number;
                    }
                    changeText.setText(number);
                }
            }

        }
    }
}
