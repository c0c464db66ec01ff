/*
 * Collects warrant search conditions in a dropdown and writes them into a
 * WarrantRequest.FilterBean. Four option grids turn a selected index into either a moneyness index
 * or a fixed ConditionBean range. Four pairs of text inputs are parsed, scaled by 10000 and
 * checked so that low does not exceed high. showWithFilter adopts the caller's filter object and
 * fills the UI from it through restoreInputs, and applyFilter and resetFilter later write back
 * into that same object and pass it to the listener. The set... helpers reverse the condition
 * methods, so an applied filter shows the same choices when shown again with it.
 */
package com.fentalor.stock.module.quote.warrant.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.warrant.adapter.FilterOptionAdapter;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantRequest;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.utils.log.AppLog;

import java.util.Arrays;

/**
 * 多条件搜索筛选Popup
 */
public class MultiFilterPopup extends PopupWindow implements PopupWindow.OnDismissListener {

    private Context context;
    private ConstraintLayout popupView;

    private GridView priceGrid;//价内外
    private GridView gearingGrid;//杠杆比率
    private GridView premiumGrid;//溢价
    private GridView outstandingGrid;//发行商街货比

    private NumberInputView priceLowInput;//行使价 下限
    private NumberInputView priceUpInput;//行使价 上限
    private NumberInputView conversionRatioLowInput;//换股比率 下限
    private NumberInputView conversionRatioUpInput;//换股比率 上限
    private NumberInputView callPriceLowInput;//收回价下限
    private NumberInputView callPriceUpInput;//收回价上限
    private NumberInputView impliedVolatilityLowInput;//引伸波幅下限
    private NumberInputView impliedVolatilityUpInput;//引伸波幅上限

    private TextView resetButton;//重置
    private TextView confirmButton;//提交

    /**
     * Starts as a fresh object so that hasActiveFilter and applyFilter work before the first
     * showWithFilter, which replaces it with the caller's instance.
     */
    private WarrantRequest.FilterBean filter = new WarrantRequest.FilterBean();

    private FilterListener listener;

    public MultiFilterPopup(Context context, FilterListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initViews();
        configurePopup();
        setOnDismissListener(this);
    }

    // 收回价格
    private WarrantRequest.FilterBean.ConditionBean callPriceCondition() {
        // Both bounds are required. If only one is filled, the condition is null, the lone value
        // is not stored, and the next restoreInputs blanks both fields.
        if (TextUtils.isEmpty(callPriceLowInput.getText().toString()) || TextUtils.isEmpty(callPriceUpInput.getText().toString())) {
            return null;
        }

        // Entered values are sent as long in units of 1/10000, so "1.25" becomes 12500. Math.round
        // takes the nearest unit, so digits past the fourth decimal are lost. Unparsable text throws
        // NumberFormatException, which applyFilter catches.
        Double callPriceStart = Double.valueOf(callPriceLowInput.getText().toString()) * 10000;
        Double callPriceEnd = Double.valueOf(callPriceUpInput.getText().toString()) * 10000;
        // Compared after scaling, and equal bounds pass. The toast is shown before the throw,
        // which makes applyFilter stop before dismissing.
        if (callPriceStart > callPriceEnd) {
            String msg = context.getString(R.string.warrants_search_invalid_calllevel);
            DialogHelper.showToastLong(msg);
            throw new IllegalArgumentException(msg);
        }

        return new WarrantRequest.FilterBean.ConditionBean(Math.round(callPriceStart), Math.round(callPriceEnd));
    }

    // 换股比例
    private WarrantRequest.FilterBean.ConditionBean conversionRatioCondition() {
        // Follows the same parsing, scaling and ordering rule as callPriceCondition, with its own
        // toast message.
        if (TextUtils.isEmpty(conversionRatioLowInput.getText().toString()) || TextUtils.isEmpty(conversionRatioUpInput.getText().toString())) {
            return null;
        }

        Double conversionRatioStart = Double.valueOf(conversionRatioLowInput.getText().toString()) * 10000;
        Double conversionRatioEnd = Double.valueOf(conversionRatioUpInput.getText().toString()) * 10000;
        if (conversionRatioStart > conversionRatioEnd) {
            String msg = context.getString(R.string.warrants_conversionRatio_invalid);
            DialogHelper.showToastLong(msg);
            throw new IllegalArgumentException(msg);
        }

        return new WarrantRequest.FilterBean.ConditionBean(Math.round(conversionRatioStart), Math.round(conversionRatioEnd));
    }

