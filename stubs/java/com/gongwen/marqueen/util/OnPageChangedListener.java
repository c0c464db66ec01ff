// Stand-in for the marqueelibrary fork's OnPageChangedListener (library not served): the item that flips in and the one that flips out.
package com.gongwen.marqueen.util;

public interface OnPageChangedListener<V, E> {
    void onPageSelected(V view, E data, int position);

    void onPageUnselected(V view, E data, int position);
}
