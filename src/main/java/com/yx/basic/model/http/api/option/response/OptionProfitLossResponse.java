/*
 * Models the option profit-and-loss response as a list of ListBean entries. Each entry carries the
 * same market, code, trading type, price type and overlay keys as a request entry, and adds
 * break-even, strike and stock prices plus a loss and a profit object. Gson fills every field
 * through its serialized name. The nested LossBean and PofitBean each hold a max and a min.
 */
package com.yx.basic.model.http.api.option.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class OptionProfitLossResponse {

  /**
   * Stays null when the JSON has no list key, so callers must check it before iterating.
   */
  @SerializedName("list")
  private List<ListBean> mList;

  public List<ListBean> getList() {
    return mList;
  }

  public void setList(List<ListBean> list) {
    mList = list;
  }

  @Keep
  public static class ListBean {
    @SerializedName("market")
    private String mMarket;
    @SerializedName("code")
    private String mCode;
    /**
     * A missing numeric key leaves 0.0 here and in the other price fields, which cannot be told
     * apart from a real zero.
     */
    @SerializedName("breakEvenPoint")
    private double mBreakEvenPoint;
    @SerializedName("strikePrice")
    private double mStrikePrice;
    @SerializedName("stockPrice")
    private double mStockPrice;
    /**
     * Null when the loss object is absent, and the profit object below behaves the same way.
     */
    @SerializedName("loss")
    private LossBean mLoss;
    @SerializedName("priceType")
    private int mPriceType;
    /**
     * The JSON key pofit is read into mPorfit and exposed through getPorfit and setPorfit.
     * Changing the string here changes which key gets parsed.
     */
    @SerializedName("pofit")
    private PofitBean mPorfit;
    @SerializedName("tradingType")
    private int mTradingType;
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

    public double getBreakEvenPoint() {
      return mBreakEvenPoint;
    }

    public void setBreakEvenPoint(double breakEvenPoint) {
      mBreakEvenPoint = breakEvenPoint;
    }

    public double getStrikePrice() {
      return mStrikePrice;
    }

    public void setStrikePrice(double strikePrice) {
      mStrikePrice = strikePrice;
    }

    public double getStockPrice() {
      return mStockPrice;
    }

    public void setStockPrice(double stockPrice) {
      mStockPrice = stockPrice;
    }

    public LossBean getLoss() {
      return mLoss;
    }

    public void setLoss(LossBean loss) {
      mLoss = loss;
    }

    public int getPriceType() {
      return mPriceType;
    }

    public void setPriceType(int priceType) {
      mPriceType = priceType;
    }

    public PofitBean getPorfit() {
      return mPorfit;
    }

    public void setPorfit(PofitBean porfit) {
      mPorfit = porfit;
    }

    public int getTradingType() {
      return mTradingType;
    }

    public void setTradingType(int tradingType) {
      mTradingType = tradingType;
    }

    public boolean isOverlayStock() {
      return mOverlayStock;
    }

    public void setOverlayStock(boolean overlayStock) {
      mOverlayStock = overlayStock;
    }

    /**
     * LossBean and PofitBean share the same max and min shape but are separate types, so one
     * cannot be passed where the other is expected.
     */
    @Keep
    public static class LossBean {
      @SerializedName("max")
      private double mMax;
      @SerializedName("min")
      private double mMin;

      public double getMax() {
        return mMax;
      }

      public void setMax(double max) {
        mMax = max;
      }

      public double getMin() {
        return mMin;
      }

      public void setMin(double min) {
        mMin = min;
      }
    }

    @Keep
    public static class PofitBean {
      @SerializedName("max")
      private double mMax;
      @SerializedName("min")
      private double mMin;

      public double getMax() {
        return mMax;
      }

      public void setMax(double max) {
        mMax = max;
      }

      public double getMin() {
        return mMin;
      }

      public void setMin(double min) {
        mMin = min;
      }
    }
  }
}
