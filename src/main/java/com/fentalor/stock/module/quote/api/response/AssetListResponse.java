/*
 * Wraps one list of AssetQuote, which stays null until filled, so callers check it before
 * iterating.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.api.bean.AssetQuote;

import java.util.List;

@Keep
public class AssetListResponse {
    private List<AssetQuote> list;

    public List<AssetQuote> getList() {
        return list;
    }
}
