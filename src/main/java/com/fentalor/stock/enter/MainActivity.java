/*
 * Runs the app's main screen: a bottom radio-button bar with five tabs, each backed by a fragment
 * that is created lazily, stored under a fixed tag and then only hidden or shown. A user tap goes
 * through onTabChecked to showTabPage, while code calling selectTab checks the radio with the
 * listener detached and then shows the page itself. onCreate throws away saved fragment state,
 * keeps only the tab index, routes the launch intent, and subscribes to bus events that recreate
 * the activity, upload logs or rebuild the trade tab. The static counters let other entry
 * activities tell whether a main screen is alive, and a double back press closes the whole
 * activity stack.
 */
package com.fentalor.stock.enter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.SchemeRouter;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.update.UpdateHandlerImpl;
import com.fentalor.stock.update.UpdateHelper;
import com.fentalor.stock.update.UpdateState;
import com.fentalor.stock.update.UpgradeDownloader;
import com.fentalor.stock.module.quote.BrokerManager;
import com.fentalor.stock.module.quote.market.CommunityFragment;
import com.fentalor.stock.module.quote.market.MarketContainerFragment;
import com.fentalor.stock.module.quote.optional.QuotesFragment;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.response.BrokerReleaseListResponse;
import com.fentalor.stock.module.trade.hold.MultiAssetFragment;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.LoginVerificationHelper;
import com.fentalor.stock.module.user.MineFragment;
import com.fentalor.stock.module.user.fund.FundPwdLoginFragment;
import com.fentalor.stock.module.user.fund.fragment.FundOpenAccountFragment;
import com.fentalor.stock.utils.ConfigManager;
import com.fentalor.stock.utils.NetworkMonitor;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.LogUploader;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.UserManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.Offset;
import com.yx.basic.model.Sentinel;
import com.yx.basic.model.http.api.user.bean.MessageStrategy;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Description: app主页MainActivity
 */
public class MainActivity extends BaseActivity implements Toggleable {

    /**
     * Number of live MainActivity instances: raised in onCreate, lowered in onDestroy but never
     * below zero, and read through getInstanceCount.
     */
    private static int instanceCount = 0;
    /**
     * Static so it survives recreate(): set just before recreating on an Offset event, and makes
     * the next user-status event rebuild the trade fragment even when it already shows the right
     * type.
     */
    private static boolean pendingRecreate = false;

    private RadioGroup tabGroup;
    private RadioButton optionalTab;
    private RadioButton marketTab;
    private RadioButton infoTab;
    private RadioButton tradeTab;
    private RadioButton mineTab;
    /**
     * Fragment last shown by showTabPage; onCreate reads it only to decide whether the first tab
     * still has to be checked.
     */
    private Fragment currentFragment;
    private FrameLayout contentFrame;

