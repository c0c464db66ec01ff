/*
 * Web fragment for the open-account-hk apply page, shown under a transparent title bar. It
 * remembers the last title-bar button handed over by the page and applies it again each time the
 * page becomes visible, after restoring the title bar background. While visible, it also matches
 * the navigation bar style to the current skin.
 */
package com.fentalor.stock.module.web;

import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.webview.handler.model.TitleBarButton;
import com.yx.basic.util.UIUtil;

import com.brirotix.support.skin.SkinResources;

public class OpenAccountGuideFragment extends CommonWebViewFragment {
    /**
     * Last handler received through setJsHandler; null until the page sends one.
     */
    private TitleBarButton jsHandler;

    @Override
    protected void onPageVisible(boolean visible) {
        super.onPageVisible(visible);
        titleBar.setBackgroundColorResId(R.color.colorForeground);
        TitleBarButton titleBarButton = this.jsHandler;
        if (titleBarButton != null) {
            // Reapplied through super so the handler is not stored a second time.
            super.setJsHandler(titleBarButton);
        }
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible) {
            // The default skin gets a light navigation bar and any other skin a dark one.
            if (SkinResources.getInstance().isDefaultSkin()) {
                UIUtil.setLightNavigationBar(activity);
            } else {
                UIUtil.setDarkNavigationBar(activity);
            }
        }
    }

    @Override
    protected void initUrl() {
        super.initUrl();
        // Runs after super.initUrl, so this URL replaces whatever the base set.
        this.url = UrlConfig.buildApiUrl("/webapp/open-account-hk/apply.html#/");
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackgroundColorResId(R.color.colorForeground);
        // The left image view is shown while the left view is hidden, and the title starts empty
        // with white text over a transparent layout.
        titleBar.getLeftImageView().setVisibility(View.VISIBLE);
        titleBar.getTitleBarLayout().setBackgroundResource(android.R.color.transparent);
        titleBar.getTitleView().setTextColor(ResourceUtils.getColor(R.color.white));
        setTitleText("");
        titleBar.getLeftView().setVisibility(View.GONE);
    }

    @Override
    protected void setJsHandler(TitleBarButton handler) {
        super.setJsHandler(handler);
        this.jsHandler = handler;
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }
}
