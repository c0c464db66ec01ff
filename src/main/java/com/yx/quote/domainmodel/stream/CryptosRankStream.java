/*
 * Builds a paged, sorted request for a cryptocurrency ranking and holds the QuoteInfo list that
 * comes back. The sort settings, count and offset feed buildRequestParam, and copyData and clone
 * move them, together with the infos, between instances. Every instance is equal to every other
 * and reports one constant key, so anything keyed on these streams sees a single ranking stream.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.conduct.http.api.request.CryptosRankRequest;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.List;

public class CryptosRankStream extends DomainModelStream {

    private int sortType;
    private int sortDirection;
    private int count;
    private int offset;
    private List<QuoteInfo> infos;

    public CryptosRankStream() {
    }

    public CryptosRankStream(int sortType, int sortDirection) {
        this.sortType = sortType;
        this.sortDirection = sortDirection;
    }

    /**
     * Copies the four paging and sorting fields into the request's public fields. count and offset
     * stay 0 unless their setters ran first.
     */
    public CryptosRankRequest buildRequestParam(){
        CryptosRankRequest request = new CryptosRankRequest();
        request.sorttype = sortType;
        request.sortdirection = sortDirection;
        request.count = count;
        request.offset = offset;
        return request;
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        // Only a non-CryptosRankStream argument is rejected. Any CryptosRankStream passes, so its
        // sort settings overwrite this stream's as well.
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        CryptosRankStream rankStream = (CryptosRankStream) stream;
        // The list is assigned by reference, so both streams then share one infos list.
        this.infos = rankStream.infos;
        this.sortType = rankStream.sortType;
        this.sortDirection = rankStream.sortDirection;
        this.count = rankStream.count;
        this.offset = rankStream.offset;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        //不同的数字货币榜单请求都视为同一个请求
        return stream != null && stream instanceof CryptosRankStream;
    }

    public int getCount() {
        return count;
    }

    public List<QuoteInfo> getInfos() {
        return infos;
    }

    @Override
    public String getKeyValue() {
        return getKeyValue(null);
    }

    public int getOffset() {
        return offset;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public int getSortType() {
        return sortType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInfos(List<QuoteInfo> infos) {
        this.infos = infos;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Returns the same prefix whatever marketType holds. This matches equals, which treats all
     * instances as one stream.
     */
    public static String getKeyValue(String marketType) {
        return "CryptosRankStream->";
    }

    @Override
    public DomainModelStream clone() {
        // The no-arg constructor leaves every field at its default, so all values come from
        // copyData.
        CryptosRankStream stream = new CryptosRankStream();
        stream.copyData(this);
        return stream;
    }
}
