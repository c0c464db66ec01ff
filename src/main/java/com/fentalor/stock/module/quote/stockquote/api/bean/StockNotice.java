package com.fentalor.stock.module.quote.stockquote.api.bean;

import com.yx.basic.model.http.api.ashare.response.AshareNotice;

/**
 * An announcement of an HK or US company; shown like the A-share ones.
 */
public class StockNotice extends AshareNotice {
}