    // 行使的假设预期波幅
    private WarrantRequest.FilterBean.ConditionBean impliedVolatilityCondition() {
        if (TextUtils.isEmpty(impliedVolatilityLowInput.getText().toString()) || TextUtils.isEmpty(impliedVolatilityUpInput.getText().toString())) {
            return null;
        }

        // Follows the same rule again: both fields must be filled, values are scaled by 10000, and
        // a low above high shows a toast and throws.
        Double implierStart = Double.valueOf(impliedVolatilityLowInput.getText().toString()) * 10000;
        Double impliedEnd = Double.valueOf(impliedVolatilityUpInput.getText().toString()) * 10000;
        if (implierStart > impliedEnd) {
            String msg = context.getString(R.string.warrants_search_invalid_iv);
            DialogHelper.showToastLong(msg);
            throw new IllegalArgumentException(msg);
        }

        return new WarrantRequest.FilterBean.ConditionBean(Math.round(implierStart), Math.round(impliedEnd));
    }

    // 杠杆比率
    private WarrantRequest.FilterBean.ConditionBean leverageRatioCondition() {
        // Index 0, and any index outside 1 to 4, gives null, which means no leverage condition.
        // Option 4 is stored as (100000, 0), with up set to 0 instead of a bound above low. For
        // example, index 2 gives (10000, 50000), and setLeverageSelection maps that back to index
        // 2 by matching low.
        switch (((FilterOptionAdapter) gearingGrid.getAdapter()).getSelectedIndex()) {
            case 1:
                return new WarrantRequest.FilterBean.ConditionBean(0, 10000);
            case 2:
                return new WarrantRequest.FilterBean.ConditionBean(10000, 50000);
            case 3:
                return new WarrantRequest.FilterBean.ConditionBean(50000, 100000);
            case 4:
                return new WarrantRequest.FilterBean.ConditionBean(100000, 0);
        }
        return null;
    }

    // 行使的价 内 / 外
    private int moneynessIndex() {
        // Stored as is in filter.moneyness. hasActiveFilter counts 0 as no condition.
        return ((FilterOptionAdapter) priceGrid.getAdapter()).getSelectedIndex();
    }

    // 发行商的街货比
    private WarrantRequest.FilterBean.ConditionBean outstandingRatioCondition() {
        // Same index rule as leverage, on a larger scale. For example, index 3 gives (500000,
        // 700000), and option 4 keeps up at 0.
        switch (((FilterOptionAdapter) outstandingGrid.getAdapter()).getSelectedIndex()) {
            case 1:
                return new WarrantRequest.FilterBean.ConditionBean(0, 300000);
            case 2:
                return new WarrantRequest.FilterBean.ConditionBean(300000, 500000);
            case 3:
                return new WarrantRequest.FilterBean.ConditionBean(500000, 700000);
            case 4:
                return new WarrantRequest.FilterBean.ConditionBean(700000, 0);
        }
        return null;
    }

    // 溢价
    private WarrantRequest.FilterBean.ConditionBean premiumCondition() {
        // Same index rule with smaller values. For example, index 2 gives (300, 600), which
        // setPremiumSelection maps back to index 2.
        switch (((FilterOptionAdapter) premiumGrid.getAdapter()).getSelectedIndex()) {
            case 1:
                return new WarrantRequest.FilterBean.ConditionBean(0, 300);
            case 2:
                return new WarrantRequest.FilterBean.ConditionBean(300, 600);
            case 3:
                return new WarrantRequest.FilterBean.ConditionBean(600, 900);
            case 4:
                return new WarrantRequest.FilterBean.ConditionBean(900, 0);
        }
        return null;
    }

