/*
 * Static helpers that turn raw quote and finance numbers into display text. A unit code string
 * scales a value by 1, 1,000 or 1,000,000. buildUnitInfo then picks a display unit label and
 * divisor sized to the largest value, using thousand, million and billion steps in English and
 * 10^4, 10^8 and 10^12 steps otherwise. The other helpers treat the exact value 999999.999999 as
 * invalid and give "--", 0 or a skip for it.
 */
package com.fentalor.stock.module.quote;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.api.bean.FinanceRatio;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.LocaleUtils;

public class QuoteNumberFormat {

    public static boolean isValid(double value) {
        return value != 999999.999999;
    }

    /**
     * unit must parse as an int, or Integer.parseInt throws. "1" multiplies by 1,000, "2" by
     * 1,000,000 and any other number by 1, so (2.5, "2") gives 2,500,000.
     */
    public static double scaleValue(double value, String unit) {
        if (!isValid(value)) {
            return 0;
        }
        int magnification = 1;
        switch (Integer.parseInt(unit)) {
            case 1:
                magnification = 1000;
                break;
            case 2:
                magnification = 1000000;
                break;
            default:
                break;
        }
        return value * magnification;
    }

    public static String formatFinance(double value, String unit) {
        if (isValid(value)) {
            double scaleValue = QuoteNumberFormat.scaleValue(value, unit);
            return QuoteFormatter.format(scaleValue);
        } else {
            return "--";
        }
    }

    public static FinanceRatio buildUnitInfo(String unit, double...values) {
                int magnification = 1;
        switch (Integer.parseInt(unit)) {
            case 1:
                magnification = 1000;
                break;
            case 2:
                magnification = 1000000;
                break;
            default:
                break;
        }
        double maxVal = 0;
        // Zero and invalid entries are skipped. isValid is tested on the absolute value, so
        // -999999.999999 is skipped too. With no usable entry, maxVal stays 0 and the default unit
        // with multiplier 1 is returned.
        for (int i = 0; i < values.length; i++) {
            double value = Math.abs(values[i]);
            if (isValid(value) && value != 0) {
                maxVal = Math.max(value * magnification, maxVal);
            }
        }
        double multiplier =1;
        String finUnit;
        // Example: values -3.2e5 and 1.2e3 with unit "1" give maxVal 3.2e8, which picks million
        // (multiplier 1e6) in English and the 1e8 step otherwise. The top step in each branch
        // needs strictly more than its threshold, so exactly 1e9 in English falls to million.
        if(AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN){
            if(maxVal/1000000000d>1){
                finUnit = ResourceUtils.getString(R.string.stock_finance_billion);
                multiplier = 1000000000d;
            }else if(maxVal/1000000d>= 1){
                finUnit = ResourceUtils.getString(R.string.stock_finance_million);
                multiplier = 1000000d;
            }else if(maxVal/1000d >=1){
                finUnit = ResourceUtils.getString(R.string.stock_finance_thousand);
                multiplier= 1000d;
            }else{
                finUnit = ResourceUtils.getString(R.string.stock_finance_unit_default);
            }
        }else{
            if (maxVal / 1000000000000d > 1) {//1 万亿，12
                finUnit = ResourceUtils.getString(R.string.stock_finance_wanyi);
                multiplier = 1000000000000d;
            } else if (maxVal/100000000d >= 1) {//1亿，8
                finUnit = ResourceUtils.getString(R.string.stock_finance_yi);
                multiplier = 100000000d;
            } else if (maxVal / 10000d >= 1) {//1万
                finUnit = ResourceUtils.getString(R.string.stock_finance_wam);
                multiplier = 10000d;
            } else {
                finUnit = ResourceUtils.getString(R.string.stock_finance_unit_default);
            }
        }

        // Only the unit label and divisor are returned; the input values are not rescaled here.
        FinanceRatio financeRatio = new FinanceRatio();
        financeRatio.setUnit(finUnit);
        financeRatio.setMultiplier(multiplier);
        return financeRatio;
    }

    public static String formatPercent(double whole, double part) {
        // A zero whole gives "--" instead of dividing by zero. For whole 200 and part 50, the
        // value 25 goes to formatDecimal with 2 places, and '%' is appended.
        if (!isValid(whole) || !isValid(part) || whole == 0) {
            return "--";
        }
        StringBuilder strValue = new StringBuilder();
        strValue.append(NumberFormatUtils.formatDecimal(2, part * 100 / whole)).append('%');
        return strValue.toString();
    }
}
