package com.fentalor.stock.views.recycler;

import com.fentalor.stock.views.recycler.holder.SlimViewHolder;

/**
 * Binds one item of a SlimAdapter to the views of its row.
 */
public interface SlimInjector<T> {
    void onInject(T data, SlimViewHolder<? extends SlimViewHolder> holder);
}
