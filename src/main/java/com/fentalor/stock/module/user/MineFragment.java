/*
 * Builds the personal-center screen: nickname, avatar and Hong Kong/US quote-permission rows when
 * logged in, or login prompts and level labels when logged out, plus entries that open other
 * screens. Views are looked up once in initView and then redrawn by updateQuoteViews, which reads
 * everything from the shared user info held by SingleManager. Becoming visible, pulling to
 * refresh, and a successful return from a login or account-security screen all go through
 * loadUserInfo. When that request succeeds, it stores the fetched data and runs updateQuoteViews
 * again. RxBus events toggle the About red dot and end a pending refresh.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.bean.event.AboutRedDotEvent;
import com.fentalor.stock.bean.event.RefreshFinishEvent;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.UserAccount;
import com.yx.basic.util.SafetyUtil;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.api.user.QuotePermission;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;

import com.brirotix.support.skin.SkinResources;

import kotlin.Unit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Pull-to-refresh container; each branch of loadUserInfo's callback ends the refresh, and a
     * RefreshFinishEvent ends it as failed.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * quoteLayout holds the logged-in permission rows; hkQuoteLayout and usQuoteLayout are each
     * shown or hidden separately in updateQuoteViews.
     */
    private LinearLayout quoteLayout, usQuoteLayout, hkQuoteLayout;
    private TextView nicknameTv;
    private TextView usQuoteTv;
    private TextView hkQuoteTv;
    private ImageView avatarIv;
    private TextView aboutTv;
    private ImageView ivMessage;
    private LinearLayout loginLayout;
    private ConstraintLayout nicknameLayout;
    /**
     * Shown instead of quoteLayout while logged out; quotaUsLayout is toggled by the US feature
     * flag only in the logged-out branch.
     */
    private View nologinQuoteLayout;
    private View quotaUsLayout;

    /** Map [hk、us] -> [BMP、LV1、LV2]<br> */
    private String getLevelText(String area) {
        // Levels 0, 1, 2, 3 and 6 have labels; any other value, e.g. 4, yields an empty string and
        // a blank row. Example: level 2 for "us" gives "LV1".
        int level = SingleManager.getUserInfo().getQuoteLevel(area);
        switch (level) {
            case 0:
                return ResourceUtils.getString(R.string.quote_delay);
            case 1:
                return "BMP";
            case 2:
                return "LV1";
            case 3:
                return "LV2";
            case 6:
                return ResourceUtils.getString(R.string.reference);
            default:
                return "";
        }
    }

    private void loadUserInfo() {
        // This early return does not end a running refresh, so onRefresh finishes it itself when
        // logged out.
        if (!SingleManager.getUserInfo().isLogin()) return;
        new UserLoader()
                .getUserInfoAggregation()
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<UserInfoResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error must still end the refresh, otherwise the pull-to-refresh
                        // header keeps spinning.
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onNext(BaseResponse<UserInfoResponse> response) {
                        if (response.isSuccess()) {
                            // The role type is compared before updateUserInfo overwrites the
                            // stored value; after the update both sides would always match.
                            boolean needChangeQuoteLayout = response.getData().getUserRoleType() != SingleManager.getUserInfo().getUserRoleType();
                            SingleManager.getUserInfo().updateUserInfo(response.getData());
                            refreshLayout.finishRefresh(true);
                            if (needChangeQuoteLayout) {
                                addProRoleTag();
                            }
                            // Redraws nickname, avatar and permission rows from the data just
                            // stored.
                            updateQuoteViews();

                        } else {
                            // A non-success response ends the refresh as failed and leaves the
                            // stored user info untouched.
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
    }

    private void addProRoleTag() {
        List<String> proRoleTags = new ArrayList<>();
        if(SingleManager.getUserInfo().getUserRoleType() == 5) {
            proRoleTags.add("PRO3-GAC");
        } else if(SingleManager.getUserInfo().getUserRoleType() == 2) {
            proRoleTags.add("PRO2-GAC");
        } else if(SingleManager.getUserInfo().getUserRoleType() == 4) {
            proRoleTags.add("PRO1-GAC");
        } else {
            //非pro 角色
            proRoleTags.add("PRO0-GAC");
        }
    }

    private void onBackClick(View view) {
        activity.finish();
    }


    /**
     * The layout passed in is ignored in favour of the field; when logged out nothing is fetched,
     * so the refresh is finished here.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        if (SingleManager.getUserInfo().isLogin()) {
            loadUserInfo();
        } else {
            this.refreshLayout.finishRefresh();
        }
    }

    /**
     * Reloads only when the login screen returned RESULT_OK and the user is now logged in.
     */
    private void onLoginResult(BaseActivity targetActivity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (SingleManager.getUserInfo().isLogin()) {
                loadUserInfo();
            }
        }
    }

    private void onMineQuoteLoginResult(BaseActivity targetActivity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (SingleManager.getUserInfo().isLogin()) {
                loadUserInfo();
            }
        }
    }

    private void onAccountSafeResult(BaseActivity targetActivity, int requestCode, int resultCode, Intent data) {
        // -100 is also accepted because ModifyLoginPasswordActivity's exitToCaller sets that code
        // after a password change, and its login relay passes it on.
        if (resultCode == -100 || resultCode == Activity.RESULT_OK) {
            if (SingleManager.getUserInfo().isLogin()) {
                loadUserInfo();
            }
        }
    }

    private void openHkQuotes(View v) {
        // All four quote entries open this same page. They differ only in the query appended after
        // its "#/index" part: market=hk here, market=us with levelType 0 or 1, or market=us alone.
        String url = UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index");
        CommonWebViewActivity.start(activity, "", url + "?market=hk");
    }

    /**
     * 已接美股报价权限
     */
    private void openUsQuotes(View v) {
        String url = UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index");
        CommonWebViewActivity.start(activity, "", url + "?market=us&levelType=0");
    }

    private void openUsdaQuotes(View v) {
        String url = UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index");
        CommonWebViewActivity.start(activity, "", url + "?market=us");
    }

    private void openUsNationQuotes(View v) {
        String url = UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index");
        CommonWebViewActivity.start(activity, "", url + "?market=us&levelType=1");
    }

    private void updateQuoteViews() {
        // The US feature flag gates the US row in both branches: when it is false, the row is
        // hidden whatever US permissions the user holds.
        boolean spreadEnable = SingleManager.getFeatureStrategy().isUsQuoteEnabled();
        if (SingleManager.getUserInfo().isLogin()) {
            nologinQuoteLayout.setVisibility(View.GONE);
            quoteLayout.setVisibility(View.VISIBLE);
            quoteLayout.setVisibility(View.VISIBLE);
            nicknameLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            UserAccount sUserInfo = SingleManager.getUserInfo();
            String nickname = sUserInfo.getNickname();
            // TextUtils.isEmpty also covers null, so a missing nickname shows "--".
            if(TextUtils.isEmpty(nickname)) {
                nickname = "--";
            }
            nicknameTv.setText(nickname);
            String avatarUrl = sUserInfo.getAvatar();
            // Without an avatar URL, the default drawable is set directly; otherwise it is also
            // handed to ImageLoader along with the URL.
            if(TextUtils.isEmpty(avatarUrl)) {
                avatarIv.setImageResource(R.drawable.ic_mine_avatar_default);
            } else {
                ImageLoader.loadImage(activity, avatarUrl, avatarIv, R.drawable.ic_mine_avatar_default);
            }
            addProRoleTag();

            LoginResponse.UserQuotationVOList quoteVo = SingleManager.getUserInfo().getUserQuotationVOList();
            // Without a quotation list, neither market row is shown.
            if(quoteVo == null) {
                this.hkQuoteLayout.setVisibility(View.GONE);
                usQuoteLayout.setVisibility(View.GONE);
            } else {
                QuotePermission lhkvp = quoteVo.getHkQuotePermission();
                if(lhkvp == null) {
                    this.hkQuoteLayout.setVisibility(View.GONE);
                } else {
                    this.hkQuoteLayout.setVisibility(View.VISIBLE);
                    this.hkQuoteLayout.setVisibility(View.VISIBLE);
                    // The HK label uses the short name as given, with no fallback text.
                    this.hkQuoteTv.setText(lhkvp.getShorterName());
                    hkQuoteLayout.setOnClickListener(this::openHkQuotes);
                }

                // The three US permissions are checked in order, and each later match overwrites
                // the same row's label and click target. Example: with the flag on and both usvp
                // and ctvp set, the row shows ctvp's short name (or "National") and opens
                // levelType=1.
                QuotePermission usvp = quoteVo.getUsQuotePermission();
                if (usvp == null || !spreadEnable) {
                    usQuoteLayout.setVisibility(View.GONE);
                } else {
                    usQuoteLayout.setVisibility(View.VISIBLE);
                    usQuoteTv.setText(usvp.getShorterName());
                    usQuoteLayout.setOnClickListener(this::openUsQuotes);
                }

                QuotePermission usdpvp = quoteVo.getUsdaQuotePermission();
                // A null USDA permission does not hide the row, so a row shown by the plain US
                // permission stays visible; an empty short name falls back to "LV2".
                if (usdpvp != null && spreadEnable) {
                    usQuoteLayout.setVisibility(View.VISIBLE);
                    usQuoteTv.setText(TextUtils.isEmpty(usdpvp.getShorterName()) ? "LV2" : usdpvp.getShorterName());
                    usQuoteLayout.setOnClickListener(this::openUsdaQuotes);
                }

                QuotePermission ctvp = quoteVo.getUsaNationQuotePermission();
                if (ctvp != null && spreadEnable) {
                    usQuoteLayout.setVisibility(View.VISIBLE);
                    usQuoteTv.setText(TextUtils.isEmpty(ctvp.getShorterName()) ? "National" : ctvp.getShorterName());
                    usQuoteLayout.setOnClickListener(this::openUsNationQuotes);
                }
            }
        } else {
            // When logged out, both rows show labels from getLevelText instead of permission
            // names, and the HK row is always visible.
            quoteLayout.setVisibility(View.GONE);
            nologinQuoteLayout.setVisibility(View.VISIBLE);
            nicknameLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);

            avatarIv.setImageResource(R.drawable.ic_mine_avatar_default);
            this.hkQuoteLayout.setVisibility(View.VISIBLE);
            usQuoteLayout.setVisibility(spreadEnable ? View.VISIBLE : View.GONE);

            hkQuoteTv.setText(getLevelText("hk"));
            usQuoteTv.setText(getLevelText("us"));
            quotaUsLayout.setVisibility(spreadEnable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The key_intent_activity argument also decides the title bar colour: titleBarBackground
        // when hosted as its own activity, colorForeground otherwise.
        View titleBarV = rootView.findViewById(R.id.title_bar);
        View backView = rootView.findViewById(R.id.back_iv);
        View tvTitle = rootView.findViewById(R.id.tv_title);
        backView.setOnClickListener(this::onBackClick);

        if (getArguments() != null && getArguments().getBoolean("key_intent_activity")) {
            // 以Activity打开，显示返回按钮
            backView.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            titleBarV.setBackgroundResource(R.color.titleBarBackground);
        } else {
            // 以Fragment打开，不显示返回按钮
            backView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            titleBarV.setBackgroundResource(R.color.colorForeground);
        }

        // Views that use this fragment as their listener are dispatched by id in onClick.
        rootView.findViewById(R.id.user_info_layout).setOnClickListener(this);

        quoteLayout = rootView.findViewById(R.id.quote_layout);
        nicknameTv = rootView.findViewById(R.id.nickname_tv);
        hkQuoteLayout = rootView.findViewById(R.id.hk_quote_vo_layout);
        hkQuoteTv = rootView.findViewById(R.id.hk_quote_vo_tv);
        usQuoteLayout = rootView.findViewById(R.id.us_quote_vo_layout);
        usQuoteTv = rootView.findViewById(R.id.us_quote_vo_tv);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.grayBackground));
        nologinQuoteLayout = rootView.findViewById(R.id.nologin_quote_layout);
        quotaUsLayout = rootView.findViewById(R.id.layout_quota_us);
        avatarIv = rootView.findViewById(R.id.avatar_iv);
        nicknameLayout = rootView.findViewById(R.id.nickname_layout);
        aboutTv = rootView.findViewById(R.id.about);
        ivMessage = rootView.findViewById(R.id.message_iv);

        MessageBadgeManager.getInstance().bind(ivMessage, 0, 2);

        String appName = getString(R.string.app_name);
        // The app name is substituted into the about_pattern format string.
        String aboutName = String.format(getString(R.string.about_pattern), appName);
        aboutTv.setText(aboutName);

        // throttleFirst passes the first tap and drops further taps within 500 ms, so a quick
        // double tap opens the message center once.
        RxView.clicks(ivMessage).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit x) {
                MessageCenterActivity.openMessageCenter((BaseActivity) activity);
            }
        });

        RxView.clicks(rootView.findViewById(R.id.theme_view)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit x) {
                SkinSettingActivity.start(activity);
            }
        });

        loginLayout = rootView.findViewById(R.id.click_login_layout);
        loginLayout.setOnClickListener(this);
        rootView.findViewById(R.id.feedback).setOnClickListener(this);
        rootView.findViewById(R.id.about).setOnClickListener(this);
        rootView.findViewById(R.id.setting).setOnClickListener(this);
        rootView.findViewById(R.id.mine_quote).setOnClickListener(this);
        rootView.findViewById(R.id.account_security).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this::onRefresh);

        // observeOn moves event delivery to the main thread because both handlers change views.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, AboutRedDotEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<AboutRedDotEvent>() {
                    @Override
                    public void onNext(AboutRedDotEvent event) {
                        // The red dot follows each event; onClick on About also resets it locally.
                        if (event.showRedDot) {
                            aboutTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mine_about_reddot, 0, 0, 0);

                        } else {
                            aboutTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mine_about, 0, 0, 0);
                        }
                    }
                });
        SingleManager.getRxBus().toAutoLifecycleObservable(this, RefreshFinishEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RefreshFinishEvent>() {
                    @Override
                    public void onNext(RefreshFinishEvent event) {
                        // Any RefreshFinishEvent ends a running refresh and marks it as failed.
                        refreshLayout.finishRefresh(false);
                    }
                });
    }

    @Override
    protected void onRxBusVisible(boolean visibleToUser) {
        super.onRxBusVisible(visibleToUser);
        // The colour is resolved again on each visibility change, so a colour that resolves
        // differently since initView, such as after a skin switch, is applied.
        refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.grayBackground));
    }

    @Override
    protected void dispatchVisible(boolean visibleToUser) {
        super.dispatchVisible(visibleToUser);
        // When logged in, a fresh fetch starts here; if it succeeds, updateQuoteViews runs again
        // below with the new data.
        if (visibleToUser && SingleManager.getUserInfo().isLogin()) {
            loadUserInfo();
        }
        if (visibleToUser) {
            // A non-default skin gets the dark status bar style, and the default skin gets the
            // light one.
            if (!SkinResources.getInstance().isDefaultSkin()) {
                UIUtil.applyDarkSkinStatusBar(activity);
            } else {
                UIUtil.applyLightSkinStatusBar(activity);
            }
            updateQuoteViews();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_security:
                // When logged out, the tap opens login instead; a successful login reloads user
                // info through onLoginResult but does not then open account security.
                if (SingleManager.getUserInfo().isLogin()) {
                    Intent intent = new Intent(getContext(), AccountSafeActivity.class);
                    ((BaseActivity) activity).startActivityWithCallback(intent, (targetActivity, requestCode, resultCode, data) -> {
                        onAccountSafeResult(targetActivity, requestCode, resultCode, data);
                    });
                } else {
                    /* 跳转登录*/
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    ((BaseActivity) activity).startActivityWithCallback(loginIntent, this::onLoginResult);
                }
                break;
            case R.id.mine_quote:
                if (SingleManager.getUserInfo().isLogin()) {
                    // When logged in, the quote page opens without any market query.
                    String urlQuote = UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index");
                    CommonWebViewActivity.start(getContext(), "", urlQuote);
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    ((BaseActivity) activity).startActivityWithCallback(loginIntent, this::onMineQuoteLoginResult);
                }
                break;
            case R.id.feedback:
                FeedbackActivity.start(activity);
                break;
            case R.id.about:
                AboutActivity.start(activity);
                // Opening About clears the red dot locally; a later AboutRedDotEvent can set it
                // again.
                aboutTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mine_about, 0, 0, 0);
                break;
            case R.id.setting:
                SettingsActivity.start(activity);
                break;
            case R.id.user_info_layout:
                // Unlike the security and quote entries, login from here uses startLogin with no
                // result callback.
                if (SingleManager.getUserInfo().isLogin()) {
                    UserInfoActivity.start(activity);
                } else {
                    LoginActivity.startLogin(activity);
                }
                break;
            case R.id.click_login_layout:
                LoginActivity.startLogin(activity);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.verbose(tag, SafetyUtil.decryptString(tag));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with bind in initView.
        MessageBadgeManager.getInstance().unbind(ivMessage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean needsStatusBarPadding() {
        return true;
    }
}
