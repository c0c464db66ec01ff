package com.fentalor.stock.module.quote.monitor.view;

/**
 * Choice callbacks of the monitor's pickers.
 */
public interface ItemSelectListener {

    interface Listener<T> {
        void onItemSelected(int position, T data);
    }
}
