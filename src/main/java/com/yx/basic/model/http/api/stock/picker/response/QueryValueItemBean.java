/*
 * Holds one choosable screener value and lets it pass between Android components as a Parcelable.
 * writeToParcel writes key, name, value, min and max in that order, and the Parcel constructor
 * reads them back in the same order; CREATOR uses that constructor to rebuild single instances and
 * sizes arrays for lists.
 */
package com.yx.basic.model.http.api.stock.picker.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * One choosable value of a screener condition: a named option (key/value) or, for ranges, the
 * bounds min and max.
 */
@Keep
public class QueryValueItemBean implements Parcelable {
    private String key;
    private String name;
    private String value;
    /**
     * min and max are primitives, so a bound the server leaves out is 0 rather than null.
     */
    private double min;
    private double max;

    public QueryValueItemBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field has to go at the
     * same position in both, or every later field is read from the wrong bytes.
     */
    protected QueryValueItemBean(Parcel in) {
        key = in.readString();
        name = in.readString();
        value = in.readString();
        min = in.readDouble();
        max = in.readDouble();
    }

    public static final Creator<QueryValueItemBean> CREATOR = new Creator<QueryValueItemBean>() {
        @Override
        public QueryValueItemBean createFromParcel(Parcel in) {
            return new QueryValueItemBean(in);
        }

        @Override
        public QueryValueItemBean[] newArray(int size) {
            return new QueryValueItemBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeDouble(min);
        dest.writeDouble(max);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }
}
