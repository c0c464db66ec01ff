package com.yx.quote.domainmodel.model.quote.data;

import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/**
 * A day's time-sharing line scaled for a small trend chart: the points, how many minutes the
 * session has, the price range and the previous close as the dashed base line.
 */
public class TrendData {
    private final List<TimeSharingData> datas;
    private final int nodeMax;
    private final double dashValue;
    private double max;
    private double min;
    private double latestPrice;

    private TrendData(List<TimeSharingData> datas, int nodeMax, double dashValue) {
        this.datas = datas;
        this.nodeMax = nodeMax;
        this.dashValue = dashValue;
        max = dashValue;
        min = dashValue;
        for (TimeSharingData data : datas) {
            max = Math.max(max, data.getPrice());
            min = Math.min(min, data.getPrice());
        }
        latestPrice = datas.isEmpty() ? dashValue : datas.get(datas.size() - 1).getPrice();
    }

    /**
     * The session length sets the x scale: 390 minutes in the US, 330 in Hong Kong, 240 in China,
     * plus the opening point; other markets just fit their points.
     */
    public static TrendData buildInstance(Stock stock, List<TimeSharingData> datas) {
        int nodeMax = datas.size();
        if (stock != null) {
            if (stock.isUSStock()) {
                nodeMax = 391;
            } else if (stock.isHKStock()) {
                nodeMax = 331;
            } else if (stock.isHSStock()) {
                nodeMax = 241;
            }
        }
        double pclose = datas.isEmpty() ? 0 : datas.get(0).getPclose();
        return new TrendData(datas, Math.max(nodeMax, datas.size()), pclose);
    }

    public List<TimeSharingData> getDatas() {
        return datas;
    }

    public int getNodeMax() {
        return nodeMax;
    }

    public double getMax() {
        return max;
    }

    public double getRange() {
        return max - min;
    }

    public double getDashValue() {
        return dashValue;
    }

    public double getLatestPrice() {
        return latestPrice;
    }

    public void setLatestPrice(double latestPrice) {
        this.latestPrice = latestPrice;
    }

    public double getChange() {
        return latestPrice - dashValue;
    }
}
