/*
 * One group of screener conditions that can travel in a Parcel between Android components.
 * writeToParcel writes key, name and then items, and the Parcel constructor reads them back in
 * that same order when CREATOR rebuilds the object. The items are nested ItemsBean parcels,
 * rebuilt through ItemsBean.CREATOR.
 */
package com.yx.basic.model.http.api.stock.picker.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A group of screener conditions (e.g. quote, finance, range).
 */
@Keep
public class GroupsBean implements Parcelable {
    private String key;
    private String name;
    private List<ItemsBean> items;

    public GroupsBean() {
    }

    /**
     * The reads must mirror the order in writeToParcel; swapping the first two reads would put the
     * name's value into key.
     */
    protected GroupsBean(Parcel in) {
        key = in.readString();
        name = in.readString();
        // A null list written by writeTypedList comes back as null, not as an empty list.
        items = in.createTypedArrayList(ItemsBean.CREATOR);
    }

    /**
     * Android looks this field up by the exact name CREATOR, so it must stay public, static and
     * final.
     */
    public static final Creator<GroupsBean> CREATOR = new Creator<GroupsBean>() {
        @Override
        public GroupsBean createFromParcel(Parcel in) {
            return new GroupsBean(in);
        }

        @Override
        public GroupsBean[] newArray(int size) {
            return new GroupsBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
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

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }
}
