/*
 * Base for swappable result screens: each subclass supplies a layout, inflated once and put into
 * the shared container by show().
 */
package com.fentalor.stock.module.quote.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yx.basic.base.BaseApplication;

public abstract class ResultView {
    protected ViewGroup container;
    protected View contentView;

    public ResultView(ViewGroup container) {
        this.container = container;
        contentView = LayoutInflater.from(BaseApplication.getInstance())
                .inflate(getLayoutId(), this.container, false);
        // initView runs before subclass field initializers and constructor bodies, so an
        // initializer on a field set here would overwrite it.
        initView();
    }

    public final void show() {
        // Clearing first keeps a single result screen in the container.
        container.removeAllViews();
        container.addView(contentView);
    }

    abstract int getLayoutId();

    abstract void initView();
}
