/*
 * Converts the server's capital-flow figures into a CapFlowData. Each money amount is divided by
 * the unit that DomainModelDataUtil derives from priceBase, and each proportion is divided by 100.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.data.CapFlowData;

/**
 * Capital flow of one security. Money is fixed-point by priceBase; the proportions are in
 * hundredths of a percent.
 */
@Keep
public class CapFlowResponse {
    @SerializedName("priceBase")
    public int priceBase;
    @SerializedName("latestTime")
    public long time;
    @SerializedName("total")
    public long total;
    @SerializedName("bigIn")
    public long bigIn;
    @SerializedName("midIn")
    public long midIn;
    @SerializedName("smallIn")
    public long smallIn;
    @SerializedName("bigOut")
    public long bigOut;
    @SerializedName("midOut")
    public long midOut;
    @SerializedName("smallOut")
    public long smallOut;
    @SerializedName("bigInProp")
    public int bigInProp;
    @SerializedName("midInProp")
    public int midInProp;
    @SerializedName("smallInProp")
    public int smallInProp;
    @SerializedName("bigOutProp")
    public int bigOutProp;
    @SerializedName("midOutProp")
    public int midOutProp;
    @SerializedName("smallOutProp")
    public int smallOutProp;

    public CapFlowData toCapFlowData() {
        // The unit is computed once and used as the divisor for every amount; with a unit of 1000,
        // a bigIn of 125000 becomes 125.0.
        double unit = DomainModelDataUtil.priceBaseValue(priceBase);
        CapFlowData data = new CapFlowData();
        data.setTime(time);
        data.setTotal(total / unit);
        data.setBin(bigIn / unit);
        data.setMin(midIn / unit);
        data.setSin(smallIn / unit);
        data.setBout(bigOut / unit);
        data.setMout(midOut / unit);
        data.setSout(smallOut / unit);
        // Net figures subtract in long before the single division, so with a unit of 1000, bigIn
        // 125000 and bigOut 80000 give a net of 45.0.
        data.setNetbin((bigIn - bigOut) / unit);
        data.setNetmin((midIn - midOut) / unit);
        data.setNetsin((smallIn - smallOut) / unit);
        data.setIn((bigIn + midIn + smallIn) / unit);
        data.setOut((bigOut + midOut + smallOut) / unit);
        // Total net inflow is the sum of all three inflows minus all three outflows, kept in long
        // and then scaled once.
        data.setNetin((bigIn + midIn + smallIn - bigOut - midOut - smallOut) / unit);
        // A proportion of 1234 becomes 12.34; the 100.0d literal forces floating-point division,
        // whereas dividing by the int 100 would drop the fraction.
        data.setBinprop(bigInProp / 100.0d);
        data.setMinprop(midInProp / 100.0d);
        data.setSinprop(smallInProp / 100.0d);
        data.setBoutprop(bigOutProp / 100.0d);
        data.setMoutprop(midOutProp / 100.0d);
        data.setSoutprop(smallOutProp / 100.0d);
        return data;
    }
}
