package com.yx.basic.common.listener;

/**
 * Click on an item: its data and where it sits.
 */
public interface OnItemClickListener<T, P> {
    void onItemClick(T data, P position);
}
