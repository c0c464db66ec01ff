/*
 * Wraps one CryptosKLineRequest per SecuID in a list under the JSON key params, and every entry
 * shares the same ktype, start time and count. Entries follow the collection's iteration order,
 * and an empty collection gives an empty params array.
 */
package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.yx.quote.domainmodel.model.secu.SecuID;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Keep
public class CryptosMultiKLineRequest {
    @SerializedName("params")
    List<CryptosKLineRequest> requests = new ArrayList<>();

    public CryptosMultiKLineRequest(Collection<SecuID> secuIDList, int ktype, long startTime, int count) {
        for (SecuID secuID : secuIDList) {
            requests.add(new CryptosKLineRequest(secuID.getMarket(), secuID.getCode(),
                    ktype, startTime, count));
        }
    }


}
