package com.fentalor.stock.module.option.fragment;

import androidx.lifecycle.MutableLiveData;

import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

/**
 * The option chain's state shared by its pages: the underlying and its quote, the expiry chosen
 * (time and period type, 0 monthly / 1 weekly), the chain style, the strikes shown and their
 * sort. The option chain screen and the stock detail's option tab each hold one.
 */
public interface IOptionViewModel {
    MutableLiveData<QuoteInfo> getQuoteInfo();

    /** Period type of the expiry chosen. */
    MutableLiveData<Integer> getTabIndex();

    /** Maturity time of the expiry chosen (yyyyMMddHHmmssSSS). */
    MutableLiveData<Long> getExpiryTime();

    /** Bottom margin the host leaves for the chain's tabs. */
    MutableLiveData<Integer> getPageIndex();

    MutableLiveData<Stock> getOptionRelatedStock();

    /** Number of strikes around the price shown. */
    MutableLiveData<Integer> getSortType();

    /** Chain style: 0 T-chain, 1 list, 2 straddle. */
    MutableLiveData<Integer> getSpanCount();

    default MutableLiveData<Stock> getStock2() {
        return getOptionRelatedStock();
    }

    default MutableLiveData<Long> getMaturityDateLiveData() {
        return getExpiryTime();
    }

    default MutableLiveData<Integer> getMaturityPeriodTypeLiveData() {
        return getTabIndex();
    }
}
