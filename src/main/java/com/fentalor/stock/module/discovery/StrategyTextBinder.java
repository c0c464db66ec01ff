/*
 * Turns strategy response beans into display text, colors and visibility on caller-supplied
 * TextViews, using "--" with the default dark text color as the placeholder whenever a value is
 * missing or cannot be parsed. The methods are stateless static helpers, mostly in pairs for ETF
 * beans and fund beans whose logic matches apart from the getter they call. Rates arrive as
 * strings and are parsed here, so a bad value turns into the placeholder or into hidden views
 * rather than an exception.
 */
package com.fentalor.stock.module.discovery;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.text.TextUtils;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.model.http.api.strategy.response.BaseStrategy;
import com.yx.basic.model.http.api.strategy.response.EtfStrategyBean;
import com.yx.basic.model.http.api.strategy.response.FundStrategyBean;
import com.yx.basic.util.NumberFormatUtils;

/**
 * 描述：策略文本相关封装器
 */
public class StrategyTextBinder {

    /**
     * 描述：绑定策略介绍文案
     */
    public static void bindInstruction(BaseStrategy strategyBean, TextView tv) {
        // A null bean and an empty or null instruction both fall back to the placeholder.
        if (strategyBean == null || TextUtils.isEmpty(strategyBean.getInstruction())) {
            tv.setText("--");
        } else {
            tv.setText(strategyBean.getInstruction());
        }
    }

    /**
     * 描述：获取策略名称
     */
    public static String getStrategyNameOrDefault(BaseStrategy strategyBean) {
        // Returns the name instead of binding it, so callers can combine it with other text; a
        // null bean or an empty name yields "--".
        if (strategyBean == null || TextUtils.isEmpty(strategyBean.getStrategyName())) {
            return "--";
        } else {
            return strategyBean.getStrategyName();
        }
    }

    /**
     * 描述：设置ETF策略累计收益率 文案
     */
    public static void bindEtfAccumulatedReturn(EtfStrategyBean strategyBean, TextView tv) {
        // The rate is a string fraction; a null bean or an empty string skips parsing and shows
        // the placeholder.
        if (strategyBean == null || TextUtils.isEmpty(strategyBean.getAccureturnRate())) {
            tv.setText("--");
            tv.setTextColor(ResourceUtils.getColor(R.color.default_text_color_dark));
        } else {
            String accureturnRate = strategyBean.getAccureturnRate();
            try {
                //乘100后按百分比展示
                double v = Double.parseDouble(accureturnRate) * 100;
                // Example: "0.1234" gives v = 12.34, which goes to formatDecimal with 2 as its
                // first argument, and "%%" in the format string appends a literal percent sign;
                // the color is chosen from the scaled value, so its sign decides it.
                tv.setText(String.format("%s%%", NumberFormatUtils.formatDecimal(2, v)));
                tv.setTextColor(QuoteFormatter.getChangeColor(v));
            } catch (NumberFormatException e){
                // Non-numeric text such as "N/A" lands here and resets both the text and the
                // color, so the view does not keep the color from an earlier bind.
                tv.setText("--");
                tv.setTextColor(ResourceUtils.getColor(R.color.default_text_color_dark));
            }
        }
    }

    /**
     * 描述：设置 基金累计收益率 文案
     * */
    public static void bindBaseAccumulatedReturn(FundStrategyBean strategyBean, TextView tv) {
        // Same logic as the ETF variant, reading the rate from the fund bean.
        if (strategyBean == null || TextUtils.isEmpty(strategyBean.getAccureturnRate())) {
            tv.setText("--");
            tv.setTextColor(ResourceUtils.getColor(R.color.default_text_color_dark));
        } else {
            String accureturnRate = strategyBean.getAccureturnRate();
            try {
                //乘100后按百分比展示
                double v = Double.parseDouble(accureturnRate) * 100;
                tv.setText(String.format("%s%%", NumberFormatUtils.formatDecimal(2, v)));
                tv.setTextColor(QuoteFormatter.getChangeColor(v));
            } catch (NumberFormatException e){
                tv.setText("--");
                tv.setTextColor(ResourceUtils.getColor(R.color.default_text_color_dark));
            }
        }
    }


    /** 描述：设置 收益率卡片里面的 近几日代表内容 */
    public static void bindBaseReturnDays(FundStrategyBean item, TextView tvReturnRateNValue, TextView tvReturnRateN) {
        // Two nested try blocks: the outer one guards the day count, so a null, missing or
        // unparsable count (or a null item) hides both views; the inner one guards only the rate,
        // so a bad rate keeps the views visible with a placeholder.
        try {
            int returnRateN = Integer.parseInt(item.getReturnRateN());
            // A day count of zero or less hides both the label and the value.
            if(returnRateN<=0){
                tvReturnRateN.setVisibility(GONE);
                tvReturnRateNValue.setVisibility(GONE);
            }else {
                tvReturnRateN.setVisibility(VISIBLE);
                // The label is a formatted string resource filled with the day count, for example
                // 7.
                tvReturnRateN.setText(ResourceUtils.getFormattedString(R.string.discovery_earnings_days, returnRateN));
                tvReturnRateNValue.setVisibility(VISIBLE);
                try {
                    double v = Double.parseDouble(item.getReturnRateNDays());
                    // Unlike the accumulated return, this value is divided by 100: "523" gives
                    // 5.23 before formatting and "%" is appended; the color comes from the
                    // undivided value, which has the same sign.
                    tvReturnRateNValue.setText(String.format("%s%%", NumberFormatUtils.formatDecimal(2, v / 100)));
                    tvReturnRateNValue.setTextColor(QuoteFormatter.getChangeColor(v));
                } catch (Exception e) {
                    // Also reached when the rate string is null, because parseDouble throws on
                    // null as well as on non-numeric text.
                    tvReturnRateNValue.setText("--");
                    tvReturnRateNValue.setTextColor(ResourceUtils.getColor(R.color.default_text_color_dark));
                }
            }
        } catch (Exception e) {
            tvReturnRateN.setVisibility(GONE);
            tvReturnRateNValue.setVisibility(GONE);
        }
    }

