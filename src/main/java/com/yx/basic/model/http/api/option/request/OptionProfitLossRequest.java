/*
 * Builds the JSON body for the option profit-and-loss call, which is a list of RequestBean entries
 * under the params key. Callers either set one bean, which becomes a one-element list, or pass a
 * whole list that is stored without copying. getRequestBean reads back only the first entry.
 */
package com.yx.basic.model.http.api.option.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

@Keep
public class OptionProfitLossRequest {

  @SerializedName("params")
  private List<RequestBean> mRequestBeans;

  public List<RequestBean> getRequestBeans() {
    return mRequestBeans;
  }

  public RequestBean getRequestBean() {
    // Returns null both when no list was set and when the list is empty, so a null result cannot
    // tell those two cases apart.
    return mRequestBeans == null || mRequestBeans.isEmpty() ? null : mRequestBeans.get(0);
  }

  public void setRequestBean(RequestBean requestBean) {
    // The one-element list is immutable, so adding to the list returned by getRequestBeans
    // afterwards throws UnsupportedOperationException.
    mRequestBeans = Collections.singletonList(requestBean);
  }

  public void setRequestBeans(List<RequestBean> requestBeans) {
    mRequestBeans = requestBeans;
  }

  @Keep
  public static class RequestBean {
    @SerializedName("market")
    private String mMarket;
    @SerializedName("code")
    private String mCode;
    /**
     * Unset ints and the boolean are still sent as 0 and false. Under Gson's default settings, a
     * null market or code is left out of the JSON.
     */
    @SerializedName("tradingType")
    private int mTradingType;
    @SerializedName("priceType")
    private int mPriceType;
    @SerializedName("overlayStock")
    private boolean mOverlayStock;

    public String getMarket() {
      return mMarket;
    }

    public void setMarket(String market) {
      mMarket = market;
    }

    public String getCode() {
      return mCode;
    }

    public void setCode(String code) {
      mCode = code;
    }

    public int getTradingType() {
      return mTradingType;
    }

    public void setTradingType(int tradingType) {
      mTradingType = tradingType;
    }

    public int getPriceType() {
      return mPriceType;
    }

    public void setPriceType(int priceType) {
      mPriceType = priceType;
    }

    public boolean isOverlayStock() {
      return mOverlayStock;
    }

    public boolean getOverlayStock() {
      return mOverlayStock;
    }

    public void setOverlayStock(boolean overlayStock) {
      mOverlayStock = overlayStock;
    }
  }
}
