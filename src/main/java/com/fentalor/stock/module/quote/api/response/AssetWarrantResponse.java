/*
 * Holds three independent parts, any of which stays null if unfilled: the asset quote and two
 * AssetTrend entries that share one type, one for the rising side and one for the falling side.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.api.bean.AssetQuote;
import com.fentalor.stock.module.quote.api.bean.AssetTrend;

/**
 * An underlying's quote with its best rising and falling derivative.
 */
@Keep
public class AssetWarrantResponse {
    private AssetQuote asset;
    private AssetTrend rise;
    private AssetTrend fall;

    public AssetQuote getAsset() {
        return asset;
    }

    public AssetTrend getRise() {
        return rise;
    }

    public AssetTrend getFall() {
        return fall;
    }
}
