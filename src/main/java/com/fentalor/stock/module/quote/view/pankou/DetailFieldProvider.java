/*
 * Declares the row-binding hooks of a quote detail panel. Every default method forwards to
 * DetailRowBinder and passes this provider first, so the shared bindRows loop calls back into
 * whichever methods an implementation overrides. Only getDefaultTitleIds has to be implemented.
 */
package com.fentalor.stock.module.quote.view.pankou;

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
    default void bindMarketCap(PankouItem item, QuoteInfo info) { DetailRowBinder.bindMarketCap(this, item, info); }

    default void bindPeStatic(QuoteInfo info, PankouItem item) { DetailRowBinder.bindPeStatic(this, info, item); }

    default void bindEntitlementRatio(PankouItem item, String text) { DetailRowBinder.bindEntitlementRatio(this, item, text); }

    /**
     * With the default, all three arguments are ignored and the result is getDefaultTitleIds().
     */
    default int[] getTitleIds(int popId, int optionId, boolean hasOption) { return DetailRowBinder.getTitleIds(this, popId, optionId, hasOption); }

    /**
     * The strike-distance rows of bindRows call this with the tapped view. The default shows a
     * dialog only when the view's context is an Activity.
     */
    default void showInlineWarrantTip(View v) { DetailRowBinder.showInlineWarrantTip(this, v); }

    default void bindPremium(QuoteInfo info, PankouItem item) { DetailRowBinder.bindPremium(this, info, item); }

    /**
     * Keys are string resource ids of row titles.
     */
    default void bindRows(QuoteInfo info, LinkedHashMap<Integer, PankouItem> rows) { DetailRowBinder.bindRows(this, info, rows); }

    default void bindCircCap(QuoteInfo info, PankouItem item) { DetailRowBinder.bindCircCap(this, info, item); }

    default void bindPeTtm(QuoteInfo info, PankouItem item) { DetailRowBinder.bindPeTtm(this, info, item); }

    /**
     * May return null; callers must check.
     */
    @Nullable
    default PankouItem createAdrItem(ADRHStockData info, LinkedHashMap<Integer, PankouItem> rows) { return DetailRowBinder.createAdrItem(this, info, rows); }

    default void bindDividend(QuoteInfo info, PankouItem item) { DetailRowBinder.bindDividend(this, info, item); }

    /**
     * Backs the default getTitleIds for every asset type and option index.
     */
    int[] getDefaultTitleIds();

    default void bindSumTrade(PankouItem item, QuoteInfo info) { DetailRowBinder.bindSumTrade(this, item, info); }

}
