/*
 * Maps trading codes to display values: market strings, account types, currency codes and order
 * status codes become drawable ids, texts and colours. Unknown input mostly falls back to a
 * default, but getCurrencyName and getCurrencyCode switch on a String and throw
 * NullPointerException on null. Methods differ in how they number markets: getMarketIndex maps us
 * to 5 while setCurrentMarket stores 1 for us, so indexes from one must not be fed to the other.
 * setCurrentTab and setCurrentMarket write process-wide static fields.
 */
package com.fentalor.stock.utils;

import android.text.TextUtils;

import com.fentalor.stock.R;
import com.yx.basic.base.BaseApplication;

public class TradeDisplayUtils {

    /**
     * Holds the last tab recognized by setCurrentTab; an unrecognized tab name leaves the previous
     * value in place.
     */
    private static MarketTab currentTab;
    /**
     * -1 means no market or an unknown one; otherwise it is 0 to 3 as assigned in
     * setCurrentMarket.
     */
    private static int currentMarketIndex = -1;

    /**
     * TextUtils.equals accepts null, so null and unknown markets get the hk icon, and usoption
     * shares the us icon.
     */
    public static int getAccountIcon(String market) {
        if (TextUtils.equals("hk", market)) {
            return R.drawable.ic_account_hk;
        }
        if (TextUtils.equals("us", market) || TextUtils.equals("usoption", market)) {
            return R.drawable.ic_account_us;
        }
        if (TextUtils.equals("hs", market)) {
            return R.drawable.ic_account_hs;
        }
        return R.drawable.ic_account_hk;
    }

    /**
     * Type 1, along with any other unlisted value, falls to the financial account text.
     */
    public static String getAccountTypeName(int accountType) {
        switch (accountType) {
            case 2:
                return ResourceUtils.getString(R.string.intraday_financial_account_text);
            case 3:
                return ResourceUtils.getString(R.string.option_account_text);
            case 4:
                return ResourceUtils.getString(R.string.fully_authorize_account_text);
        }
        return ResourceUtils.getString(R.string.financial_account_text);
    }

    /**
     * The match is case-sensitive, so "usd" or "CNY" both return the yuan text.
     */
    public static String getCurrencyName(String currency) {
        switch (currency) {
            case "USD":
                return ResourceUtils.getString(R.string.us_dollar);
            case "HKD":
                return ResourceUtils.getString(R.string.hk_dollar);
            default:
                return ResourceUtils.getString(R.string.chinese_yuan);
        }
    }

    /**
     * Returns lowercase codes; "hs" and any other unlisted market fall to "rmb".
     */
    public static String getCurrencyCode(String market) {
        switch (market) {
            case "hk":
                return "hkd";
            case "us":
            case "usoption":
                return "usd";
            default:
                return "rmb";
        }
    }

    /**
     * Index 6, negatives and anything above 7 return an empty string.
     */
    public static String getTimeRangeName(int index) {
        String text;
        switch (index) {
            case 0:
                text = BaseApplication.getInstance().getString(R.string.today);
                break;
            case 1:
                text = BaseApplication.getInstance().getString(R.string.nearly_one_week);
                break;
            case 2:
                text = BaseApplication.getInstance().getString(R.string.nearly_one_month);
                break;
            case 3:
                text = BaseApplication.getInstance().getString(R.string.nearly_three_months);
                break;
            case 4:
                text = BaseApplication.getInstance().getString(R.string.nearly_one_year);
                break;
            case 5:
                text = BaseApplication.getInstance().getString(R.string.in_this_year);
                break;
            case 7:
                text = BaseApplication.getInstance().getString(R.string.all);
                break;
            default:
                text = "";
        }
        return text;
    }

    /**
     * Uses its own numbering: index 0 here means six months, while getTimeRangeName uses 0 for
     * today.
     */
    public static String getTimeRangeShortName(int index) {
        String text;
        switch (index) {
            case 0:
                text = ResourceUtils.getString(R.string.nearly_six_months);
                break;
            case 1:
                text = ResourceUtils.getString(R.string.nearly_three_months);
                break;
            case 2:
                text = ResourceUtils.getString(R.string.nearly_one_month);
                break;
            default:
                text = "";
        }
        return text;
    }

    /**
     * The inverse of getMarketCode; "hs" and "usoption" return -1.
     */
    public static int getMarketIndex(String market) {
        if (TextUtils.equals("hk", market)) {
            return 0;
        } else if (TextUtils.equals("us", market)) {
            return 5;
        }
        return -1;
    }

    /**
     * Index 1, along with any other unlisted value, gives simplified Chinese.
     */
    public static String getLanguageName(int index) {
        switch (index) {
            case 3:
                return ResourceUtils.getString(R.string.english);
            case 2:
                return ResourceUtils.getString(R.string.traditional_chinese);
            default:
                return ResourceUtils.getString(R.string.simplified_chinese);
        }
    }

    public static String getMarketCode(Integer index) {
        // The null check comes first because comparing a null Integer with 0 would unbox it and
        // throw.
        if (index == null) {
            return "";
        }
        if (index == 0) {
            return "hk";
        } else if (index == 5) {
            return "us";
        }
        return "";
    }

