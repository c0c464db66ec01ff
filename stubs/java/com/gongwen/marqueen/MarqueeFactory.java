// Stand-in for marqueelibrary's MarqueeFactory (library not served): turns each datum into an item view and hands the views to its MarqueeView.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * setData builds one item view per datum, with null giving none, then has an attached MarqueeView
 * re-add the views.
 */
public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    private final List<E> data = new ArrayList<>();
    private final List<T> views = new ArrayList<>();
    private MarqueeView<T, E> marqueeView;

    public MarqueeFactory(Context mContext) {
        this.mContext = mContext;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        data.clear();
        views.clear();
        if (datas != null) {
            data.addAll(datas);
            for (E datum : datas) {
                views.add(generateMarqueeItemView(datum));
            }
        }
        if (marqueeView != null) {
            marqueeView.refreshChildViews();
        }
    }

    public List<E> getData() {
        return data;
    }

    List<T> getMarqueeViews() {
        return views;
    }

    void attachedToMarqueeView(MarqueeView<T, E> marqueeView) {
        this.marqueeView = marqueeView;
    }
}
