/*
 * Holds one trade order and passes it between Android components as a Parcelable. The order covers
 * its stock, order number, price, price type, time, filled quantity, remark and channel. Setters
 * fill the fields and getters read them, and getPriceTypeName turns the price-type code into a
 * localized label. writeToParcel and the Parcel constructor must agree field by field.
 */
package com.fentalor.stock.module.trade.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.Objects;

public class TradeOrderItem implements Parcelable {
    /**
     * Android rebuilds items through this creator, which hands the Parcel to the protected
     * constructor.
     */
    public static final Creator<TradeOrderItem> CREATOR = new Creator<TradeOrderItem>() {
        @Override
        public TradeOrderItem createFromParcel(Parcel in) {
            return new TradeOrderItem(in);
        }

        @Override
        public TradeOrderItem[] newArray(int size) {
            return new TradeOrderItem[size];
        }
    };
    private Stock stock;
    private String orderNo;


    /**
     * 成交数量
     */
    private long filledQty;


    /**
     * 委托价格
     */
    private double price;

    /**
     * 委托条件：LMT 限价，AM 竞价，ELMT 增强限价，AL 竞价限价，其他为市价
     */
    private String priceType;


    /**
     * 委托时间
     */
    private long orderTime;

    private String remark;

    private String channel;


    public long getOrderTime() {
        return orderTime;
    }

    /**
     * 订单号
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * 下单价格
     */
    public double getPrice() {
        return price;
    }


    /**
     * 委托条件：LMT 限价，AM 竞价，ELMT 增强限价，AL 竞价限价，其他为市价
     */
    public String getPriceType() {
        return priceType;
    }



    /**
     * 委托条件名称
     */
    public String getPriceTypeName() {
        int stringRes;
        // priceType must be set before this is called, because a switch on a null String throws
        // NullPointerException. Any code other than AM, LMT, ELMT or AL falls through to the
        // market-price label; for example, "MO" yields that label.
        switch (priceType) {
            case "AM":
                stringRes = R.string.compete_price_order;
                break;
            case "LMT":
                stringRes = R.string.limit_price_order;
                break;
            case "ELMT":
                stringRes = R.string.enhance_limit_price_order;
                break;
            case "AL":
                stringRes = R.string.compete_limit_price_order;
                break;
            default:
                stringRes = R.string.market_price_order;
                break;
        }
        return ResourceUtils.getString(stringRes);
    }

    public String getRemark() {
        return remark;
    }



    public Stock getStock() {
        return stock;
    }

    public boolean isChannelAb() {
        // Objects.equals makes a null channel give false instead of throwing.
        return Objects.equals(channel, "AB");
    }

    public TradeOrderItem() {

    }

    public void setFilledQty(long filledQty) {
        this.filledQty = filledQty;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed sequence, and the Parcel constructor reads them back in
        // the same sequence. Adding, removing or reordering a field here needs the same change
        // there, or every later value is read from the wrong position.
        dest.writeString(this.orderNo);
        dest.writeString(this.priceType);
        dest.writeDouble(this.price);
        dest.writeLong(this.orderTime);
        dest.writeString(this.remark);
        dest.writeLong(this.filledQty);
        dest.writeParcelable(this.stock, flags);
        dest.writeString(this.channel);
    }

    protected TradeOrderItem(Parcel in) {
        this.orderNo = in.readString();
        this.priceType = in.readString();
        this.price = in.readDouble();
        this.orderTime = in.readLong();
        this.remark = in.readString();
        this.filledQty = in.readLong();
        // Stock is read with its own class loader so that the nested Parcelable can be created.
        this.stock = in.readParcelable(Stock.class.getClassLoader());
        this.channel = in.readString();
    }

}
