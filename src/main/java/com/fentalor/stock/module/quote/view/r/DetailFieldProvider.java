package com.fentalor.stock.module.quote.view.r;

import android.view.View;

import androidx.annotation.Nullable;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;

import java.util.LinkedHashMap;

/**
 * 将行情数据绑定到盘口条目
 */

public interface DetailFieldProvider {
    /**
     * Implementations fill a PankouItem from QuoteInfo; the argument order differs between
     * methods.
     */
    void bindMarketCap(PankouItem item, QuoteInfo info);

    void bindPeStatic(QuoteInfo info, PankouItem item);

    void bindEntitlementRatio(PankouItem item, String text);

    int[] getTitleIds(int popId, int optionId, boolean hasOption);

    void showInlineWarrantTip(View v);

    void bindPremium(QuoteInfo info, PankouItem item);

    /**
     * Keys are string resource ids of row titles.
     */
    void bindRows(QuoteInfo info, LinkedHashMap<Integer, PankouItem> rows);

    void bindCircCap(QuoteInfo info, PankouItem item);

    void bindPeTtm(QuoteInfo info, PankouItem item);

    /**
     * May return null; callers must check.
     */
    @Nullable
    PankouItem createAdrItem(ADRHStockData info, LinkedHashMap<Integer, PankouItem> rows);

    void bindDividend(QuoteInfo info, PankouItem item);

    int[] getDefaultTitleIds();

    void bindSumTrade(PankouItem item, QuoteInfo info);

}
