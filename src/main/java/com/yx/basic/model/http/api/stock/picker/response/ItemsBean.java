/*
 * One screener condition that can cross Android components as a Parcel. writeToParcel writes key,
 * name, queryType, unitType and queryValueList in that order, and the Parcel constructor reads
 * them back in the same order. The list elements are rebuilt through QueryValueListBean's own
 * CREATOR. The two-argument constructor sets only key and name, which leaves both type codes at 0
 * and the list null.
 */
package com.yx.basic.model.http.api.stock.picker.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One screener condition (a result column too): its key, name, how it is chosen (queryType) and
 * the unit of its numbers (unitType), with the values to choose from.
 */
@Keep
public class ItemsBean implements Parcelable {
    /**
     * These constants reuse numbers across two fields. The value 1 is QUERY_TYPE_EXACT when read
     * from queryType but UNIT_TYPE_PERCENT when read from unitType, so compare each constant only
     * with the field its name points to.
     */
    public static final int UNIT_TYPE_NONE = 0;
    public static final int UNIT_TYPE_PERCENT = 1;
    public static final int QUERY_TYPE_EXACT = 1;
    public static final int UNIT_TYPE_RANGE = 2;
    public static final int UNIT_TYPE_MULTI = 3;

    private String key;
    private String name;
    private int queryType;
    private int unitType;
    private List<QueryValueListBean> queryValueList;

    public ItemsBean() {
    }

    public ItemsBean(String key, String name) {
        this.key = key;
        this.name = name;
    }

    protected ItemsBean(Parcel in) {
        key = in.readString();
        name = in.readString();
        // Both ints must be read in their write order; reading unitType first would swap the two
        // type codes without any error.
        queryType = in.readInt();
        unitType = in.readInt();
        // A null list written by writeTypedList comes back as null here.
        queryValueList = in.createTypedArrayList(QueryValueListBean.CREATOR);
    }

    /**
     * Android finds this field by the exact name CREATOR; GroupsBean also uses it to rebuild its
     * items.
     */
    public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
        @Override
        public ItemsBean createFromParcel(Parcel in) {
            return new ItemsBean(in);
        }

        @Override
        public ItemsBean[] newArray(int size) {
            return new ItemsBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeInt(queryType);
        dest.writeInt(unitType);
        dest.writeTypedList(queryValueList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in the object is a file descriptor.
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

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public List<QueryValueListBean> getQueryValueList() {
        return queryValueList;
    }

    public void setQueryValueList(List<QueryValueListBean> queryValueList) {
        this.queryValueList = queryValueList;
    }
}
