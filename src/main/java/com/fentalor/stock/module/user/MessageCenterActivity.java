/*
 * Shows the message center page in CommonWebViewActivity's web view, with pull-to-refresh enabled
 * and the close button hidden. openMessageCenter opens the page directly for a logged-in user.
 * Otherwise it opens LoginActivity first, and opens the page only if the user is logged in when
 * that screen returns. Destroying the screen refreshes the message badge.
 */
package com.fentalor.stock.module.user;

import android.content.Context;
import android.content.Intent;

import com.fentalor.stock.R;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;

/**
 * 消息中心
 */
public class MessageCenterActivity extends CommonWebViewActivity {

    public static void openMessageCenter(BaseActivity activity) {
        // 跳转消息中心!!!
        if (SingleManager.getUserInfo().isLogin()) {
            startMessageCenter(activity, ResourceUtils.getString(R.string.message_center),
                    UrlConfig.buildApiUrl("/webapp/market/msg-center.html"), false);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            // The callback ignores the result code and checks the login state itself, so any
            // return with a logged-in user opens the page.
            activity.startActivityWithCallback(intent, (activity1, requestCode, resultCode, data) -> {
                if (SingleManager.getUserInfo().isLogin()) {
                    startMessageCenter(activity1, ResourceUtils.getString(R.string.message_center),
                            UrlConfig.buildApiUrl("/webapp/market/msg-center.html"), false);
                }
            });
        }
    }

    @Override
    protected void bindWebViewCallbacks() {
        super.bindWebViewCallbacks();
        onCloseButtonVisibleChanged(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this::onRefresh2);
    }

    /**
     * Reloads the page and ends the refresh animation at once, without waiting for the page to
     * finish loading.
     */
    private void onRefresh2(RefreshLayout refreshLayout) {
        webView.reload();
        this.refreshLayout.finishRefresh();
    }

    /**
     * The title, URL and close-button flag go in as the key_title, key_url and
     * key_close_btn_visible extras.
     */
    public static void startMessageCenter(Context context, String title, String url, boolean showCloseIv) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        intent.putExtra("key_close_btn_visible", showCloseIv);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageBadgeManager.getInstance().refresh();
    }
}
