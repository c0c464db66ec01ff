package com.yx.quote.domainmodel.model.quote.data.secu;

/**
 * Bond part of a quote.
 */
public class BondData extends StockData {
}
