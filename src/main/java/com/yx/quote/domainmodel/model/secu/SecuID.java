/*
 * Identifies a security by market and code and can travel between Android components as a
 * Parcelable. The parcel holds market then code, and the Parcel constructor reads them back in
 * that order, so the two must change together.
 */
package com.yx.quote.domainmodel.model.secu;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A security named by market and code; its id is the two joined, e.g. "hk" + "00700".
 */
public class SecuID implements Parcelable {
    public static final Parcelable.Creator<SecuID> CREATOR = new Parcelable.Creator<SecuID>() {
        @Override
        public SecuID createFromParcel(Parcel in) {
            return new SecuID(in);
        }

        @Override
        public SecuID[] newArray(int size) {
            return new SecuID[size];
        }
    };

    protected String market;
    protected String code;

    public SecuID(String market, String code) {
        this.market = market;
        this.code = code;
    }

    protected SecuID(Parcel in) {
        this.market = in.readString();
        this.code = in.readString();
    }

    /**
     * Plain concatenation with no separator, so a null part prints as "null": buildId(null,
     * "00700") gives "null00700".
     */
    public static String buildId(String market, String code) {
        return market + code;
    }

    public String getId() {
        return buildId(market, code);
    }

    public String getMarket() {
        return market;
    }

    public String getCode() {
        return code;
    }

    /**
     * Same market and, ignoring case, the same code.
     */
    public boolean equalsId(SecuID other) {
        // Market is compared exactly, with two nulls counting as equal, but code ignores case; a
        // null code never matches, not even another null code.
        return other != null && TextUtils.equals(market, other.market) && code != null && code.equalsIgnoreCase(other.code);
    }

    @Override
    public String toString() {
        return "SecuID{" + market + "," + code + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(market);
        out.writeString(code);
    }
}
