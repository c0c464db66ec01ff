/*
 * Groups several ranking requests, held as RankInfo entries, under one pageId and offers helpers
 * for the case of a single ranking. Equality and the key depend only on pageId, so copyData takes
 * the list and streamType from any stream with the same pageId. streamType starts at 0. Of the
 * constructors, only the single-RankInfo one sets it to 3, for market "fx", which is what isFxRank
 * tests.
 */
package com.yx.quote.domainmodel.stream;

import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.bean.RankInfo;

import java.util.Collections;
import java.util.List;

/**
 * 基于一个`pageId`的所有榜单请求都会被包含在本对象中
 */
public class MultipleRankStream extends DomainModelStream {

    protected int streamType = 0;
    private String pageId;
    private List<RankInfo> rankInfoList;

    public MultipleRankStream(String pageId, List<RankInfo> rankInfoList) {
        this.pageId = pageId;
        this.rankInfoList = rankInfoList;
    }

    public MultipleRankStream(int streamType, String pageId, List<RankInfo> rankInfoList) {
        this.streamType = streamType;
        this.pageId = pageId;
        this.rankInfoList = rankInfoList;
    }

    public MultipleRankStream(RankInfo rankInfo) {
        // Uses the RankInfo's id as pageId and wraps it in an immutable one-element list. A null
        // market makes the next line throw.
        this(rankInfo.getId(), Collections.singletonList(rankInfo));
        if (rankInfo.getMarket().equals("fx")) {
            streamType = 3;
        }
    }

    @Override
    protected void copyData(DomainModelStream stream) {
        if (!equals(stream)) {
            return;
        }
        super.copyData(stream);
        MultipleRankStream rankStream = (MultipleRankStream) stream;
        this.rankInfoList = rankStream.rankInfoList;
        this.pageId = rankStream.pageId;
        this.streamType = rankStream.streamType;
    }

    @Override
    public boolean equals(DomainModelStream stream) {
        if (this == stream) return true;
        // With a null pageId the stream equals only itself, so copyData copies nothing from other
        // instances.
        return pageId != null && stream instanceof MultipleRankStream && pageId.equals(((MultipleRankStream) stream).pageId);
    }

    @Override
    public String getKeyValue() {
        return getKeyValue(pageId);
    }

    public String getPageId() {
        return pageId;
    }

    public List<RankInfo> getRankInfoList() {
        return rankInfoList;
    }

    public RankInfo getSingleRank() {
        // Returns null for a null, empty or multi-entry list.
        if (isSingleRequest() && rankInfoList != null && rankInfoList.size() > 0) {
            return rankInfoList.get(0);
        }
        return null;
    }

    /**
     * Returns null unless there is exactly one ranking; otherwise returns that ranking's QuoteInfo
     * list.
     */
    public List<QuoteInfo> getSingleRankInfo() {
        RankInfo rankInfo = getSingleRank();
        if (rankInfo != null) {
            return rankInfo.getDatas();
        }
        return null;
    }

    public int getStreamType() {
        return streamType;
    }

    public boolean isFxRank() {
        return streamType == 3;
    }

    public boolean isSingleRequest() {
        return rankInfoList != null && rankInfoList.size() == 1;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setRankInfoList(List<RankInfo> rankInfoList) {
        this.rankInfoList = rankInfoList;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public static String getKeyValue(String pageId) {
        // For example, pageId "P" gives "MultipleRankStream->P", and a null pageId gives
        // "MultipleRankStream->null".
        return "MultipleRankStream->" + pageId;
    }

    @Override
    public DomainModelStream clone() {
        // streamType is not a constructor argument here. When pageId is non-null, copyData
        // supplies it together with the shared list.
        MultipleRankStream stream = new MultipleRankStream(pageId, rankInfoList);
        stream.copyData(this);
        return stream;
    }
}