    /** 描述：设置起投金额 */
    public static void bindBaseStartFollowMoney(FundStrategyBean strategyBean, TextView tvStartFollowMoneyValue, TextView tvStartFollowMoney) {
        //起投金额，换算为万
        double moneyValue = strategyBean.getStartFollowMoney() / 10000d;
        // Expects a non-null bean, since its getters are called directly. Dividing by 10000d
        // forces floating-point division, so 15000 becomes 1.5 rather than 1 before it reaches
        // formatMoney with 0 as its first argument.
        tvStartFollowMoneyValue.setText(NumberFormatUtils.formatMoney(0,moneyValue));
        int moneyType = strategyBean.getMoneyType();
        String currency;
        // Money type 1 maps to CNY, 2 to HKD, and every other value, including 0, falls through to
        // USD.
        if (moneyType == 1) {
            currency = "CNY";
        } else if (moneyType == 2) {
            currency = "HKD";
        } else {
            currency = "USD";
        }
        // The caption is built even when the check below ends up hiding both views.
        String text = strategyBean.getmStartFollowMoneyDesc() + "(" + currency + ")";
        tvStartFollowMoney.setText(text);
        // Type 0 or an amount of 0 hides both views; visibility is set on every call, so an
        // earlier state is always overwritten.
        if (strategyBean.getMoneyType() == 0 || strategyBean.getStartFollowMoney() == 0) {
            tvStartFollowMoneyValue.setVisibility(GONE);
            tvStartFollowMoney.setVisibility(GONE);
        } else {
            tvStartFollowMoneyValue.setVisibility(VISIBLE);
            tvStartFollowMoney.setVisibility(VISIBLE);
        }
    }

    /** 描述：绑定 popTag 标签 */
    public static void bindPopTag(BaseStrategy strategyBean, TextView tvPopTag) {
        // Hidden when the bean is null or the tag is empty, so a blank tag never takes up space.
        if(strategyBean==null||TextUtils.isEmpty(strategyBean.getPopTag())){
            tvPopTag.setVisibility(GONE);
        }else {
            tvPopTag.setVisibility(VISIBLE);
            tvPopTag.setText(strategyBean.getPopTag());
        }
    }

    /** 设置 收益卡片中的 收益观察期 和观察期收益率 */
    public static void bindEtfReturnDays(EtfStrategyBean item, TextView tvReturnRateNValue, TextView tvReturnRateN) {
        // Mirrors bindBaseReturnDays for ETF beans; the rate getter here is spelled
        // getReturnRateNdays.
        try {
            int returnRateN = Integer.parseInt(item.getReturnRateN());
            if(returnRateN<=0){
                tvReturnRateN.setVisibility(GONE);
                tvReturnRateNValue.setVisibility(GONE);
            }else {
                tvReturnRateN.setVisibility(VISIBLE);
                tvReturnRateN.setText(ResourceUtils.getFormattedString(R.string.discovery_earnings_days, returnRateN));
                tvReturnRateNValue.setVisibility(VISIBLE);
                try {
                    double v = Double.parseDouble(item.getReturnRateNdays());
                    tvReturnRateNValue.setText(String.format("%s%%", NumberFormatUtils.formatDecimal(2, v / 100)));
                    tvReturnRateNValue.setTextColor(QuoteFormatter.getChangeColor(v));
                } catch (Exception e) {
                    tvReturnRateNValue.setText("--");
                    tvReturnRateNValue.setTextColor(ResourceUtils.getColor(R.color.default_text_color_dark));
                }
            }
        } catch (Exception e) {
            tvReturnRateN.setVisibility(GONE);
            tvReturnRateNValue.setVisibility(GONE);
        }
    }

    /** 描述：Etf 起投金额 和币种 */
    public static void bindEtfStartFollowMoney(EtfStrategyBean item, TextView tvStartFollowMoneyValue, TextView tvStartFollowMoney) {
        //起投金额，换算为万
        double moneyValue = item.getStartFollowMoney() / 10000d;
        // Same conversion as the fund variant: 20000 becomes 2.0 in units of ten thousand.
        tvStartFollowMoneyValue.setText(NumberFormatUtils.formatMoney(0,moneyValue));
        int moneyType = item.getMoneyType();
        String currency;
        if (moneyType == 1) {
            currency = "CNY";
        } else if (moneyType == 2) {
            currency = "HKD";
        } else {
            currency = "USD";
        }
        String text = item.getmStartFollowMoneyDesc() + "(" + currency + ")";
        tvStartFollowMoney.setText(text);
        // Hides both views for type 0 or a zero amount; unknown non-zero types stay visible and
        // are labelled USD.
        if (item.getMoneyType() == 0 || item.getStartFollowMoney() == 0) {
            tvStartFollowMoneyValue.setVisibility(GONE);
            tvStartFollowMoney.setVisibility(GONE);
        } else {
            tvStartFollowMoneyValue.setVisibility(VISIBLE);
            tvStartFollowMoney.setVisibility(VISIBLE);
        }
    }
}
