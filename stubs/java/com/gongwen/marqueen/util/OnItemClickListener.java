// Stand-in for marqueelibrary's OnItemClickListener (library not served): a tap on a marquee item.
package com.gongwen.marqueen.util;

public interface OnItemClickListener<V, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
