package com.fentalor.stock.views.fixItemLayout;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a FixItemLayout: a small fixed set of rows that are all shown (no recycling); a change
 * rebinds every row, with a payload when only part of a row changes.
 */
public abstract class FixItemAdapter<VH extends FixItemViewHolder, T> {

    protected final Context mContext;
    protected List<T> mDataList = new ArrayList<>();
    private FixItemLayout layout;

    public FixItemAdapter(Context context) {
        this.mContext = context;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, int position, Object payload);

    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public T getItem(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    public void setDataList(List<T> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    public void updateData(List<T> dataList) {
        setDataList(dataList);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void notifyDataSetChanged() {
        if (layout != null) {
            layout.refresh(null);
        }
    }

    public void notifyPayloadChanged(Object payload) {
        if (layout != null) {
            layout.refresh(payload);
        }
    }

    void attach(FixItemLayout layout) {
        this.layout = layout;
    }
}