    /**
     * Index 2 means stock. ("USD", 1) gives usd_cash and ("HKD", 2) gives hkd_stock, while ("HKD",
     * 1), ("CNY", 2) and a null currency all give hkd_cash. Unlike getRiskColor, the id is
     * resolved through ResourceUtils.getColor.
     */
    public static int getCurrencyColor(String currency, int index) {
        int id;
        if ("USD".equals(currency)) {
            id = index == 2 ? R.color.usd_stock : R.color.usd_cash;
        } else if ("HKD".equals(currency) && index == 2) {
            id = R.color.hkd_stock;
        } else {
            id = R.color.hkd_cash;
        }
        return ResourceUtils.getColor(id);
    }

    /**
     * Follows the same currency and index branches as getCurrencyColor, but picks string ids.
     */
    public static String getCurrencyStockName(String currency, int index) {
        int id;
        if ("USD".equals(currency)) {
            id = index == 2 ? R.string.us_stock : R.string.usd_cash;
        } else if ("HKD".equals(currency) && index == 2) {
            id = R.string.hk_stock;
        } else {
            id = R.string.hkd_cash;
        }
        return ResourceUtils.getString(id);
    }

    /**
     * Here 1 is USD and 2 is HKD, unlike the currency-plus-index scheme of getCurrencyColor.
     */
    public static String getCurrencyNameByIndex(int index) {
        switch (index) {
            case 1:
                return ResourceUtils.getString(R.string.us_dollar);
            case 2:
                return ResourceUtils.getString(R.string.hk_dollar);
            default:
                return ResourceUtils.getString(R.string.chinese_yuan);
        }
    }

    public static String getOrderStatusText(String status) {
        // Mapping null to "" keeps the String switch from throwing. Unlisted codes such as "1",
        // "4" and "5" show the "all" text.
        if (status == null) {
            status = "";
        }
        switch (status) {
            case "-1":
                return ResourceUtils.getString(R.string.place_order_fail);
            case "3":
                return ResourceUtils.getString(R.string.part_traded);
            case "2":
                return ResourceUtils.getString(R.string.waiting_traded);
            case "0":
                return ResourceUtils.getString(R.string.traded_all);
            case "6":
                return ResourceUtils.getString(R.string.had_removed);
            case "7":
                return ResourceUtils.getString(R.string.part_removed);
            case "8":
                return ResourceUtils.getString(R.string.traded_scrap);
            default:
                return ResourceUtils.getString(R.string.all);
        }
    }

    public static void setCurrentTab(String market, String tabName) {
        // Runs first, so the market index is updated even when tabName is not one of the three
        // recognized names.
        setCurrentMarket(market);
        if (TextUtils.equals("frag_hold", tabName)) {
            currentTab = new MarketTab(market, 0);
        } else if (TextUtils.equals("frag_today", tabName)) {
            currentTab = new MarketTab(market, 1);
        } else if (TextUtils.equals("frag_conditional", tabName)) {
            currentTab = new MarketTab(market, 2);
        }
    }

    public static void setCurrentMarket(String market) {
        // isEmpty also covers null, which the String switch below would otherwise throw on.
        if (TextUtils.isEmpty(market)) {
            currentMarketIndex = -1;
            return;
        }
        switch (market) {
            case "hk":
                currentMarketIndex = 0;
                break;
            case "us":
                currentMarketIndex = 1;
                break;
            case "hs":
                currentMarketIndex = 2;
                break;
            case "usoption":
                currentMarketIndex = 3;
                break;
            default:
                currentMarketIndex = -1;
        }
    }

    /**
     * Uses the same 2, 3 and 4 cases as getAccountTypeName, with everything else getting the stock
     * icon.
     */
    public static int getEndOrderIcon(int index) {
        switch (index) {
            case 2:
                return R.drawable.icon_end_order_daily_margin;
            case 3:
                return R.drawable.icon_end_order_option;
            case 4:
                return R.drawable.icon_end_order_authorize_account;
            default:
                return R.drawable.icon_end_order_stock;
        }
    }

    /**
     * Only type 10 gets the us icon; every other type gets the hk icon.
     */
    public static int getAccountIconByType(int accountType) {
        switch (accountType) {
            case 10:
                return R.drawable.ic_account_us;
            default:
                return R.drawable.ic_account_hk;
        }
    }

    /**
     * Matches getMarketCode for non-null input: 0 gives "hk", 5 gives "us", and anything else
     * gives "".
     */
    public static String getMarketCodeByIndex(int market) {
        if (market == 0) {
            return "hk";
        } else if (market == 5) {
            return "us";
        }
        return "";
    }

    /**
     * Returns a colour resource id, not a resolved colour value.
     */
    public static int getRiskColor(int riskResponse) {
        int resId;
        switch (riskResponse) {
            case 3:
                resId = R.color.risk_danger;
                break;
            case 2:
                resId = R.color.risk_warning;
                break;
            case 4:
                resId = R.color.risk_close;
                break;
            default:
                resId = R.color.risk_safe;
                break;
        }
        return resId;
    }

    /**
     * Maps 0 to 6, 2 to 1 and 9 to 0, and any other value to 3; for example, a response of 3 gives
     * 3.
     */
    public static int getRiskLevelIndex(int riskResponse) {
        int index;
        switch (riskResponse) {
            case 0:
                index = 6;
                break;
            case 2:
                index = 1;
                break;
            case 9:
                index = 0;
                break;
            default:
                index = 3;
                break;
        }
        return index;
    }

    /**
     * Pairs a market string with a tab index (0 hold, 1 today, 2 conditional) in public mutable
     * fields.
     */
    public static class MarketTab {
        public String market;
        public int index;

        public MarketTab(String market , int index) {
            this.market = market;
            this.index = index;
        }
    }
}