    private NetworkMonitor backgroundTask;
    /**
     * Index of the current tab, 0 to 4; it is saved into the state bundle and decides whether a
     * rebuilt trade fragment is shown again at once.
     */
    private int currentTabIndex;
    /**
     * Time of the last back press that showed the exit toast; 0 means the first press always shows
     * the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Set only when the user really exits by double back press, so onDestroy releases the shared
     * singletons then and not on an ordinary recreate.
     */
    private boolean exiting = false;

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return false;
    }

    private final RadioGroup.OnCheckedChangeListener tabCheckListener = (group, checkedId) -> {
        onTabChecked(group, checkedId);
    };

    /**
     * Warns at most once per install: the stored flag is written before the dialog opens and only
     * on a rooted device, so an unrooted device keeps checking on every launch.
     */
    private void showRootWarning() {
        if (!SettingsCache.getSettings().getBoolean(
                "key_app_root_tips") &&
                AppInfo.isRooted()) {
            SettingsCache.getSettings()
                    .putBoolean("key_app_root_tips", true);

            DialogHelper.buildDialog(this,
                    getString(R.string.common_root_warning_title),
                    getString(R.string.common_root_warning_msg),
                    getString(R.string.i_know),
                    null,
                    null,null, true);
        }
    }


    /**
     * Tab 3 picks its fragment from the login and account state at creation time only, and the
     * user-status handler in onCreate removes it so the choice is made again. Any index outside 0,
     * 2, 3 and 4 falls to the market page, the same default as getTabTag and checkTabRadio.
     */
    private Fragment createTabFragment(int tabId) {
        BaseFragment target;
        switch (tabId) {
            default:
                //选中行情
                target = new MarketContainerFragment();
                break;
            case 0:
                //自选
                target = new QuotesFragment();
                break;
            case 2:
                //咨询
                target = new CommunityFragment();
                break;
            case 3:
                //交易
                UserAccount accountInfo = SingleManager.getUserInfo();
                if (accountInfo.isLoggedIn() && accountInfo.isAccountOpened()) {
                    target = new MultiAssetFragment();
                } else {
                    target = new FundOpenAccountFragment();
                }
                break;
            case 4:
                //我的
                target = new MineFragment();
                break;
        }
        return target;
    }

    /**
     * Handles three kinds of launch intent in order of priority: a data URI with a scheme that
     * SchemeRouter accepts, a push payload extra, or a forced-logout message extra. Only the first
     * match runs.
     */
    private void handleIntent(Intent intent) {
        AppLog.info(logTag, "handleIntentMore");
        if (intent == null) {
            AppLog.info(logTag, "handleIntentMore intent null");
            return;
        }

        Uri uri = intent.getData();
        if (uri != null && SchemeRouter.isSupportedScheme(uri.getScheme())) {
            AppLog.info(logTag, "handleIntentScheme:" + uri.toString());
            SchemeRouter.handleSchemeUri(this, uri);
        } else if (intent.hasExtra("zaldavex_push_param")) {
            String param = intent.getStringExtra("zaldavex_push_param");
            intent.getStringExtra("zaldavex_push_id");
            AppLog.info(logTag, "acme push msg:" + param);
            if (TextUtils.isEmpty(param))
                return;

            MessageStrategy msg = null;
            try {
                // Bad JSON or a failing resolver lands in the catch below and is only logged, so a
                // broken push never stops the main screen from opening.
                msg = SingleManager.getGson().fromJson(param, MessageStrategy.class);
                if (msg != null) {
                    Intent gotoIntent = GotoUriResolver.toNativeIntent(this, msg.getGotoNativeUrl());
                    if (gotoIntent == null)
                        return;

                    Uri gotoUri = gotoIntent.getData();
                    if (gotoUri != null && SchemeRouter.isSupportedScheme(gotoUri.getScheme())) {
                        AppLog.info(logTag, "gotoIntentScheme:" + gotoUri.toString());
                        SchemeRouter.handleSchemeUri(this, gotoUri);
                    } else {
                        startActivity(gotoIntent);
                    }
                }
            } catch (Exception e) {
                AppLog.exception(logTag, e);
            }
        } else if (intent.hasExtra("push_login_out")) {
            // The dialog cannot be dismissed without confirming, and confirming opens the login
            // screen.
            DialogHelper.buildDialog(this, "",
                    intent.getStringExtra("push_login_out"),
                    ResourceUtils.getString(R.string.confirm), this::gotoLogin, null, null, false);
        }
    }

    /**
     * Sends the locally stored broker-list version so the server can answer with a newer list; on
     * a successful reply with data, the new version and brokers are stored together.
     * checkResetFlag runs first so that any reset is applied before the version is read.
     */
    private void loadBrokerList() {
        BrokerManager.getInstance().checkResetFlag();
        final int brokerListVersion = BrokerManager.getInstance().getBrokerListVersion();
        new NewsHttpLoader().getBrokerList(brokerListVersion)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<BrokerReleaseListResponse>>() {
                    @Override
                    public void onNext(BaseResponse<BrokerReleaseListResponse> response) {
                        super.onNext(response);
                        if (response.isSuccess() && response.getData() != null) {
                            BrokerManager.getInstance().setBrokerListVersion(response.getData().getVersion());
                            BrokerManager.getInstance().saveBrokers(response.getData().getBrokerList());
                        }
                    }
                });
    }


    private void initBackgroundTask() {
        backgroundTask = new NetworkMonitor(this);
        backgroundTask.register();
    }

    private void initServices() {
		ConfigManager.INSTANCE.requestConfigs();
	}

    /**
     * Inflates the layout and wires the tab listener; the bars and the radio fields are only
     * usable after this runs.
     */
    private void initViews2() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            UIUtil.setStatusBarColor2(this, 0);
        }

        setContentView(R.layout.activity_main);
        contentFrame = findViewById(R.id.content);
        tabGroup = findViewById(R.id.bottom_tab_radio_group);
        optionalTab = findViewById(R.id.radio_optional);
        marketTab = findViewById(R.id.radio_market);
        infoTab = findViewById(R.id.radio_info);
        tradeTab = findViewById(R.id.radio_trade);
        mineTab = findViewById(R.id.radio_mine);
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
    }

    private void gotoLogin() {
        LoginActivity.startLogin(this);
    }

    /**
     * A RadioGroup reports both unchecking and checking, so three guards drop an id with no view,
     * a non-positive id such as -1 for a cleared group, and a button that is not checked. Only
     * then is the view id mapped to a tab index.
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        View view = tabGroup.findViewById(checkedId);
        if (view == null) {
            AppLog.info(logTag, "mBottomTab checkedId null");
            return;
        }

        if (checkedId <= 0) {
            AppLog.info(logTag, "checkedId " + checkedId + " not checked!!");
            return;
        }

        RadioButton radioButton = tabGroup.findViewById(checkedId);
        if (!radioButton.isChecked()) {
            AppLog.info(logTag, "mBottomTab checkedId " + checkedId);
            return;
        }

        int tabId = 0;
        UserAccount accountInfo = SingleManager.getUserInfo();
        switch (checkedId) {
            case R.id.radio_optional:
                tabId = 0;
                break;
            case R.id.radio_market:
                tabId = 1;
                marketTab.setTag(true);
                break;
            case R.id.radio_info:
                tabId = 2;
                infoTab.setTag(true);
                break;
            case R.id.radio_trade:
                tabId = 3;
                // A logged-in user without an opened account gets a fresh user-info request before
                // the trade page is shown, so a newly opened account can surface.
                if (accountInfo.isLoggedIn() && !accountInfo.isAccountOpened()) {
                    UserUtil.refreshUserInfo();
                }
                break;
            case R.id.radio_mine:
                tabId = 4;
                break;
        }
        // A tap never carries a jump tag, so an existing page is simply shown again.
        String jumpTag = "";
        showTabPage(tabId, jumpTag);
    }

    public static int getInstanceCount() {
        return instanceCount;
    }

    /**
     * Overrides the base status-bar hook to refresh the tab icons and request remote configs
     * instead; the flag is not used.
     */
    @Override
    protected void applyStatusBarStyle(boolean transparent) {
        refreshTabIcons();
        initServices();
    }

    private void refreshTabIcons() {
        ResourceUtils.setTopDrawableRes(this, optionalTab, R.drawable.selector_tab_optional, UIUtil.dpToPx(20.0F), UIUtil.dpToPx(20.0F));
        ResourceUtils.setTopDrawableRes(this, marketTab, R.drawable.selector_tab_market, UIUtil.dpToPx(20.0F), UIUtil.dpToPx(20.0F));
        ResourceUtils.setTopDrawableRes(this, infoTab, R.drawable.selector_tab_king, UIUtil.dpToPx(20.0F), UIUtil.dpToPx(20.0F));
        ResourceUtils.setTopDrawableRes(this, mineTab, R.drawable.selector_tab_mine, UIUtil.dpToPx(20.0F), UIUtil.dpToPx(20.0F));
        updateTradeTab(SingleManager.getUserInfo());
    }

    /**
     * Integer division truncates to whole days: a token that expires in 6.9 days gives 6 and is
     * refreshed, 7.9 days gives 7 and only the user info is refreshed. An expired token gives a
     * negative number and is refreshed too. The tab info is refreshed only when the token refresh
     * reports true.
     */
    private void refreshToken() {
        try {
            UserAccount userInfo = SingleManager.getUserInfo();
            long l = userInfo.getTokenExpireTime();
            long days = (l - System.currentTimeMillis()) / 86400000L;
            //小于7天刷新token
            if (days < 7L) {
                UserUtil.refreshToken().filter(result -> result)
                        .subscribe(new NextObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                //刷新用户tab信息
                                UserUtil.refreshUserTabInfo();
                            }
                        });
            } else {
                UserUtil.refreshUserInfo();
                //刷新用户tab信息
                UserUtil.refreshUserTabInfo();
            }
        } catch (Exception e) {
            AppLog.exception(logTag, e);
            AppLog.error(logTag, "on MainActivity refreshToken error");
        }
    }

    /**
     * These strings are the fragment-manager tags that showTabPage and the user-status handler use
     * to find an existing page; an unknown index such as 7 maps to "market", matching
     * createTabFragment.
     */
    private String getTabTag(int tabId) {
        switch (tabId) {
            default:
                return "market";
            case 0:
                return "price";
            case 2:
                return "info";
            case 3:
                return "trade";
            case 4:
                return "me";
        }
    }

    /**
     * Checks the radio only when it is not already checked, so calling it again for the current
     * tab raises no extra check-change event.
     */
    private void checkTabRadio(int tabId) {
        switch (tabId) {
            default:
                if (tabGroup.getCheckedRadioButtonId() != R.id.radio_market)
                    UIUtil.checkRadioButton(tabGroup, R.id.radio_market);
                break;
            case 0:
                if (tabGroup.getCheckedRadioButtonId() != R.id.radio_optional)
                    UIUtil.checkRadioButton(tabGroup, R.id.radio_optional);
                break;
            case 2:
                if (tabGroup.getCheckedRadioButtonId() != R.id.radio_info)
                    UIUtil.checkRadioButton(tabGroup, R.id.radio_info);
                break;
            case 3:
                if (tabGroup.getCheckedRadioButtonId() != R.id.radio_trade)
                    UIUtil.checkRadioButton(tabGroup, R.id.radio_trade);
                break;
            case 4:
                if (tabGroup.getCheckedRadioButtonId() != R.id.radio_mine)
                    UIUtil.checkRadioButton(tabGroup, R.id.radio_mine);
                break;
        }
    }

    /**
     * Hides every attached fragment and then shows or adds the tab's page, all in one synchronous
     * commit that also works after the state has been saved.
     */
    private void showTabPage(int tabId, String jumpTag) {
        currentTabIndex = tabId;
        AppLog.info(logTag, "updateTabPageContent " + currentTabIndex);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 隐藏其他
        for (Fragment frag : getSupportFragmentManager().getFragments()) {
            // With a jump tag on tab 0, the quotes page is removed instead of hidden, so it is
            // rebuilt with the new jump_tag argument.
            if (frag instanceof QuotesFragment && tabId == 0 && !TextUtils.isEmpty(jumpTag))
                transaction.remove(frag);
            else
                transaction.hide(frag);
        }

        // 先提交移除，再开启新的事务
        if (!TextUtils.isEmpty(jumpTag)) {
            // The removal must be committed before the lookup below: otherwise findFragmentByTag
            // would still return the removed fragment and no new one would be added.
            transaction.commitNowAllowingStateLoss();
            transaction = getSupportFragmentManager().beginTransaction();
        }

        final String tag = getTabTag(tabId);
        // find
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // A new page gets the jump tag as its argument, while a page that already exists gets it
        // through onMessage, so either way it sees the request.
        if (fragment == null) {
            fragment = createTabFragment(tabId);
            Bundle intent = new Bundle();
            intent.putString("jump_tag", jumpTag);
            fragment.setArguments(intent);
            //add to activity
            transaction.add(R.id.content, fragment, tag);
        } else {
            // show
            transaction.show(fragment);
            if (fragment instanceof BaseFragment)
                ((BaseFragment) fragment).onMessage(jumpTag);
        }


        currentFragment = fragment;
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Runs on resume and on each user-status event, so the trade button follows the current
     * account state.
     */
    private void updateTradeTab(UserAccount u) {
        if (u.isAccountOpened()) {
            tradeTab.setText(R.string.trade);
            ResourceUtils.setTopDrawableRes(this, tradeTab, R.drawable.selector_tab_trade_account, UIUtil.dpToPx(20.0F), UIUtil.dpToPx(20.0F));
        } else {
            tradeTab.setText(R.string.trade);
            ResourceUtils.setTopDrawableRes(this, tradeTab, R.drawable.selector_tab_trade_account, UIUtil.dpToPx(20.0F), UIUtil.dpToPx(20.0F));
        }
    }

    /**
     * The listener is detached while the radio changes, so onTabChecked does not show the page a
     * second time with an empty jump tag; the page is then shown once with the given argument.
     */
    public void selectTab(int tabId, String arg) {
        tabGroup.setOnCheckedChangeListener(null);
        // 更新 radio 显示
        checkTabRadio(tabId);
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
        showTabPage(tabId, arg);
        MessageBadgeManager.getInstance().refresh();
    }

    /**
     * Sets the default tab before the views exist; onCreate may then overwrite it with the saved
     * index.
     */
    public void initData2() {
        AppLog.info(logTag, "init");
        currentTabIndex = 0;
        refreshToken();
    }

    /**
     * Example: a press at 10000 ms shows the toast; one at 11500 ms is within 2000 ms and exits,
     * while one at 12500 ms shows the toast again and resets the time. On exit, every other
     * activity in the application stack is finished before this one.
     */
    public void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            DialogHelper.showToastResId(R.string.press_again_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exiting = true;
            //关闭其他Activity
            List<Activity> s = BaseApplication.getInstance().getActivityStack();
            if (CollectionUtils.isNotEmpty(s)) {
                for (Activity ac : s) {
                    if (ac == this)
                        continue;

                    ac.finish();
                }
            }
            finish();
        }
    }

    /**
     * The Toggleable flag is passed to the update helper, which decides whether an update check
     * runs.
     */
    @Override
    public void setEnabled(boolean enabled) {
        UpdateHelper.getInstance().checkUpdateIfNeeded(enabled);
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removing the saved fragment key and passing null to super means the fragment manager
        // restores nothing, so every tab page is rebuilt fresh; the bundle is still read below for
        // the tab index.
        if (savedInstanceState != null) {
            // 不恢复旧的Fragment状态
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(null);
        //重置登录状态信息
        LoginVerificationHelper.INSTANCE.resetVerification();
        // Counted before anything else that could fail, so SchemeActivity sees the main screen as
        // alive from here on.
        instanceCount++;
        initData2();
        initViews2();
        // A restored activity only takes back its tab index and does not replay its launch intent;
        // a fresh launch routes that intent.
        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt("currPageIndex", 0);    //恢复当前完整Activity页面索引
        } else
            handleIntent(getIntent());  //处理启动完整Activity时携带的Intent
        // With no page shown yet, the radio is checked while the listener is still attached, so
        // the first page is built through onTabChecked, unlike in selectTab.
        if (currentFragment == null)
            checkTabRadio(currentTabIndex);      //强制第一次执行

        SingleManager.getRxBus()
                .toAutoLifecycleObservable(this, Offset.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<Offset>() {
                    @Override
                    public void onNext(Offset offset) {
                        // Setting the static flag before recreate lets the new instance rebuild
                        // its trade fragment on the next user-status event.
                        pendingRecreate = true;
                        recreate();
                    }
                });

        // This subscription is also bound to DESTROY, so it ends with the activity.
        SingleManager.getRxBus()
                .toAutoLifecycleObservable(this, Sentinel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new NextObserver<Sentinel>() {
                    @Override
                    public void onNext(Sentinel appStatus) {
                        LogUploader.doLogUpload(1);
                    }
                });

        // 用户状态变化时刷新交易页
        SingleManager.getRxBus()
                .toAutoLifecycleObservable(this, UserManager.UserStatus.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<UserManager.UserStatus>() {
                    @Override
                    public void onNext(UserManager.UserStatus userStatus) {
                        try {
                            // The trade fragment is removed and built again only when its type no
                            // longer fits the account: an opened account replaces an open-account
                            // or fund-password page, and an unopened account replaces any other
                            // page. An opened account that already shows the asset page is left
                            // alone unless a recreate is pending.
                            FragmentManager fm = getSupportFragmentManager();
                            Fragment tradeFragment = fm.findFragmentByTag(getTabTag(3));
                            UserAccount user = userStatus.getUser();
                            updateTradeTab(user);
                            // Example: an unopened user whose trade page is still the open-account
                            // page gives false in the outer check, so nothing is rebuilt.
                            boolean isOpenAcountType = tradeFragment instanceof FundOpenAccountFragment || tradeFragment instanceof FundPwdLoginFragment;
                            if (user.isAccountOpened() || !isOpenAcountType) {
                                if (pendingRecreate || !user.isAccountOpened() || !(tradeFragment instanceof MultiAssetFragment)) {
                                    pendingRecreate = false;
                                    // 先remove
                                    if (tradeFragment != null) {
                                        // The removal is committed at once, so a lookup by tag no
                                        // longer finds it and showTabPage adds a fresh page from
                                        // createTabFragment.
                                        FragmentTransaction ft = fm.beginTransaction();
                                        ft.remove(tradeFragment);
                                        ft.commitNowAllowingStateLoss();
                                        // Off the trade tab, the page is only removed and gets
                                        // created the next time the tab is chosen.
                                        if (currentTabIndex == 3) {
                                            // 重新add
                                            showTabPage(currentTabIndex, "");
                                        }
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            AppLog.exception(logTag, t);
                        }
                    }
                });


        // The login screen is opened only after privacy consent, and only for a user who is not
        // logged in.
        if (BaseApplication.getInstance().isPrivacyAgreed()) {
            UserAccount userAccount = SingleManager.getUserInfo();
            if (!userAccount.isLoggedIn()) {
                LoginActivity.startLogin(this);
            }
        }


        // 券商列表
        loadBrokerList();

		initServices();

        // Posted on a view, so the upload runs on the main thread about 8 seconds after creation.
        tabGroup.postDelayed(() -> {
            LogUploader.doLogUpload(1);
        }, 8000L);

        //root警告
        showRootWarning();

        // 更新
        UpdateState.INSTANCE.setShown(false);
        UpdateHelper.getInstance()
                .setupWithDefaultChecker(new UpdateHandlerImpl(this), new UpgradeDownloader(this))
                .startCheckUpdate();

        // 后台
        initBackgroundTask();
    }

    /**
     * The shared singletons are released only on a real exit, not when the activity is recreated.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (instanceCount > 0)
            instanceCount--;
        if (exiting)
            SingleManager.release();

        if (backgroundTask != null)
            backgroundTask.unregister();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch of the running screen routes its intent like a fresh launch and checks login
        // again, but the tab index is left as it is.
        handleIntent(intent);
        if (BaseApplication.getInstance().isPrivacyAgreed()) {
            UserAccount userAccount = SingleManager.getUserInfo();
            if (!userAccount.isLoggedIn()) {
                LoginActivity.startLogin(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges and tab icons are refreshed on every return, so the trade tab matches any account
        // change made elsewhere.
        MessageBadgeManager.getInstance().refresh();
        //刷新图标
        refreshTabIcons();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currPageIndex", currentTabIndex);
    }
}
