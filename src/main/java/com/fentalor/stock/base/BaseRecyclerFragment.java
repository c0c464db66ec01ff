/*
 * Fragment counterpart of the refreshable list screen. initView binds the state view, list,
 * refresh container, notice text and go-to-top view from the inflated content view, and each show
 * helper pairs a state-view switch with a load-more toggle. Toasts go through DialogHelper and are
 * dropped when the fragment is not in its visible state.
 */
package com.fentalor.stock.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseFragment;

public class BaseRecyclerFragment extends BaseFragment {

    protected StateLayout stateLayout;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected TextView notificationView;
    protected View goHeadView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recycler_view;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        stateLayout = contentView.findViewById(R.id.state_view);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        notificationView = contentView.findViewById(R.id.tv_notification);
        goHeadView = contentView.findViewById(R.id.go_head_iv);
    }

    protected void showEmpty() {
        stateLayout.showEmptyView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showError() {
        stateLayout.showErrorView();
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Loading shows the same custom view as content, so the list stays on screen; the only
     * difference from showContent is that load-more is enabled.
     */
    protected void showLoading() {
        stateLayout.showCustomView();
        refreshLayout.setEnableLoadMore(true);
    }

    protected void showContent() {
        stateLayout.showCustomView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showToastRes(@StringRes int res) {
        showToast(getString(res));
    }

    /**
     * Messages are dropped whenever isVisibleState() returns false.
     */
    protected void showToast(String msg) {
        if (isVisibleState()) {
            DialogHelper.showToast(msg);
        }
    }
}
