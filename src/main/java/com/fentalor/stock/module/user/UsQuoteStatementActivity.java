/*
 * Shows a statement page in the shared web view, loaded from an API URL. It closes itself whenever
 * the user is no longer logged in, both on a logout status event and on resume. Any back press,
 * from the key or the title bar, reports updateQuoteAuthJump(true) to the server, adds category
 * flag 1024 to the local user info, sets RESULT_OK and finishes.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yx.basic.base.ActivityResultListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.UserManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.UserLoader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class UsQuoteStatementActivity extends CommonWebViewActivity {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, UsQuoteStatementActivity.class);
        activity.startActivity(intent);
    }

    public static void launchForResult(Context context, ActivityResultListener<BaseActivity> listener) {
        Intent intent = new Intent(context, UsQuoteStatementActivity.class);
        // Without a BaseActivity the screen opens with a plain startActivity, and the listener is
        // never called.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityWithCallback(intent, listener);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SingleManager.getRxBus().toAutoLifecycleObservable(this, (UserManager.UserStatus.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<UserManager.UserStatus>() {
                    @Override
                    public void onNext(UserManager.UserStatus userStatus) {
                        if (!userStatus.getUser().isLogin()) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void initParams() {
        super.initParams();
        url = UrlConfig.buildApiUrl("/webapp/statement/statement-fentalor.html");
    }

    @Override
    protected void bindWebViewCallbacks() {
        super.bindWebViewCallbacks();

        // Hides the close button and routes the title-bar back through onBackPressed, so that path
        // also reports to the server.
        onCloseButtonVisibleChanged(false);
        titleBar.getLeftView().setOnClickListener(this::onBackClick);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
    }
    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onPullRefresh(RefreshLayout refreshLayout) {
        webView.reload();
        // Ends the refresh indicator right after starting the reload, without waiting for the page
        // to load.
        this.refreshLayout.finishRefresh();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (!SingleManager.getUserInfo().isLogin()) {
            // A close caused by logout also reports RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        UserLoader userLoader = new UserLoader();
        // The request is subscribed without a callback and not awaited, so the activity finishes
        // at once.
        userLoader.updateQuoteAuthJump(true)
                .subscribe();
        SingleManager.getUserInfo().addCategoryFlags(1024);
        setResult(RESULT_OK);
        finish();
    }
}
