package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.api.bean.AssetQuote;
import com.fentalor.stock.module.quote.api.bean.PearBullBean;

import java.util.List;

/**
 * Outstanding bull and bear contracts of an underlying by price band. Whether the underlying is an
 * index is set by the screen that shows it.
 */
@Keep
public class PearBullOutstandingResponse {
    private AssetQuote asset;
    private List<PearBullBean> bullList;
    private List<PearBullBean> bearList;
    private boolean cbAd;
    private transient boolean index;

    public AssetQuote getAsset() {
        return asset;
    }

    public List<PearBullBean> getBullList() {
        return bullList;
    }

    public List<PearBullBean> getBearList() {
        return bearList;
    }

    public boolean hasCbAd() {
        return cbAd;
    }

    public boolean isIndex() {
        return index;
    }

    public boolean getIndex() {
        return index;
    }

    public void setIndex(boolean index) {
        this.index = index;
    }
}
