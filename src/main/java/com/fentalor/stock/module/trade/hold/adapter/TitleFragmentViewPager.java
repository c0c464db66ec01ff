/*
 * Abstract NoStorePageAdapter base that reports its page count from a private field and passes
 * null to the superclass.
 */
package com.fentalor.stock.module.trade.hold.adapter;

import com.fentalor.stock.views.adapter.NoStorePageAdapter;

public abstract class TitleFragmentViewPager extends NoStorePageAdapter {
    private int count;

    @Override
    public int getCount() {
        return count;
    }

    protected TitleFragmentViewPager() {
        super(null);
    }
}
