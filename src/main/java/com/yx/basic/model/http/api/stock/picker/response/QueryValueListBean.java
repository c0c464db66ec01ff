/*
 * Wraps one level of choosable values so it can be passed as a Parcelable. The list is written as
 * a typed list of QueryValueItemBean and read back through that class's CREATOR.
 */
package com.yx.basic.model.http.api.stock.picker.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of values of a screener condition (a multi-stage condition has one list per level).
 */
@Keep
public class QueryValueListBean implements Parcelable {
    private List<QueryValueItemBean> list;

    public QueryValueListBean() {
    }

    protected QueryValueListBean(Parcel in) {
        list = in.createTypedArrayList(QueryValueItemBean.CREATOR);
    }

    public static final Creator<QueryValueListBean> CREATOR = new Creator<QueryValueListBean>() {
        @Override
        public QueryValueListBean createFromParcel(Parcel in) {
            return new QueryValueListBean(in);
        }

        @Override
        public QueryValueListBean[] newArray(int size) {
            return new QueryValueListBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<QueryValueItemBean> getList() {
        return list;
    }

    public void setList(List<QueryValueItemBean> list) {
        // Stores a copy, so later changes to the caller's list don't reach this bean, and null
        // stays null; getList, by contrast, hands out the stored list itself.
        this.list = list == null ? null : new ArrayList<>(list);
    }
}
