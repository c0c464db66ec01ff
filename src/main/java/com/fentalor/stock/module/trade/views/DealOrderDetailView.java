/*
 * Shows one order's deal details in an inflated layout. setData fills it from a single record:
 * status with a smaller bracketed suffix, time, price, volume and amount, with the commission row
 * hidden and a failure reason shown when the record asks for one. setFinalData fills it from the
 * whole order response instead. That path shows the commission, sets the title to the average
 * price, and appends one row per charge item to content_layout. Clicking the commission value
 * toggles the fee layout on and off through the view's selected state.
 */
package com.fentalor.stock.module.trade.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.api.response.OrderDetailResponse;
import com.fentalor.stock.module.trade.follow.NumberFormatter;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;

import java.util.List;

public class DealOrderDetailView extends RelativeLayout {
    private TextView statusText;
    private TextView timeText;
    private TextView avgPriceText;
    private TextView volumeText;
    private TextView amountText;
    private TextView commissionText;
    private TextView commissionTitleText;
    private TextView avgTitleText;
    private LinearLayout feeLayout;
    private View failLayout;

    public DealOrderDetailView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Returns the status as a SpannableString whose bracketed tail, from the chosen bracket to the
     * end, is drawn at 14dp.
     */
    private CharSequence formatStatusText(String status) {
        // A null or empty status is returned unchanged, with no span.
        if (TextUtils.isEmpty(status)) {
            return status;
        }
        SpannableString spannableString = new SpannableString(status);
        // Takes the later of the ASCII and full-width '(' positions. Because indexOf gives -1 when
        // a bracket is absent, a found bracket always beats a missing one. For "Done(1/2)", "(" is
        // at 4 and "（" is -1, so the span covers "(1/2)".
        int bracketIndex = status.indexOf("(");
        int fullWidthBracketIndex = status.indexOf("（");
        if (fullWidthBracketIndex > bracketIndex) {
            bracketIndex = fullWidthBracketIndex;
        }
        // With neither bracket present the index stays -1 and the text keeps its normal size.
        if (bracketIndex != -1) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(UIUtil.dpToPx(14));
            int length = spannableString.length();
            spannableString.setSpan(sizeSpan, bracketIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children are added to this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_deal_order_detail, this, true);
        // Adds 15dp of bottom padding, converted to pixels.
        setPadding(0, 0, 0, UIUtil.dpToPx(15));
        statusText = findViewById(R.id.title_trade_status);
        timeText = findViewById(R.id.tv_final_time);
        avgPriceText = findViewById(R.id.tv_trade_avg);
        volumeText = findViewById(R.id.tv_final_valume);
        amountText = findViewById(R.id.tv_trade_amount);
        commissionTitleText = findViewById(R.id.title_commission_and_fee);
        avgTitleText = findViewById(R.id.title_trade_avg);
        commissionText = findViewById(R.id.tv_commission_and_fee);
        feeLayout = findViewById(R.id.layout_fee);
        // The commission value acts as the expand/collapse control for the fee breakdown.
        commissionText.setOnClickListener(v -> toggleFeeLayout(v));
        failLayout = findViewById(R.id.layout_fail);
    }

    /**
     * Flips the clicked view's selected flag and uses the new value to drive feeLayout. A first
     * click selects the view and shows the layout; a second click hides it with GONE, so it takes
     * no space.
     */
    private void toggleFeeLayout(View view) {
        view.setSelected(!view.isSelected());
        feeLayout.setVisibility(view.isSelected() ? VISIBLE : GONE);
    }

    /**
     * Fills the view from one record. The commission row is hidden here, and the price title uses
     * trade_price rather than the average-price title that setFinalData sets.
     */
    public void setData(OrderDetailResponse.ListBean listBean) {
        statusText.setText(formatStatusText(listBean.detailStatusName));
        timeText.setText(listBean.createTime);
        avgPriceText.setText(NumberFormatter.formatInteger(listBean.businessAvgPrice));
        volumeText.setText(listBean.getTradeAmount(0));
        // Formats businessBalance with 2 decimals, with "--" given as the fallback text.
        amountText.setText(NumberFormatUtils.formatOrDefault(2, listBean.businessBalance, "--"));
        commissionTitleText.setVisibility(GONE);
        commissionText.setVisibility(GONE);
        avgTitleText.setText(R.string.trade_price);
        // show due to failed order
        if (listBean.showFailReason()) {
            // Gives failLayout a WRAP_CONTENT height so it sizes to the reason text set just
            // below.
            ViewGroup.LayoutParams drawable = failLayout.getLayoutParams();
            drawable.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            failLayout.setLayoutParams(drawable);
            TextView textView = findViewById(R.id.tv_fail_reason);
            textView.setText(listBean.failReason);
        }
    }

    /**
     * Fills the view from the whole order response. Time comes from lastUpdateTime and the amount
     * from businessAmount. The commission title and value are made visible, and the price title
     * switches to trade_avg.
     */
    public void setFinalData(OrderDetailResponse response) {
        statusText.setText(response.statusName);
        timeText.setText(response.lastUpdateTime);
        avgPriceText.setText(NumberFormatter.formatInteger(response.businessAvgPrice));
        volumeText.setText(response.getTradeAmount(0));
        amountText.setText(NumberFormatUtils.formatOrDefault(2, response.businessAmount, "--"));
        // Shows entrustFee with 2 decimals through the Plain variant, with "--" given as the
        // fallback text.
        commissionText.setText(NumberFormatUtils.formatOrDefaultPlain(2, response.entrustFee, "--"));
        commissionTitleText.setVisibility(VISIBLE);
        commissionText.setVisibility(VISIBLE);
        avgTitleText.setText(R.string.trade_avg);
        List<OrderDetailResponse.ChargeItem> chargeItems = response.chargeList;
        // A null or empty chargeList adds no rows.
        if (chargeItems != null && !chargeItems.isEmpty()) {
            LinearLayout layout = findViewById(R.id.content_layout);
            for (OrderDetailResponse.ChargeItem item : response.chargeList) {
                // Inflates each row against content_layout without attaching it, so the row gets
                // that parent's layout params. Each row is then added explicitly in list order.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_fee_item, layout, false);
                TextView titleText = itemView.findViewById(R.id.title_tv);
                titleText.setText(item.name);
                TextView feeText = itemView.findViewById(R.id.fee_tv);
                // Each fee amount is shown with 2 decimals.
                feeText.setText(NumberFormatter.formatDecimals(item.amt, 2));
                layout.addView(itemView);
            }
        }
    }

    public void reset() {

    }
}
