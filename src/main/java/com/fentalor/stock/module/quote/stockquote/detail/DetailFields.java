/*
 * Adapts the DetailFieldProvider interface onto thirteen abstract methods, so a subclass fills in
 * those instead of the provider's own names. Each of the thirteen overrides makes one call to one
 * abstract method, passes the same arguments in the same order and returns that method's result
 * unchanged. The class holds no state and adds no checks, so null handling and call order are left
 * entirely to the subclass.
 */
package com.fentalor.stock.module.quote.stockquote.detail;

import android.view.View;

import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider;
import com.fentalor.stock.module.quote.view.pankou.PankouItem;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;

import java.util.LinkedHashMap;

/**
 * The DetailFieldProvider methods under the names the detail field lists of this package implement
 * (getFieldIds, bindHeader, ...); each forwards to its counterpart.
 */
public abstract class DetailFields implements DetailFieldProvider {

    /**
     * The overrides below follow this list in order, one call each, and they pair methods whose
     * names differ, such as bindMarketCap with bindHeader.
     */
    public abstract int[] getFieldIds();
    public abstract void bindHeader(PankouItem item, QuoteInfo info);
    public abstract void bindChange(PankouItem item, QuoteInfo info);
    public abstract void bindSummary(QuoteInfo info, PankouItem item);
    public abstract void bindRange(QuoteInfo info, PankouItem item);
    public abstract void bindTurnover(QuoteInfo info, PankouItem item);
    public abstract void bindVolume(QuoteInfo info, PankouItem item);
    public abstract void bindPrice(QuoteInfo info, PankouItem item);
    public abstract void bindTitle(PankouItem item, String text);
    public abstract int[] getColumnLayout(int popId, int optionId, boolean hasOption);
    public abstract void initView(View v);
    public abstract void bindExtras(QuoteInfo info, LinkedHashMap<Integer, PankouItem> rows);
    public abstract PankouItem createRow(ADRHStockData info, LinkedHashMap<Integer, PankouItem> rows);

    @Override
    public int[] getDefaultTitleIds() {
        // The array comes back exactly as the subclass returns it; no copy is made here.
        return getFieldIds();
    }

    @Override
    public void bindMarketCap(PankouItem item, QuoteInfo info) {
        // A provider call for the market cap row runs the subclass's bindHeader with the item
        // first and the info second.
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
        // bindCircCap lands in bindVolume and bindPeTtm lands in bindPrice, both keeping the
        // (info, item) order as received.
        bindVolume(info, item);
    }

    @Override
    public void bindPeTtm(QuoteInfo info, PankouItem item) {
        bindPrice(info, item);
    }

    @Override
    public void bindEntitlementRatio(PankouItem item, String text) {
        // The entitlement ratio text goes to bindTitle unchanged, including null.
        bindTitle(item, text);
    }

    @Override
    public int[] getTitleIds(int popId, int optionId, boolean hasOption) {
        // The three selectors pass through untouched, so any meaning of popId and optionId is up
        // to getColumnLayout.
        return getColumnLayout(popId, optionId, hasOption);
    }

    @Override
    public void showInlineWarrantTip(View v) {
        initView(v);
    }

    @Override
    public void bindRows(QuoteInfo info, LinkedHashMap<Integer, PankouItem> rows) {
        // rows is the caller's own map, so any entries bindExtras adds or replaces are seen by the
        // caller.
        bindExtras(info, rows);
    }

    @Override
    public PankouItem createAdrItem(ADRHStockData info, LinkedHashMap<Integer, PankouItem> rows) {
        // Whatever createRow returns, including null, is handed back as the provider's ADR item.
        return createRow(info, rows);
    }
}
