/*
 * Carries a price snapshot between Android components as a Parcelable. writeToParcel writes ten
 * fields and the Parcel constructor reads them back in the same order. CREATOR is the static hook
 * the framework uses to rebuild instances. anchorPrice and both timestamps have no setter, so
 * outside of parceling they keep their default of 0.
 */
package com.fentalor.stock.module.trade.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderPriceInfo implements Parcelable{
    private double anchorPrice;
    private double referencePrice;
    private double minPrice;
    private double maxPrice;
    private double stepPrice;
    private int digits;
    private int mode;
    private long firstTimestamp;
    private long secondTimestamp;
    private int status;

    /**
     * Leaves every number at 0 until the setters run; callers fill only the fields they need.
     */
    public OrderPriceInfo(){}

    public double getMaxPrice() {
        return maxPrice;
    }

    public int getMode() {
        return mode;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public double getStepPrice() {
        return stepPrice;
    }

    /**
     * The stock screen fills minPrice with the last price, maxPrice with the change, stepPrice with
     * the change rate and mode with the currency; the order screen reads them by these names.
     */
    public double getPrice() {
        return minPrice;
    }

    public double getChange() {
        return maxPrice;
    }

    public double getRoc() {
        return stepPrice;
    }

    public int getCurrency() {
        return mode;
    }

    public void setMaxPrice(double maxPrice){
        this.maxPrice = maxPrice;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setReferencePrice(double referencePrice) {
        this.referencePrice = referencePrice;
    }

    public void setStepPrice(double stepPrice) {
        this.stepPrice = stepPrice;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors; only doubles, ints and longs are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The sequence here must match the Parcel constructor exactly. Adding, removing or
        // reordering a field on one side only shifts every later read, for example an int read
        // from a double's bytes.
        parcel.writeDouble(anchorPrice);
        parcel.writeDouble(referencePrice);
        parcel.writeDouble(minPrice);
        parcel.writeDouble(maxPrice);
        parcel.writeDouble(stepPrice);
        parcel.writeInt(digits);
        parcel.writeInt(mode);
        parcel.writeLong(firstTimestamp);
        parcel.writeLong(secondTimestamp);
        parcel.writeInt(status);
    }

    protected OrderPriceInfo (Parcel in) {
        anchorPrice = in.readDouble();
        referencePrice = in.readDouble();
        minPrice = in.readDouble();
        maxPrice = in.readDouble();
        stepPrice = in.readDouble();
        digits = in.readInt();
        mode = in.readInt();
        firstTimestamp = in.readLong();
        secondTimestamp = in.readLong();
        status = in.readInt();
    }

    /**
     * The Parcelable mechanism looks up this static field by name to rebuild instances, for
     * example when one is read back from a Bundle or Intent.
     */
    public static final Creator<OrderPriceInfo> CREATOR = new Creator<OrderPriceInfo>() {
        @Override
        public OrderPriceInfo createFromParcel(Parcel in) {
            return new OrderPriceInfo(in);
        }

        @Override
        public OrderPriceInfo[] newArray(int size) {
            // Returns an array of nulls sized for the framework to fill.
            return new OrderPriceInfo[size];
        }
    };
}
