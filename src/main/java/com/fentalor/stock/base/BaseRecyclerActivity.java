/*
 * Base screen for a refreshable list. It inflates a shared layout and binds its title bar,
 * pull-refresh container, list, state view, notice text and go-to-top view into protected fields.
 * Subclasses get helpers that switch the state view and toggle load-more together. The views are
 * looked up in initListeners, so every field stays null until the base class has run that step.
 */
package com.fentalor.stock.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.contract.Toggleable;

public class BaseRecyclerActivity extends BaseActivity implements Toggleable {

    protected StateLayout stateLayout;
    protected TitleBar titleBar;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected TextView notificationView;
    protected View goHeadView;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refresh_recycler_view;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        stateLayout = findViewById(R.id.state_view);
        notificationView = findViewById(R.id.tv_notification);
        goHeadView = findViewById(R.id.go_head_iv);
    }

    /**
     * Toggleable hook: enables or disables only the title bar; the list and refresh container are
     * left as they are.
     */
    @Override
    public void setEnabled(boolean enable) {
        if(enable){
            titleBar.enable();
        }else{
            titleBar.disable();
        }
    }

    protected void showTitle(@StringRes int title){
        showTitleText(getString(title));
    }

    protected void showTitleText(String title){
        titleBar.setTitle(title);
    }

    /**
     * Load-more is switched on only while loading; every other state turns it off, so the footer
     * cannot fire on an empty, error or content screen.
     */
    protected void showLoading() {
        stateLayout.showLoadingView();
        refreshLayout.setEnableLoadMore(true);
    }

    protected void showContent() {
        stateLayout.showCustomView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showEmpty() {
        stateLayout.showEmptyView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showError() {
        stateLayout.showErrorView();
        refreshLayout.setEnableLoadMore(false);
    }
}
