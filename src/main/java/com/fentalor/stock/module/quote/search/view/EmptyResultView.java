/*
 * Result screen shown when a search finds nothing, whose reload button runs the retry callback
 * passed in.
 */
package com.fentalor.stock.module.quote.search.view;

import android.view.View;
import android.view.ViewGroup;

import com.fentalor.stock.R;

public class EmptyResultView extends ResultView {

    private Runnable retryAction;

    public EmptyResultView(ViewGroup container, Runnable retryAction) {
        super(container);
        this.retryAction = retryAction;
    }

    @Override
    int getLayoutId() {
        return R.layout.view_result_empty;
    }

    @Override
    public void initView() {
        // Runs from the ResultView constructor before retryAction is assigned, so the callback is
        // read only at click time.
        contentView.findViewById(R.id.tv_reload)
                .setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        if (retryAction != null) {
            retryAction.run();
        }
    }
}
