/*
 * Summarises one fund time-sharing series: fromDto keeps the DTO's point list and scans it once
 * for the minimum, maximum and last pointData, and getRange reports the spread between the two
 * extremes.
 */
package com.yx.basic.cache.trend;

import com.yx.basic.util.CollectionUtils;
import com.yx.basic.model.optstock.api.response.FundTimeSharingResponse;

import java.util.List;

public class FundTrendSummary {

    /**
     * Private, so fromDto is the only way to create an instance.
     */
    private FundTrendSummary() {
    }

    public List<FundTimeSharingResponse.ListDTO.FundPointVOSDTO> points;

    public float minValue;
    public float maxValue;
    public float lastValue;

    public float getRange() {
        return maxValue - minValue;
    }


    /**
     * When CollectionUtils reports the point list empty, all three values stay 0. Example: points
     * 1.0, 3.0, 2.0 give min 1.0, max 3.0, last 2.0 and range 2.0.
     */
    public static FundTrendSummary fromDto(FundTimeSharingResponse.ListDTO dtoItem) {
        FundTrendSummary trendSummary = new FundTrendSummary();
        // The DTO's list is referenced, not copied.
        trendSummary.points = dtoItem.fundPointVOS;
        if (CollectionUtils.isNotEmpty(trendSummary.points)) {
            trendSummary.maxValue = trendSummary.points.get(0).pointData;
            trendSummary.minValue = trendSummary.points.get(0).pointData;

            for (int i = 0; i < trendSummary.points.size(); i++) {
                trendSummary.maxValue = Math.max(trendSummary.maxValue, trendSummary.points.get(i).pointData);
                trendSummary.minValue = Math.min(trendSummary.minValue, trendSummary.points.get(i).pointData);
                if (i == trendSummary.points.size()-1){
                    trendSummary.lastValue = trendSummary.points.get(i).pointData;
                }
            }
        }
        return trendSummary;
    }
}
