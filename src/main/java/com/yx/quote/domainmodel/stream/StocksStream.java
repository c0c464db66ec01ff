/*
 * Describes a stock search by keyword, start offset, page size, filter array and a daily-margin
 * int, and holds the list of Stocks found. The key joins the scalar values with Arrays.toString of
 * the filters, and equals compares keys. copyData therefore passes results only between streams
 * for the same search.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.Stock;

import java.util.Arrays;
import java.util.List;

/**
 * A stock search: the keyword, the filters (comma-joined lists, null for none) and the stocks
 * found.
 */
public class StocksStream extends DomainModelStream {
    private final String keyword;
    private final int from;
    private final int size;
    private final String[] filters;
    private final int dailyMargin;
    private List<Stock> stocks;

    /**
     * filters: markets, excluded markets, type1, type2, type3, excluded type1, type2, type3.
     */
    public StocksStream(String keyword, int from, int size, String[] filters, int dailyMargin) {
        this.keyword = keyword;
        this.from = from;
        this.size = size;
        // The array is stored by reference, not copied, so later changes a caller makes to it
        // affect both getFilter and the key.
        this.filters = filters;
        this.dailyMargin = dailyMargin;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getFrom() {
        return from;
    }

    public int getSize() {
        return size;
    }

    public String getFilter(int index) {
        // Indexes the array directly: an index outside its length throws
        // ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
        return filters[index];
    }

    public int getDailyMargin() {
        return dailyMargin;
    }

    public List<Stock> getStocks() {
        return stocks;
    }

    public void setStocks(List<Stock> stocks) {
        this.stocks = stocks;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        stocks = ((StocksStream) stream).stocks;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        return stream instanceof StocksStream && getKeyValue().equals(stream.getKeyValue());
    }

    @Override
    public String getKeyValue() {
        // Arrays.toString renders a null array as null and shows null entries inside it, so an
        // array holding HK and a null entry gives [HK, null].
        return "StocksStream->" + keyword + ":" + from + ":" + size + ":" + dailyMargin + ":" + Arrays.toString(filters);
    }

    @Override
    public DomainModelStream clone() {
        StocksStream stream = new StocksStream(keyword, from, size, filters, dailyMargin);
        stream.copyData(this);
        return stream;
    }
}
