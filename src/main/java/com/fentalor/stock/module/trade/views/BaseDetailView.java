package com.fentalor.stock.module.trade.views;

import android.widget.RelativeLayout;

/**
 * refresh() does nothing unless a subclass overrides it.
 */
public class BaseDetailView extends RelativeLayout {

    protected BaseDetailView() {
        super(null);
    }

    public void refresh() {
    }

}
