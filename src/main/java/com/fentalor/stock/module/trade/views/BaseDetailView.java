/*
 * Empty RelativeLayout base for detail views; refresh does nothing unless a subclass overrides it.
 */
package com.fentalor.stock.module.trade.views;

import android.content.Context;
import android.widget.RelativeLayout;

public class BaseDetailView extends RelativeLayout {

    protected BaseDetailView(Context context) {
        super(context);
    }

    public void refresh() {
    }

}
