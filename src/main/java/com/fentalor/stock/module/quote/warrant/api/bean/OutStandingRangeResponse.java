package com.fentalor.stock.module.quote.warrant.api.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The call-price cell sizes (scaled by 10^priceBase) and the dates (yyyyMMddHHmmss, newest first)
 * for which CBBC outstanding is known.
 */
@Keep
public class OutStandingRangeResponse {
    public int priceBase;
    public List<Integer> range;
    public List<Long> date;
}