    // 行使价
    private WarrantRequest.FilterBean.ConditionBean strikePriceCondition() {

        if (TextUtils.isEmpty(priceLowInput.getText().toString()) || TextUtils.isEmpty(priceUpInput.getText().toString())) {
            return null;
        }

        // Same rule as the other inputs: no condition unless both fields are filled, values scaled
        // by 10000, and a reversed range shows a toast and throws.
        Double strikePriceStart = Double.valueOf(priceLowInput.getText().toString()) * 10000;
        Double strikePriceEnd = Double.valueOf(priceUpInput.getText().toString()) * 10000;

        if (strikePriceStart > strikePriceEnd) {
            String msg = context.getString(R.string.warrants_strike_invalid);
            DialogHelper.showToastLong(msg);
            throw new IllegalArgumentException(msg);
        }

        return new WarrantRequest.FilterBean.ConditionBean(Math.round(strikePriceStart), Math.round(strikePriceEnd));

    }

    private void configurePopup() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // With outside touch enabled and a background drawable set, a tap outside the window
        // dismisses it.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent_dark)));
    }

    private void initPriceGrids() {
        priceGrid = popupView.findViewById(R.id.layout_price_type);
        priceGrid.setAdapter(new FilterOptionAdapter(context,
                Arrays.asList(context.getResources().getStringArray(R.array.warrant_price_array))));

        gearingGrid = popupView.findViewById(R.id.layout_gearing);
        gearingGrid.setAdapter(new FilterOptionAdapter(context,
                Arrays.asList(context.getResources().getStringArray(R.array.warrant_gearing_array))));

        premiumGrid = popupView.findViewById(R.id.layout_premium);
        premiumGrid.setAdapter(new FilterOptionAdapter(context,
                Arrays.asList(context.getResources().getStringArray(R.array.warrant_pemium_array))));

        outstandingGrid = popupView.findViewById(R.id.layout_outstanding_ratio);
        outstandingGrid.setAdapter(new FilterOptionAdapter(context,
                Arrays.asList(context.getResources().getStringArray(R.array.warrant_outstanding_array))));
    }

    private void initViews() {
        // Inflated with no parent, and the cast requires the layout's root to be a
        // ConstraintLayout.
        popupView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_multi_filter_pop, null);
        View backgroundView = new View(context);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT);
        // A blank view fills the layout at index 0, so it sits behind the controls. No listener is
        // attached to it here.
        popupView.addView(backgroundView, 0, params);

        // The grids are looked up after inflation, and each gets a FilterOptionAdapter, which
        // every later cast depends on.
        initPriceGrids();

        priceLowInput = popupView.findViewById(R.id.et_price_low);
        priceUpInput = popupView.findViewById(R.id.et_price_up);
        conversionRatioLowInput = popupView.findViewById(R.id.et_conversion_ratio_low);
        conversionRatioUpInput = popupView.findViewById(R.id.et_conversion_ratio_up);
        callPriceLowInput = popupView.findViewById(R.id.et_call_price_low);
        callPriceUpInput = popupView.findViewById(R.id.et_call_price_up);
        impliedVolatilityLowInput = popupView.findViewById(R.id.et_implied_volatility_low);
        impliedVolatilityUpInput = popupView.findViewById(R.id.et_implied_volatility_up);

        resetButton = popupView.findViewById(R.id.tv_reset);
        confirmButton = popupView.findViewById(R.id.tv_confirm);

        // clickListener is a field initializer, which runs before the constructor body, so it is
        // already set here even though it is declared further down.
        resetButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        setContentView(popupView);
    }

    private void onButtonClick(View button) {
        if (button == resetButton) {
            resetFilter();
        } else if (ClickUtils.tryPass()) {
            applyFilter();
        }
    }

    private View.OnClickListener clickListener = (View view) -> onButtonClick(view);

    private void setCallPriceInputs(WarrantRequest.FilterBean.ConditionBean callPrice) {

        if (callPrice == null) {
            callPriceLowInput.setText("");
            callPriceUpInput.setText("");
        } else {
            // Reverses the 10000 scale for display: a low of 12500 becomes "1.25", and 10000
            // becomes "1.0" because the division is floating point.
            callPriceLowInput.setText(String.valueOf(callPrice.low * 1.0 / 10000));
            callPriceUpInput.setText(String.valueOf(callPrice.up * 1.0 / 10000));
        }

    }

    /**
     * Every field of filter is pushed to the UI, so text typed but not applied is replaced on each
     * show or reset.
     */
    private void restoreInputs() {
        setCallPriceInputs(filter.call_price);
        setConversionRatioInputs(filter.exchange_ratio);
        setImpliedVolatilityInputs(filter.implied_volatility);
        setLeverageSelection(filter.leverage_ratio);
        setPriceType(filter.moneyness);
        setOutstandingSelection(filter.outstanding_ratio);
        setPremiumSelection(filter.premium);
        setStrikePriceInputs(filter.strike_price);
    }

    private void setConversionRatioInputs(WarrantRequest.FilterBean.ConditionBean conversionRatio) {
        if (conversionRatio == null) {
            conversionRatioLowInput.setText("");
            conversionRatioUpInput.setText("");
        } else {
            conversionRatioLowInput.setText(String.valueOf(conversionRatio.low * 1.0 / 10000));
            conversionRatioUpInput.setText(String.valueOf(conversionRatio.up * 1.0 / 10000));
        }
    }

    private void setImpliedVolatilityInputs(WarrantRequest.FilterBean.ConditionBean impliedVolatility) {
        if (impliedVolatility == null) {
            impliedVolatilityLowInput.setText("");
            impliedVolatilityUpInput.setText("");
        } else {
            impliedVolatilityLowInput.setText(String.valueOf(impliedVolatility.low * 1.0 / 10000));
            impliedVolatilityUpInput.setText(String.valueOf(impliedVolatility.up * 1.0 / 10000));
        }
    }

    private void setLeverageSelection(WarrantRequest.FilterBean.ConditionBean gearing) {
        FilterOptionAdapter adapter = ((FilterOptionAdapter) gearingGrid.getAdapter());
        if (gearing == null) {
            adapter.setSelectedIndex(0);
        } else {

            // Matches on low only. A low outside these four values leaves the grid's current
            // selection unchanged.
            switch ((int) gearing.low) {
                case 0:
                    adapter.setSelectedIndex(1);
                    break;
                case 10000:
                    adapter.setSelectedIndex(2);
                    break;
                case 50000:
                    adapter.setSelectedIndex(3);
                    break;
                case 100000:
                    adapter.setSelectedIndex(4);
                    break;
            }
        }
    }

    private void setOutstandingSelection(WarrantRequest.FilterBean.ConditionBean outstandingRatio) {

        FilterOptionAdapter adapter = ((FilterOptionAdapter) outstandingGrid.getAdapter());

        if (outstandingRatio == null) {
            adapter.setSelectedIndex(0);
        } else {

            // Matches on low only, as for leverage. An unmatched low keeps the previous selection.
            switch ((int) outstandingRatio.low) {
                case 0:
                    adapter.setSelectedIndex(1);
                    break;
                case 300000:
                    adapter.setSelectedIndex(2);
                    break;
                case 500000:
                    adapter.setSelectedIndex(3);
                    break;
                case 700000:
                    adapter.setSelectedIndex(4);
                    break;
            }
        }
    }

    private void setPremiumSelection(WarrantRequest.FilterBean.ConditionBean premium) {
        FilterOptionAdapter adapter = (FilterOptionAdapter) premiumGrid.getAdapter();

        if (premium == null) {
            adapter.setSelectedIndex(0);
        } else {

            // Matches on low only. For example, a premium with low 600 selects index 3.
            switch ((int) premium.low) {
                case 0:
                    adapter.setSelectedIndex(1);
                    break;
                case 300:
                    adapter.setSelectedIndex(2);
                    break;
                case 600:
                    adapter.setSelectedIndex(3);
                    break;
                case 900:
                    adapter.setSelectedIndex(4);
                    break;
            }
        }
    }

    private void setStrikePriceInputs(WarrantRequest.FilterBean.ConditionBean strikePrice) {

        if (strikePrice == null) {
            priceLowInput.setText("");
            priceUpInput.setText("");
        } else {
            priceLowInput.setText(String.valueOf(strikePrice.low * 1.0 / 10000));
            priceUpInput.setText(String.valueOf(strikePrice.up * 1.0 / 10000));
        }
    }

    /**
     * 设置Popup展示的UI并且展示popup
     *
     * @param anchor 指定的锚点
     * @param filter 传入的筛选条件
     */
    public void showWithFilter(View anchor, WarrantRequest.FilterBean filter) {
        // The window is shown first and then filled from the new filter within this same call.
        super.showAsDropDown(anchor);

        // The caller's object is kept by reference, and applyFilter and resetFilter later change
        // it in place.
        this.filter = filter;

        restoreInputs();
    }

    /**
     * 点击应用按钮，解析正确确认筛选条件。
     */
    public void applyFilter() {

        // Fields are assigned in this order. If a parse or range check throws, the fields set
        // before it keep their new values, later ones keep their old values, and the popup neither
        // dismisses nor notifies. For example, a reversed strike range updates moneyness,
        // leverage, premium and outstanding but none of the four input ranges.
        try {
            filter.moneyness = moneynessIndex();
            filter.leverage_ratio = leverageRatioCondition();
            filter.premium = premiumCondition();
            filter.outstanding_ratio = outstandingRatioCondition();
            filter.strike_price = strikePriceCondition();
            filter.exchange_ratio = conversionRatioCondition();
            filter.call_price = callPriceCondition();
            filter.implied_volatility = impliedVolatilityCondition();
            // Dismissed before notifying, so the listener runs with the popup already closed.
            dismiss();

            if (listener != null) {
                listener.onFilterChanged(filter);
            }

        } catch (Exception e) {
            // Exceptions are only logged. A reversed range has already shown its toast, but
            // unparsable text gives the user no message.
            AppLog.exception("MultiFilterPop", e);
        }
    }

    /**
     * 当前是否有激活中的筛选
     */
    public boolean hasActiveFilter() {

        // Moneyness counts as active when it is non-zero, and every other condition counts when it
        // is non-null.
        return filter.moneyness != 0 || filter.leverage_ratio != null ||
                filter.premium != null || filter.outstanding_ratio != null ||
                filter.strike_price != null || filter.exchange_ratio != null ||
                filter.call_price != null || filter.implied_volatility != null;
    }

    /**
     * 重置筛选条件和UI
     */
    public void resetFilter() {
        // Clears every condition, then restoreInputs empties the inputs and puts each grid back to
        // index 0. The listener is told without the popup being dismissed.
        filter.moneyness = 0;
        filter.leverage_ratio = null;
        filter.premium = null;
        filter.outstanding_ratio = null;
        filter.strike_price = null;
        filter.exchange_ratio = null;
        filter.call_price = null;
        filter.implied_volatility = null;
        restoreInputs();
        if (listener != null) {
            listener.onFilterChanged(filter);
        }
    }

    @Override
    public void onDismiss() {
        // nothing to do on dismiss
    }

    public interface FilterListener {
        /**
         * Receives the same filter object that this popup keeps and goes on changing.
         */
        void onFilterChanged(WarrantRequest.FilterBean filter);
    }

    /**
     * The text goes in unscaled and takes effect only when applyFilter parses it. The filter
     * itself is not changed here.
     */
    public void setPriceRange(String call_price_filter_start, String call_price_filter_end) {
        callPriceLowInput.setText(call_price_filter_start);
        callPriceUpInput.setText(call_price_filter_end);
    }

    /**
     * 设置价内外的筛选条件
     */
    public void setPriceType(int index) {
        ((FilterOptionAdapter) priceGrid.getAdapter()).setSelectedIndex(index);
    }
}
