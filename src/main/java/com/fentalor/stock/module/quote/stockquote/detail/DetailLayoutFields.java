/*
 * Maps the DetailFieldProvider interface onto thirteen abstract methods with their own names, so a
 * layout subclass implements those. Every override forwards once, with its arguments unchanged and
 * in the same order, and returns whatever comes back. Nothing is stored or checked here, so null
 * and empty input reach the subclass exactly as they came.
 */
package com.fentalor.stock.module.quote.stockquote.detail;

import android.view.View;

import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider;
import com.fentalor.stock.module.quote.view.pankou.PankouItem;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;

import java.util.LinkedHashMap;

/**
 * The DetailFieldProvider methods under the names the detail layouts of this package implement
 * (getLabelIds, bindHeader, ...); each forwards to its counterpart.
 */
public abstract class DetailLayoutFields implements DetailFieldProvider {

    /**
     * Declared in the order of the overrides below; for instance, getLabelIds answers
     * getDefaultTitleIds and getColorIds answers getTitleIds.
     */
    public abstract int[] getLabelIds();
    public abstract void bindHeader(PankouItem item, QuoteInfo info);
    public abstract void bindChange(PankouItem item, QuoteInfo info);
    public abstract void bindSummary(QuoteInfo info, PankouItem item);
    public abstract void bindRange(QuoteInfo info, PankouItem item);
    public abstract void bindTurnover(QuoteInfo info, PankouItem item);
    public abstract void bindPrimary(QuoteInfo info, PankouItem item);
    public abstract void bindValue(QuoteInfo info, PankouItem item);
    public abstract void bindName(PankouItem item, String text);
    public abstract int[] getColorIds(int popId, int optionId, boolean hasOption);
    public abstract void attachView(View v);
    public abstract void fillRows(QuoteInfo info, LinkedHashMap<Integer, PankouItem> rows);
    public abstract PankouItem bindEntRatio(ADRHStockData info, LinkedHashMap<Integer, PankouItem> rows);

    @Override
    public int[] getDefaultTitleIds() {
        // The subclass's array is returned as is, without a copy.
        return getLabelIds();
    }

    @Override
    public void bindMarketCap(PankouItem item, QuoteInfo info) {
        // Market cap and sum trade rows go to bindHeader and bindChange, with the item first and
        // the info second.
        bindHeader(item, info);
    }

    @Override
    public void bindSumTrade(PankouItem item, QuoteInfo info) {
        bindChange(item, info);
    }

    @Override
    public void bindPeStatic(QuoteInfo info, PankouItem item) {
        bindSummary(info, item);
    }

    @Override
    public void bindPremium(QuoteInfo info, PankouItem item) {
        bindRange(info, item);
    }

    @Override
    public void bindDividend(QuoteInfo info, PankouItem item) {
        bindTurnover(info, item);
    }

    @Override
    public void bindCircCap(QuoteInfo info, PankouItem item) {
        // bindCircCap runs bindPrimary and bindPeTtm runs bindValue, both with (info, item) as
        // received.
        bindPrimary(info, item);
    }

    @Override
    public void bindPeTtm(QuoteInfo info, PankouItem item) {
        bindValue(info, item);
    }

    @Override
    public void bindEntitlementRatio(PankouItem item, String text) {
        // The entitlement ratio text reaches bindName as is.
        bindName(item, text);
    }

    @Override
    public int[] getTitleIds(int popId, int optionId, boolean hasOption) {
        // popId, optionId and hasOption pass to getColorIds untouched.
        return getColorIds(popId, optionId, hasOption);
    }

    @Override
    public void showInlineWarrantTip(View v) {
        // The view given for the inline warrant tip goes to attachView unchanged.
        attachView(v);
    }

    @Override
    public void bindRows(QuoteInfo info, LinkedHashMap<Integer, PankouItem> rows) {
        // rows is the caller's own map, so any entries fillRows adds or replaces are visible to
        // the caller.
        fillRows(info, rows);
    }

    @Override
    public PankouItem createAdrItem(ADRHStockData info, LinkedHashMap<Integer, PankouItem> rows) {
        // createAdrItem is answered by bindEntRatio, whose result, including null, is returned as
        // the ADR item.
        return bindEntRatio(info, rows);
    }
}
