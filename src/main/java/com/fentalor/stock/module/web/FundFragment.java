/*
 * Shows the fund home page for a market inside a tab-style fragment. The title bar here is
 * transparent, holds search and message icons, and takes the page title in a separate title view.
 * initArguments builds the URL from a market argument that defaults to "hk" and looks up views in
 * rootView. setupWebView styles the bar, wires the two icons and binds the message badge to the
 * message view, and onDestroyView unbinds it. When the fragment becomes visible, the navigation
 * bar style follows the active skin.
 */
package com.fentalor.stock.module.web;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.module.quote.search.SearchAllActivity;
import com.fentalor.stock.module.user.MessageCenterActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.UIUtil;

import com.brirotix.support.skin.SkinResources;

public class FundFragment extends CommonWebViewFragment  {

    private TextView titleView;
    private FrameLayout contentLayout;
    private volatile boolean loaded = true;
    private int tabIndex = -1;

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }


    @Override
    protected void onVisibleChanged(boolean isShow) {
        super.onVisibleChanged(isShow);
        // The navigation bar is styled each time the fragment is shown, because other screens in
        // the same activity may have changed it. The default skin gets a light bar and any other
        // skin a dark one.
        if (isShow) {
            if (SkinResources.getInstance().isDefaultSkin()){
                UIUtil.setLightNavigationBar(hostActivity);
            }else {
                UIUtil.setDarkNavigationBar(hostActivity);
            }
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        String market;
        if (getArguments() != null ) {
            // "hk" is used both when there are no arguments and when the market key is missing.
            // With no market given, the URL ends in "index.html#/home?market=hk".
            market = getArguments().getString("market","hk");
        }else {
            market = "hk";
        }

        url = UrlConfig.buildApiUrl("/wealth/fund/index.html#/home") + "?market=" + market;
        // rootView must already be inflated when initArguments runs, because these lookups go
        // through it.
        contentLayout = rootView.findViewById(R.id.fragment_content_layout);
        titleView = rootView.findViewById(R.id.title_tv);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupWebView() {
        super.setupWebView();

        rootView.findViewById(R.id.title_layout).setBackgroundResource(R.color.colorForeground);
        UIUtil.setStatusBarColor2(hostActivity, android.R.color.transparent);

        // The bar's own title is cleared. The page title goes to titleView through onReceivedTitle
        // instead.
        titleBar.setTitle("");
        titleBar.setBackgroundColorResId(android.R.color.transparent);
        titleBar.setTitleTextColorResId(R.color.textColorDefault);
        titleBar.getLeftView().setVisibility(View.GONE);
        titleBar.getLeftImageView().setVisibility(View.VISIBLE);

        titleBar.getRightView().setPadding(0, 0, UIUtil.dpToPx(10.0F), 0);
        titleBar.getRightLeftView().setPadding(0, 0, UIUtil.dpToPx(5.0F), 0);

        // The message icon sits on the right view and the search icon on the view to its left.
        // Each is sized to 20 dp.
        ResourceUtils.setRightDrawableRes(getContext(), titleBar.getRightView(), R.drawable.ic_message, UIUtil.dpToPx(20.0F), UIUtil.dpToPx(20.0F));
        ResourceUtils.setRightDrawableRes(getContext(), titleBar.getRightLeftView(), R.drawable.icon_search, UIUtil.dpToPx(20.0F), UIUtil.dpToPx(20.0F));

        titleBar.getRightLeftView().setOnClickListener(this::openSearch);
        titleBar.getRightView().setOnClickListener(this::openMessageCenter);

        // Every bind here is matched by unbind in onDestroyView.
        MessageBadgeManager.getInstance().bind(titleBar.getRightView(), 5, 8);
    }

    @Override
    protected void onReceivedTitle(String title) {
        // titleView is set up in initArguments, which must run before any page title arrives.
        titleView.setText(title);
    }


    private void openSearch(View view) {
        SearchAllActivity.start(hostActivity);
    }

    private void openMessageCenter(View view) {
        // The cast assumes the host activity is a BaseActivity.
        MessageCenterActivity.openMessageCenter((BaseActivity) getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the badge binding made in setupWebView, so the badge manager stops updating this
        // destroyed view.
        MessageBadgeManager.getInstance().unbind(titleBar.getRightView());
    }
}
