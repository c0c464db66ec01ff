package com.fentalor.stock.module.quote.stockquote.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * What the stock detail shows for the current quote: its tabs (type codes, see StockTabAdapter)
 * and the optional sections of the quote page. The view model fills it with its own setter
 * names; the pages read it through the show and is methods.
 */
public class QuoteStatusFlags {
    private boolean hasStock;
    private StockFlags flags = new StockFlags();
    private boolean marginSupported;
    private boolean hasWarrantName;
    private boolean hasGold;
    private boolean hasInsight;
    private boolean hasNote;
    private boolean hasMarquee;
    private boolean greyFlag;
    private boolean hasIpo;
    private boolean userTradable;
    private boolean hkTradable;
    private boolean inlineTrade;
    private boolean infoAvailable;
    private boolean supported;
    private boolean canTrade;
    private boolean hasTags;
    private boolean hasTagList;
    private List<Integer> tagList = new ArrayList<>();
    private final TradeStatus tradeStatus = new TradeStatus();

    /** Trade states of the quote; none is reported through these flags, so all stay false. */
    public static class TradeStatus {
        public boolean isSuspended() { return false; }

        public boolean isDelisted() { return false; }

        public boolean isHalted() { return false; }

        public boolean isStopped() { return false; }

        public boolean isUnlisted() { return false; }
    }

    public QuoteStatusFlags deepCopy() {
        QuoteStatusFlags f = new QuoteStatusFlags();
        f.hasStock = hasStock;
        f.flags = flags.copy();
        f.marginSupported = marginSupported;
        f.hasWarrantName = hasWarrantName;
        f.hasGold = hasGold;
        f.hasInsight = hasInsight;
        f.hasNote = hasNote;
        f.hasMarquee = hasMarquee;
        f.greyFlag = greyFlag;
        f.hasIpo = hasIpo;
        f.userTradable = userTradable;
        f.hkTradable = hkTradable;
        f.inlineTrade = inlineTrade;
        f.infoAvailable = infoAvailable;
        f.supported = supported;
        f.canTrade = canTrade;
        f.hasTags = hasTags;
        f.hasTagList = hasTagList;
        f.tagList = new ArrayList<>(tagList);
        return f;
    }

    public StockFlags getFlags() { return flags; }

    public StockFlags getTipFlags() { return flags; }

    public void setHasStock(boolean v) { hasStock = v; }

    public void setMarginSupported(boolean v) { marginSupported = v; }

    public void setHasWarrantName(boolean v) { hasWarrantName = v; }

    public void setHasGold(boolean v) { hasGold = v; }

    public void setHasInsight(boolean v) { hasInsight = v; }

    public void setHasNote(boolean v) { hasNote = v; }

    public void setHasMarquee(boolean v) { hasMarquee = v; }

    public void setGreyFlag(boolean v) { greyFlag = v; }

    public void setHasIpo(boolean v) { hasIpo = v; }

    public void setUserTradable(boolean v) { userTradable = v; }

    public void setHkTradable(boolean v) { hkTradable = v; }

    public void setInlineTrade(boolean v) { inlineTrade = v; }

    public void setInfoAvailable(boolean v) { infoAvailable = v; }

    public void setSupported(boolean v) { supported = v; }

    public void setCanTrade(boolean v) { canTrade = v; }

    public void setHasTags(boolean v) { hasTags = v; }

    public void setHasTagList(boolean v) { hasTagList = v; }

    public void setTagList(List<Integer> v) { tagList = v; }

    public List<Integer> getTabTypes() { return tagList; }

    public boolean isTabLayoutVisible() { return hasTagList; }

    public boolean isBottomBarVisible() { return hasStock; }

    public boolean showGoldValue() { return hasGold; }

    public boolean showInsight() { return hasInsight; }

    public boolean showEvent() { return hasNote; }

    public boolean showNews() { return hasMarquee; }

    public boolean showRelated() { return hasWarrantName; }

    public boolean showGreyProgress() { return greyFlag; }

    public boolean showIpoProgress() { return hasIpo; }

    /** Quotes at a real-time level (above 1) show deal statistics and no delay banner. */
    public boolean isRealTime() { return userTradable; }

    /** Deal statistics: standard and special tradeable stocks. */
    public boolean showDeal() { return hasTags; }

    /** Broker queue: HK stocks of users with the HK level-2 quote. */
    public boolean showBroker() { return hkTradable; }

    public boolean useTraditionalBroker() { return hkTradable; }

    /** Order book depth: stocks the user can trade. */
    public boolean showDeep() { return canTrade; }

    /** Capital flow: stocks with info that are not index, grey, plate, low ADR or option. */
    public boolean showCashFlow() { return infoAvailable; }

    public boolean isCashFlowVisible() { return infoAvailable; }

    /** Analysis (brokers, short selling, valuation): standard stocks outside the A-share market. */
    public boolean showAnalyze() { return supported; }

    public boolean isAnalyzeVisible() { return supported; }

    public boolean isPreMarket() { return false; }

    public TradeStatus getTradeStatus() { return tradeStatus; }

    public boolean isCallAuction() { return false; }

    public boolean isVolatilityPause() { return false; }

    public boolean isPriceLimited() { return false; }

    public boolean isFrozen() { return false; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuoteStatusFlags)) return false;
        QuoteStatusFlags f = (QuoteStatusFlags) o;
        return hasStock == f.hasStock && flags.equals(f.flags) && marginSupported == f.marginSupported
                && hasWarrantName == f.hasWarrantName && hasGold == f.hasGold && hasInsight == f.hasInsight
                && hasNote == f.hasNote && hasMarquee == f.hasMarquee && greyFlag == f.greyFlag && hasIpo == f.hasIpo
                && userTradable == f.userTradable && hkTradable == f.hkTradable && inlineTrade == f.inlineTrade
                && infoAvailable == f.infoAvailable && supported == f.supported && canTrade == f.canTrade
                && hasTags == f.hasTags && hasTagList == f.hasTagList && Objects.equals(tagList, f.tagList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hasStock, flags, hasTagList, tagList, infoAvailable, supported);
    }
}
