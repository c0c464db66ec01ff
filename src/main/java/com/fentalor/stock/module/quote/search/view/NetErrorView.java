/*
 * Result screen for a failed network request; its reload button runs the retry callback passed in.
 */
package com.fentalor.stock.module.quote.search.view;

import android.view.View;
import android.view.ViewGroup;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ClickUtils;

public class NetErrorView extends ResultView {
    private Runnable retryAction;

    public NetErrorView(ViewGroup container, Runnable retryAction) {
        super(container);
        this.retryAction = retryAction;
    }

    @Override
    int getLayoutId() {
        return R.layout.view_net_error;
    }

    @Override
    void initView() {
        contentView.findViewById(R.id.tv_reload).setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        // Drops the tap when ClickUtils.tryPass() returns false, so the retry runs only when that
        // check lets the click through.
        if (!ClickUtils.tryPass()) {
            return;
        }

        if (retryAction != null) {
            retryAction.run();
        }
    }
}
