package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.domainmodel.stream.bean.RankInfo;

import java.util.List;

/**
 * Rank lists, one per requested rank and in the request's order: the page of quotes, the list's
 * total and its advance/decline counts.
 */
@Keep
public class MultipleRankResponse {
    @SerializedName("list")
    public List<Rank> list;

    /**
     * Fills each requested rank with the list at its position.
     */
    public void fill(List<RankInfo> rankInfos) {
        for (int i = 0; list != null && i < list.size() && i < rankInfos.size(); i++) {
            Rank rank = list.get(i);
            RankInfo info = rankInfos.get(i);
            info.setTotal(rank.total);
            info.setDatas(RealtimeResponse.Quote.toQuoteInfos(rank.list));
            info.rise_num = rank.riseNum;
            info.fall_num = rank.fallNum;
            info.draw_num = rank.drawNum;
            info.limit_up_num = rank.limitUpNum;
            info.limit_down_num = rank.limitDownNum;
            info.details = rank.details;
        }
    }

    @Keep
    public static class Rank {
        @SerializedName("total")
        public int total;
        @SerializedName("riseNum")
        public int riseNum;
        @SerializedName("fallNum")
        public int fallNum;
        @SerializedName("drawNum")
        public int drawNum;
        @SerializedName("limitUpNum")
        public int limitUpNum;
        @SerializedName("limitDownNum")
        public int limitDownNum;
        @SerializedName("details")
        public String details;
        @SerializedName("list")
        public List<RealtimeResponse.Quote> list;
    }
}
