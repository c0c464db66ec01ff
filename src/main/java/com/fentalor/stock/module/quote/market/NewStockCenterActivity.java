/*
 * Builds the IPO centre screen: a title bar with a message entry and a subscription record link, a
 * banner carousel, a paged grid of module entrances, an auto-scrolling ticker of recent listings
 * ranked by first-day rise, and a tab pager of IPO fragments. onCreate reads the starting tab and
 * listens for grey status events, initListeners binds the views and starts the module and
 * first-day loads, and onResume builds the pager and tabs on its first call and then reloads
 * banners, notes, badges and view models on every call. When booking data arrives, a booking tab
 * is inserted at index 1, which moves every later tab one place right, so several methods check
 * addedBookingTab before choosing a tab index. Pull-to-refresh reloads banners, modules and
 * rankings, and also refreshes the current fragment when it can be refreshed.
 */
package com.fentalor.stock.module.quote.market;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.GreyStatusEvent;
import com.fentalor.stock.bean.market.ModuleEntrance;
import com.fentalor.stock.bean.market.ModuleEntranceItem;
import com.fentalor.stock.bean.market.ModuleEntrancePage;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.badge2.BadgeManager;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.api.bean.BannerData;
import com.fentalor.stock.module.quote.api.response.BannerResponse;
import com.fentalor.stock.module.quote.market.adapter.IpoEntranceAdapter;
import com.fentalor.stock.module.quote.market.view.GreyMarketTagDrawable;
import com.fentalor.stock.module.quote.market.view.MarketSelectPopup;
import com.fentalor.stock.module.quote.market.viewmodel.IPOBookingViewModel;
import com.fentalor.stock.module.quote.market.viewmodel.IPOCenterViewModel;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.port.TickViewCallback;
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment;
import com.fentalor.stock.module.trade.api.response.ConfigListResponse;
import com.fentalor.stock.module.trade.api.response.SystemConfigResponse;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.MessageCenterActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.ScrollViewPager;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.YxSlidingTabLayout;
import com.fentalor.stock.views.banner.CustomBanner;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.bean.MessageStrategy;
import com.yx.basic.model.http.api.user.request.SelectModuleRequest;
import com.yx.basic.model.http.api.user.response.MessageResponse;
import com.yx.basic.model.http.api.user.response.SelectModuleResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.FileUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.MultipleRankStream;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import kotlin.Unit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import com.yx.basic.util.LocaleUtils;

public class NewStockCenterActivity extends BaseActivity
        implements OnRefreshListener, LoadStateListener, TickViewCallback {

    private TitleBar titleBar;
    private TabPagerAdapter pagerAdapter;
    /**
     * Disk copy of the last module list as JSON. loadModules reads it only while moduleResponse is
     * null, and saveModuleCache overwrites it after each successful network fetch.
     */
    private String moduleCachePath = AppConfig.cacheDir + File.separator + "CACHE_MODULE_IPO.json";
    private com.fentalor.stock.views.NotificationBar noticeBar;
    private SmartRefreshLayout refreshLayout;
    private YxSlidingTabLayout tabLayout;
    private ScrollViewPager viewPager;
    private CustomBanner<BannerData> banner;
    /**
     * setupBanner hands this same list object to the banner. showBanners clears and refills it in
     * place and then notifies the banner, so the list must never be replaced with a new one.
     */
    List<BannerData> bannerList = new ArrayList<>();
    private IpoEntranceAdapter entranceAdapter;
    /**
     * The module response shown most recently. Once it is set, loadModules re-emits it from memory
     * instead of reading the disk cache again.
     */
    private SelectModuleResponse moduleResponse;
    /**
     * Scroll state of the entrance list, saved each time scrolling settles. It is restored into
     * the new layout manager when showModuleEntrances rebuilds the list.
     */
    private Parcelable moduleListState;
    /**
     * The module pages together with the index of the current page. updateIndicators reads both
     * values to draw the page dots.
     */
    private ModuleEntrance moduleEntrance;
    /**
     * 默认跳转的位置
     */
    private int defaultIndex;

    private IPOBookingViewModel mBookingViewModel;
    private ViewGroup first_day_roc_layout;
    private RecyclerView first_day_roc_rv;
    private LinearLayoutManager firstDayRocLayoutManager;
    private SlimAdapter firstDayRocAdapter;
    private IPOCenterViewModel mCenterViewModel;
    /**
     * Both arrows get explicit 15dp bounds because setCompoundDrawables draws only drawables that
     * already have bounds. The down arrow marks the listed-stocks tab while it is not selected.
     */
    private Drawable arrowDownDrawable = ResourceUtils.getDrawableWithBounds(BaseApplication.getInstance(),
            R.drawable.ic_arrow_drop_down_normal, UIUtil.dpToPx(15), UIUtil.dpToPx(15));
    /**
     * Shown beside the listed-stocks tab title while that tab is selected.
     */
    private Drawable arrowUpDrawable = ResourceUtils.getDrawableWithBounds(BaseApplication.getInstance(),
            R.drawable.ic_rank_filter_arrow, UIUtil.dpToPx(15), UIUtil.dpToPx(15));
    /**
     * Created lazily the first time the listed-stocks tab is reselected, and reused on later
     * reselects.
     */
    private MarketSelectPopup filterPopup;
    /**
     * Becomes true once the booking fragment is inserted at index 1. After that the listed-stocks
     * tab sits at 4 instead of 3, and every tab index above 0 moves up by one.
     */
    private boolean addedBookingTab = false;
    /**
     * Remembers the last value passed to showBookingArrow. addBookingTab uses it to redraw the tag
     * after setViewPager has rebuilt the tab title views.
     */
    private boolean bookingRedDot = false;
    /**
     * Backing list of the first-day adapter. It holds up to five ranked quotes, plus a repeat of
     * the first quote whenever there is more than one.
     */
    private List<QuoteInfo> firstDayRocList = new ArrayList<>();
    private List<String> tabTitles;
    /**
     * Distance in pixels, equal to 36dp, that one auto-scroll step slides. It is the animator's
     * end value and is also compared in applyAnimatedScroll to detect the last frame.
     */
    protected int paddingPx = UIUtil.dpToPx(36);
    /** 首日涨幅 - 切换时间间隔 */
    protected long autoScrollIntervalMs = 3000;
    /** 首日涨幅 - 切换动画时间 */
    protected long autoScrollDurationMs = 1000;

    /**
     * 启动入口
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // Opens on tab 1 by default, the same value onCreate falls back to when the extra is
        // missing.
        start(context, 1);
    }

    /** Opens the IPO centre on a tab (0 committed, 1 subscribing, 2 waiting, 3 listed). */
    public static void startWithTab(Context context, int tab) {
        start(context, tab);
    }

    /**
     * The index travels as the "defaultIndex" extra, which onCreate reads back.
     */
    public static void start(Context context, int defaultIndex) {
        Intent intent = new Intent(context, NewStockCenterActivity.class);
        intent.putExtra("defaultIndex", defaultIndex);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 1 when the activity was started without the extra.
        defaultIndex = getIntent().getIntExtra("defaultIndex", 1);
        // Opening the screen clears the badges keyed "msg_ipo_".
        BadgeManager.getInstance().clearBadge("msg_ipo_");
        // Events are received until DESTROY. Each event shows or hides the tag on the waiting-list
        // tab through onLoadEvent, and any errors are only logged.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, GreyStatusEvent.class,
                        com.trello.rxlifecycle4.android.ActivityEvent.DESTROY)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onLoadEvent, this::onEventError);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        setupTitleBar();
        this.noticeBar = (NotificationBar) findViewById(R.id.mProGuideBar);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        tabLayout = findViewById(R.id.news_tab);
        banner = findViewById(R.id.banner);
        first_day_roc_layout = findViewById(R.id.first_day_roc_layout);
        first_day_roc_rv = findViewById(R.id.first_day_roc_rv);
        firstDayRocLayoutManager = new LinearLayoutManager(this);
        first_day_roc_rv.setLayoutManager(firstDayRocLayoutManager);
        viewPager = findViewById(R.id.view_pager);
        // With a limit of 4, the ViewPager keeps four pages on each side of the current one. With
        // four or five tabs, every fragment therefore stays attached.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setScroll(false);
        adjustBannerHeight();
        loadModules();
        loadFirstDayRoc();

    }

    /**
     * 如果横幅可见，表示消息可见
     *
     * @return true, false
     */
    @Override
    public boolean isActive() {
        // Tells the tick view whether the notice marquee is currently showing.
        return this.noticeBar.getMarqueeNotification().getVisibility() == View.VISIBLE;
    }

    /**
     * 显示
     */
    @Override
    public void onShow() {
        // Hides the notice marquee when the tick view becomes visible.
        noticeBar.hideMarquee();
    }

    @Override
    public void onHide() {
        // Asks for the notice configuration only while no marquee is showing, so a visible notice
        // is not fetched again.
        if (!isActive()) {
            List<String> list = new ArrayList<>();
            list.add("PRO-IPO2");
            // loadSystemConfig shows the content of the first returned config entry in the notice
            // bar.
            loadSystemConfig(list);
        }
    }

    @Override
    public void onLoadError() {
        // Both load-state callbacks only stop the pull-to-refresh spinner.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadComplete() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_stock_center;
    }


    @Override
    protected void onPause() {
        // Stops banner turning and removes the pending ticker runnable. onResume restarts both.
        // The null check is needed because onDestroy sets banner to null.
        super.onPause();
        if (banner != null) {
            banner.stopTurning();
        }

        // 关闭掉自动滚动
        SingleManager.getHandlerTools().removeCallbacks(autoScrollRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the badge from the same view that setupTitleBar bound it to.
        MessageBadgeManager.getInstance().unbind(titleBar.getRightView());
        // banner is set to null after release, which is why onPause and onResume check it for null
        // first.
        banner.release();
        banner = null;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on the first resume. It creates the adapter, the tab titles, the tab listeners
        // and the banner pages, and applies defaultIndex.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            // Copies the titles into a growable list so that addBookingTab can insert a title and
            // updateTabTitle can replace one.
            String[] tabs = getResources().getStringArray(R.array.new_stock_center_tab);
            tabTitles = new ArrayList<>();
            for (int i = 0; i < tabs.length; i++) {
                tabTitles.add(tabs[i]);
            }
            // In English the tabs are not spaced equally and get a padding of 10.
            if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
                tabLayout.setTabSpaceEqual(false);
                int tabPadding = 10;
                tabLayout.setTabPadding(tabPadding);
            }
            // Binds the titles to the pager. Title i labels adapter page i.
            tabLayout.setViewPager(viewPager, tabTitles.toArray(new String[0]));

            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

                @Override
                public void onTabSelect(int position) {
                    // Selecting tab 0 clears the "msg_ecm_" badges and then redraws the dot on
                    // that tab.
                    if (position == 0) {
                        BadgeManager.getInstance().clearBadge("msg_ecm_");
                        updateTabRedDot();
                    }
                    // The listed-stocks tab is at 3 without the booking tab and at 4 with it. Its
                    // arrow points up while it is selected and down otherwise.
                    final int index = addedBookingTab ? 4 : 3;
                    Drawable drawable = position == index ? arrowUpDrawable : arrowDownDrawable;
                    tabLayout.getTitleView(index).setCompoundDrawables(null, null, drawable, null);
                }

                @Override
                public void onTabReselect(int position) {
                    // Reselecting the listed-stocks tab opens the market popup under its title.
                    if (position == (addedBookingTab ? 4 : 3)) {
                        // 已上市页签再次点击时弹出市场选择
                        if (filterPopup == null) {
                            filterPopup = new MarketSelectPopup(NewStockCenterActivity.this);
                            // Starts with entry 0, which the listener below maps to "hk".
                            filterPopup.setSelectedIndex(0);
                            filterPopup.setOnItemSelectListener((index, title) -> {
                                Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                                if (fragment instanceof ListedFragment) {
                                    ListedFragment listedFragment = (ListedFragment) fragment;
                                    // Entry 0 sets the market to "hk" and any other entry sets it
                                    // to "us". The change is applied only if the current page is a
                                    // ListedFragment.
                                    listedFragment.resetMarket(index == 0 ? "hk" : "us");
                                }
                            });
                        }
                        // The popup is anchored to the title view of the tab that was reselected.
                        filterPopup.setAnimated(true);
                        filterPopup.showAsDropDown(tabLayout.getTitleView(position));
                    }
                }
            });
            // On the first resume the booking tab has not been added yet, because loadViewModels
            // runs after this block, so the listed-stocks tab is still at 3.
            final int index = 3;
            tabLayout.getTitleView(index).setCompoundDrawables(null, null, arrowDownDrawable, null);
            // Applied after setViewPager so that the tab strip follows the chosen page.
            viewPager.setCurrentItem(defaultIndex);
            // Called only once, because the banner keeps reading bannerList, which later loads
            // refill in place.
            setupBanner();
        }

        // 加载数据
        loadBanners();

        // 强制启动
        if (banner != null && !banner.isTurning() && bannerList != null && bannerList.size() > 1) {
            // Restarts turning after onPause stopped it, but only when at least two banners are
            // loaded. A single banner stays still, as showBanners sets up.
            banner.startTurning(5000);
        }
        // Notes, the tab dot and the view models are refreshed on every resume, not only on the
        // first.
        loadNoteMessages();
        updateTabRedDot();
        // Runs on every resume, and each run calls loadData on the booking view model again.
        loadViewModels();

        // Removing the runnable before posting it keeps a single pending copy. This holds even
        // when onFirstDayRocResult has already posted one.
        if (firstDayRocLayoutManager.getItemCount() > 1) {
            // 关闭掉自动滚动
            SingleManager.getHandlerTools().removeCallbacks(autoScrollRunnable);
            SingleManager.getHandlerTools().postDelayed(autoScrollRunnable, autoScrollIntervalMs);
        }
    }

    /**
     * 初始化新股中心与预约的 ViewModel，并加载预约数据
     */
    private void loadViewModels() {
        // The null checks make sure the observers below are attached only once per activity
        // instance, however many times the activity resumes.
        if (mCenterViewModel == null) {
            mCenterViewModel = new ViewModelProvider(this).get(IPOCenterViewModel.class);
        }
        if (mBookingViewModel == null) {
            mBookingViewModel = new ViewModelProvider(this).get(IPOBookingViewModel.class);
            // The first booking value inserts the booking tab. onBookingChanged then removes this
            // observer, so the tab is added at most once.
            mBookingViewModel.getBookingData().observe(this, list -> onBookingChanged(mBookingViewModel, list));
            // Passes each price map to the centre view model, which then reloads the IPO stocks.
            mBookingViewModel.getUnsaleInfoLiveData().observe(this, map -> onPriceMapChanged(map));
        }
        // Runs on every resume. Only the price-map observer is still attached after the first
        // booking value.
        mBookingViewModel.loadData();
    }

    /**
     * 收到预约数据后添加预约页签
     *
     * @param viewModel BookingViewModel
     */
    private void onBookingChanged(final IPOBookingViewModel viewModel, List list) {
        // The list contents are not checked. Any delivery, including an empty list, adds the tab.
        addBookingTab();
        // Detaching here keeps later loadData calls from inserting the tab again.
        viewModel.getBookingData().removeObservers(this);
    }

    private void onPriceMapChanged(Map map) {
        mCenterViewModel.setNormalStocks(map);
        mCenterViewModel.loadIpoStocks();
    }

    private void addBookingTab() {
        // The current page is captured before the insertion moves it.
        int position = viewPager.getCurrentItem();
        addedBookingTab = true;
        // The booking fragment and its title both go in at index 1, which keeps titles and pages
        // aligned.
        pagerAdapter.addBookingFragment();

        tabTitles.add(1, ResourceUtils.getString(R.string.margin_booking));
        tabLayout.setTabSpaceEqual(false);
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            int tabPadding = 10;
            tabLayout.setTabPadding(tabPadding);
        } else {
            // Outside English, each tab is one quarter of UIUtil.getScreenHeight wide, converted
            // to dp.
            tabLayout.setTabWidth(UIUtil.pxToDp(UIUtil.getScreenHeight(this) / 4));
        }
        // Rebinding rebuilds the title views, so the waiting-list tag and the tab-0 dot are drawn
        // again below.
        tabLayout.setViewPager(viewPager, tabTitles.toArray(new String[0]));
        // getItemPosition reports the new index of each existing fragment, so the pager moves
        // those pages instead of dropping them.
        pagerAdapter.notifyDataSetChanged();
        if (bookingRedDot) {
            showBookingArrow(true);
        }
        updateTabRedDot();
        // Pages from index 1 on moved one place right, so the same fragment stays in view. For
        // example, a user on the listed-stocks tab at 3 is moved to 4, while page 0 does not move.
        if (position > 0) {
            viewPager.setCurrentItem(position + 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        refreshAll();
    }

    /**
     * The spinner is stopped by the banner callback or by the load-state callbacks. Modules and
     * rankings reload in the background.
     */
    private void refreshAll() {
        loadBanners();
        loadModules();
        loadFirstDayRoc();
        // Only the visible fragment is refreshed, and only if it implements RefreshableFragment.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof RefreshableFragment) {
            ((RefreshableFragment) fragment).refresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }




    /**
     * The right icon opens the message center and carries the message badge. The text to its left
     * opens the subscription record page.
     */
    private void setupTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setRightImg(R.drawable.ic_message_black);
        MessageBadgeManager.getInstance().bind(titleBar.getRightView());
        titleBar.getRightView().setOnClickListener(this::openMessageCenter);
        AutoSizeAppCompatTextView tvRightText = (AutoSizeAppCompatTextView) titleBar.getRightLeftView();
        // The maximum size and the paint size are both set to 12sp in pixels, which pins the
        // auto-size text to 12sp.
        tvRightText.setMMaxSize(UIUtil.spToPx(12.0F));
        tvRightText.getPaint().setTextSize(UIUtil.spToPx(12.0F));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvRightText
                .getLayoutParams();
        layoutParams.rightMargin = 0;
        tvRightText.setLayoutParams(layoutParams);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getResources().getString(R.string.subscribe_record));
        tvRightText.setOnClickListener(this::openSubscriptionRecord);
    }

    /**
     * Without a login, this opens the login screen and then the message center, but only if login
     * returns RESULT_OK.
     */
    private void openMessageCenter(View view) {
        if (SingleManager.getUserInfo().isLogin()) {
            MessageCenterActivity.openMessageCenter(this);
        } else {
            startActivityWithCallback(new Intent(this, LoginActivity.class), (activity, requestCode, resultCode, data) -> {
                if (resultCode == RESULT_OK) {
                    MessageCenterActivity.openMessageCenter(activity);
                }
            });
        }
    }

    private void openSubscriptionRecord(View view) {
        if (SingleManager.getUserInfo().isLogin()) {
            // exchangeType is "0" on page 0 and "5" on any other page. It is read when the page
            // opens, and again after a successful login, so it reflects the page current at that
            // moment.
            CommonWebViewActivity.start(
                    NewStockCenterActivity.this,
                    "",
                    UrlConfig.buildApiUrl(String.format("/webapp/ecm/index.html#/subscription-record?exchangeType=%s", viewPager.getCurrentItem() == 0 ? "0" : "5"))
            );
        } else {
            startActivityWithCallback(new Intent(this, LoginActivity.class), (activity, requestCode, resultCode, data) -> {
                if (resultCode == RESULT_OK) {
                    CommonWebViewActivity.start(
                            NewStockCenterActivity.this,
                            "",
                            UrlConfig.buildApiUrl(String.format("/webapp/ecm/index.html#/subscription-record?exchangeType=%s", viewPager.getCurrentItem() == 0 ? "0" : "5"))
                    );
                }
            });
        }
    }

    /**
     * 按动画值向上偏移滚动首日涨幅列表
     * @param position 需要显示的位置
     * @param end 是否将要显示到最后一个，如果是，滚回第一个
     * @param valueAnimator 拿到绘制的值
     */
    private void applyAnimatedScroll(int position, boolean end, ValueAnimator valueAnimator) {
        // On each frame the row at position is pinned and shifted up by the animated value, from 0
        // to paddingPx. At 18 of 36, for example, the row is halfway out.
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        firstDayRocLayoutManager.scrollToPositionWithOffset(position, -animatedValue);
        // The final frame reports exactly paddingPx. If that step slid onto the repeated first
        // row, the list jumps back to position 0, which shows the same quote, so the loop has no
        // visible seam.
        if (animatedValue == paddingPx && end) {
            firstDayRocLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * 更新某个 TabTitle
     *
     * @param position 下标
     * @param title    标题
     */
    public void updateTabTitle(int position, String title) {
        // Callers pass an index among the original four tabs. Once the booking tab exists, indexes
        // above 0 move up by one, so 1 (subscribe) becomes 2.
        if (addedBookingTab && position > 0) {
            position += 1;
        }
        // Indexes past the current tab count are ignored.
        if (tabLayout != null && position < tabLayout.getTabCount()) {
            this.tabTitles.set(position, title);
            tabLayout.getTitleView(position).setText(title);
        }
    }

    /**
     * tab未读更新
     */
    private void updateTabRedDot() {
        // A dot appears on tab 0 while any "msg_ecm_" badge exists.
        if (tabLayout != null) {
            if (BadgeManager.getInstance().hasBadge("msg_ecm_")) {
                tabLayout.showDot(0);
                // The dot margin is 25 when tabs are spaced equally and 2 otherwise.
                int width = tabLayout.isTabSpaceEqual() ? 25 : 2;
                tabLayout.setMsgMargin(0, width, 0);
            } else {
                tabLayout.hideMsg(0);
            }
        }
    }

    /**
     * Fetches the notes for the IPO centre route into the title bar marquee. The marquee is
     * updated only on a successful response with a non-null list.
     */
    private void loadNoteMessages() {
        UserLoader userLoader = new UserLoader();
        String url = "fentaLor-goto://ipo_center";
        userLoader.getNoteMessage(url).compose(bindToLifecycle()).subscribe(new NextObserver<BaseResponse<MessageResponse>>() {
            @Override
            public void onNext(BaseResponse<MessageResponse> messageResponse) {
                super.onNext(messageResponse);
                if (messageResponse.isSuccess() && messageResponse.getData() != null
                        && messageResponse.getData().getMessageList() != null) {
                    titleBar.setMarqueeDatasList(messageResponse.getData().getMessageList());
                }
            }
        });
    }

    private void loadBanners() {
        // On error the banner is hidden. Either way the refresh spinner stops, since
        // pull-to-refresh depends on this call to finish.
        new IPOLoader().getBanner(1).compose(bindToLifecycle()).subscribe(new ResponseCallback<BaseResponse<BannerResponse>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                banner.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(BaseResponse<BannerResponse> bannerResponse) {
                super.onSuccess(bannerResponse);
                // A successful response with an empty or null list hides the banner through
                // showBanners.
                if (bannerResponse.isSuccess()) {
                    List<BannerData> bannerDataArrayList = bannerResponse.getData().getBannerList();
                    showBanners(bannerDataArrayList);
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 更新红点
     */
    public void showBookingArrow(boolean show) {
        // 对预约做特殊处理，展示对应的小标签
        final int index = addedBookingTab ? 3 : 2;
        // The tag belongs to the waiting-list tab, which is at 2 without the booking tab and at 3
        // with it.
        TextView tabView = tabLayout.getTitleView(index);
        tabView.setCompoundDrawablePadding(UIUtil.dpToPx(2));
        // Passing null removes the tag. Intrinsic bounds are used, so the drawable needs no preset
        // bounds.
        Drawable drawable = show ? new GreyMarketTagDrawable() : null;
        tabView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // Stored so that addBookingTab can redraw the tag after the titles are rebuilt.
        bookingRedDot = show;
    }

    /**
     * 顶部banner设置列表
     *
     * @param bannerDataArrayList 列表
     */
    private void showBanners(List<BannerData> bannerDataArrayList) {
        // A null or empty list hides the banner and leaves the previous items in bannerList.
        if (bannerDataArrayList == null || bannerDataArrayList.isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        // The list is refilled in place because the banner holds this exact list.
        bannerList.clear();
        bannerList.addAll(bannerDataArrayList);
        // With one banner, turning and swiping are both disabled. With two or more, the banner
        // turns every 5000ms.
        if (bannerDataArrayList.size() == 1) {//处理广告仅有一个的情况
            banner.stopTurning();
            banner.setScroll(false);
            banner.setBannerMode(CustomBanner.BannerMode.NONE);
        } else {
            banner.startTurning(5000);
            banner.setScroll(true);
            banner.setBannerMode(CustomBanner.BannerMode.ORDINARY);
        }
        banner.notifyDataSetChanged();
    }

    /**
     * Each page inflates item_info_banner and hides its description. The image is stretched with
     * rounded 4dp corners and a placeholder. Clicks go to CommonUtils.handleNewsJump with the
     * banner's jump data.
     */
    private void setupBanner() {
        banner.setPages(new CustomBanner.BannerHolderCreator<BannerData>() {
            @Override
            public View createView(Context context, int position) {
                return LayoutInflater.from(context).inflate(R.layout.item_info_banner, null);
            }

            @Override
            public void bindView(Context context, View view, int position, BannerData data) {
                ImageView bannerImage = view.findViewById(R.id.banner_image_iv);
                bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                view.findViewById(R.id.mBannerDesLayout).setVisibility(View.GONE);
                if (data != null) {
                    ImageLoader.loadRoundImage(NewStockCenterActivity.this, data.getPictureUrl(), UIUtil.dpToPx(4.0F),
                            R.drawable.banner_placeholder_4_1, bannerImage);
                }
            }
        }, bannerList);
        banner.setOnBannerClickListener(new CustomBanner.OnBannerClickListener<BannerData>() {
            @Override
            public void onBannerClick(int position, BannerData data) {
                CommonUtils.handleNewsJump(NewStockCenterActivity.this, data.getNewsJumpType(), data.getStepUrl(),
                        data.getNewsId());
            }

            @Override
            public void onBannerSelected(int position, BannerData data) {}
        });
        // The first turn uses 3000ms. Later calls in showBanners and onResume switch to 5000ms.
        banner.startTurning(3000L);
    }

    /**
     * 加载模块入口
     */
    private void loadModules() {
        // Shows a cached list at once and then the network result. On the io thread it emits the
        // module list held in memory or, failing that, the one on disk. The main thread shows it,
        // and then a category 2 request replaces it. Only successful responses with a non-null
        // module list reach the cache write on io, and they are then shown on the main thread.
        Observable.<SelectModuleResponse>create(emitter -> {
                    if (moduleResponse == null) {
                        try {
                            String cacheJson = FileUtils.readText(moduleCachePath);
                            if (!TextUtils.isEmpty(cacheJson)) {
                                moduleResponse = new Gson().fromJson(cacheJson, SelectModuleResponse.class);
                            }
                        } catch (Exception e) {
                            // A cache that cannot be read or parsed is logged and replaced by an
                            // empty response.
                            AppLog.exception(logTag, e);
                            moduleResponse = new SelectModuleResponse();
                        }
                    }
                    // Covers both a missing file and blank text, so the emitter always gets a
                    // non-null response.
                    if (moduleResponse == null) {
                        moduleResponse = new SelectModuleResponse();
                    }
                    // The emitter never completes. Each loadModules call therefore yields one
                    // cached display and at most one network display.
                    emitter.onNext(moduleResponse);
                })
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::showModuleEntrances)
                .flatMap(buildModuleRequest())
                .compose(this.bindToLifecycle())
                .filter(BaseResponse::isSuccess)
                .filter(response -> response.getData() != null)
                .filter(response -> response.getData().getAppModuleVOS() != null)
                .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .doOnNext(this::saveModuleCache)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<BaseResponse<SelectModuleResponse>>() {
                    @Override
                    public void onNext(BaseResponse<SelectModuleResponse> response) {
                        super.onNext(response);
                        showModuleEntrances(response.getData());
                    }
                });
    }

    /**
     * Runs only after the filters have passed, so the data and its module list are never null
     * here. Write errors propagate to the observer.
     */
    private void saveModuleCache(BaseResponse response) throws Throwable {
        String moduleJson = new Gson().toJson(response.getData());
        FileUtils.writeText(moduleJson, moduleCachePath);
    }

    @NonNull
    private io.reactivex.rxjava3.functions.Function<SelectModuleResponse, ObservableSource<BaseResponse<SelectModuleResponse>>> buildModuleRequest() {
        SelectModuleRequest selectModuleRequest = new SelectModuleRequest();
        selectModuleRequest.setModuleCategory(2);
        return cached -> new UserLoader().getSelectModuleListConfig(selectModuleRequest);
    }

    /**
     * 展示模块入口
     *
     * @param response 模块的相关数据
     */
    private void showModuleEntrances(SelectModuleResponse response) {
        // Runs twice per load, once with the cached list and once with the network list, so
        // everything below must survive being rebuilt.
        RecyclerView mMarketEntranceRv = findViewById(R.id.market_entrance_rv);
        View indicatorView = findViewById(R.id.container_indicator);
        // A null module list hides the list and the indicators and keeps the previous
        // moduleResponse.
        if (response.getAppModuleVOS() == null) {//如果无模块，则进行对应的隐藏处理
            mMarketEntranceRv.setVisibility(View.GONE);
            indicatorView.setVisibility(View.GONE);
            return;
        }
        mMarketEntranceRv.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.VISIBLE);
        this.moduleResponse = response;

        // 初始化模块入口
        List<SelectModuleResponse.AppModuleVOS> moduleVOSList = response.getAppModuleVOS();
        // Rounds up to whole pages of four. For example, 9 modules give 9/4=2 pages plus one, so 3
        // pages: items 0–3, 4–7 and 8.
        int pages = moduleVOSList.size() % 4 == 0 ? moduleVOSList.size() / 4 : moduleVOSList.size() / 4 + 1;
        List<ModuleEntrancePage> pagesList = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            // 每页有4个模块
            List<ModuleEntranceItem> itemsList = new ArrayList<>();
            for (int j = i * 4; j < i * 4 + 4 && j < moduleVOSList.size(); j++) {
                final SelectModuleResponse.AppModuleVOS appModuleVOS = moduleVOSList.get(j);
                // The key joins the module name and the jump address, and stores the last red-dot
                // timestamp the user has seen.
                String key = appModuleVOS.getModuleName() + "::" + appModuleVOS.getJumpAddress();
                // A dot shows when the server timestamp is positive and differs from the stored
                // one. For example, server 100 with stored 0 shows a dot, while stored 100 shows
                // none until the server value changes. A timestamp of 0 never shows a dot.
                long lastTimestamp = SharedPrefsHolder.getSharedPrefs().getLong(key, 0L);
                // 是否显示红点
                boolean hasRedDot = appModuleVOS.getRedPointTimestamp() > 0L
                        && appModuleVOS.getRedPointTimestamp() != lastTimestamp;
                // Each click handler captures its own module, dot flag and key.
                itemsList.add(new ModuleEntranceItem(appModuleVOS.getModuleName(), appModuleVOS.getIcon(), appModuleVOS.getJumpMethod(), appModuleVOS.getJumpAddress(),
                        v -> this.onModuleClicked(appModuleVOS, hasRedDot, key, v), Integer.valueOf(-1), hasRedDot));
            }
            pagesList.add(new ModuleEntrancePage(itemsList));
        }

        // A newly built entrance always starts on page 0.
        moduleEntrance = new ModuleEntrance(pagesList, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        // The saved state is restored before the layout manager is attached, so the page position
        // carries over from the previous build.
        if (moduleListState != null) {
            layoutManager.onRestoreInstanceState(moduleListState);
        }
        mMarketEntranceRv.setLayoutManager(layoutManager);
        updateIndicators();
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles, the first visible position is taken as the page index,
                // the dots are redrawn and the state is saved.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    moduleEntrance.setPageIndex(layoutManager.findFirstVisibleItemPosition());
                    updateIndicators();
                    moduleListState = layoutManager.onSaveInstanceState();
                }
            }
        };
        // Old listeners are cleared first because this method runs repeatedly.
        // attachToRecyclerView throws if an OnFlingListener is already set, so the fling listener
        // is reset to null before a new PagerSnapHelper attaches.
        mMarketEntranceRv.clearOnScrollListeners();
        mMarketEntranceRv.setOnFlingListener(null);
        mMarketEntranceRv.addOnScrollListener(onScrollListener);
        // Snapping makes each fling settle on exactly one page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mMarketEntranceRv);
        if (entranceAdapter == null) {
            entranceAdapter = new IpoEntranceAdapter(this);
        }
        entranceAdapter.setPages(moduleEntrance.getEntrancePageList());
        mMarketEntranceRv.setAdapter(entranceAdapter);
        mMarketEntranceRv.scrollToPosition(0);
    }

    /**
     * The dots are rebuilt from scratch on each call. They are hidden for fewer than two pages,
     * and each dot is 18×6dp with 5dp side margins.
     */
    private void updateIndicators() {
        int pages = moduleEntrance.getEntrancePageList().size();
        LinearLayout container_indicator = findViewById(R.id.container_indicator);
        if (pages < 2) {//如果指示器小于等于1，则不进行展示
            container_indicator.setVisibility(View.GONE);
        } else {
            container_indicator.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams imageSizeLayoutParams =
                new LinearLayout.LayoutParams(UIUtil.dpToPx(18), UIUtil.dpToPx(6));
        imageSizeLayoutParams.setMargins(UIUtil.dpToPx(5), 0, UIUtil.dpToPx(5), 0);
        container_indicator.removeAllViews();
        for (int i = 0; i < pages; i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.indicator_topic_bg);
            // Only the dot at moduleEntrance's page index is drawn as selected.
            view.setSelected(i == moduleEntrance.getPageIndex());
            view.setLayoutParams(imageSizeLayoutParams);
            container_indicator.addView(view);
        }
    }

    private void onModuleClicked(SelectModuleResponse.AppModuleVOS appModuleVOS, boolean hasRedDot, String key, View v) {
        CommonUtils.handleJump(NewStockCenterActivity.this, appModuleVOS.getJumpMethod(), appModuleVOS.getJumpAddress(),
                false);
        // Saving the server timestamp clears the dot the next time showModuleEntrances rebuilds
        // the items.
        if (hasRedDot) {
            // 跳转后记录下
            SharedPrefsHolder.getSharedPrefs().putLong(key, appModuleVOS.getRedPointTimestamp());
        }
    }

    private void loadFirstDayRoc() {

        // The adapter is created once and bound to firstDayRocList, which later results refill in
        // place.
        if (firstDayRocAdapter == null) {
            this.firstDayRocAdapter = SlimAdapter.create()
                    .register(
                            R.layout.item_ipocenter_firstdayroc, QuoteInfo.class,
                            (data, holder) -> bindFirstDayRocItem(data, holder))
                    .attachTo(first_day_roc_rv);
            firstDayRocAdapter.updateData(firstDayRocList);
        }
        // Merges the hk and us rankings into single quotes. It keeps quotes listed for at most 180
        // days with a positive first-day rise and sorts them from highest rise down. toSortedList
        // emits only after both streams complete, and empty results are dropped, which leaves the
        // ticker as it was.
        Observable.merge(buildRankStream("hk"), buildRankStream("us"))
                .compose(bindToLifecycle())
                .filter(quoteInfoCommon ->
                        quoteInfoCommon.getSingleRankInfo() != null && !quoteInfoCommon.getSingleRankInfo().isEmpty())
                .flatMap(quoteInfoCommon -> Observable.fromArray(quoteInfoCommon.getSingleRankInfo().toArray(new QuoteInfo[]{})))
                .filter(quoteInfo -> quoteInfo.getQuote_data() != null)
                .filter(quoteInfo -> quoteInfo.getQuote_data().getIpo_list_days() <= 180)//上市天数不超过180天
                .filter(quoteInfo -> quoteInfo.getQuote_data().getIpo_firstday_roc() > 0)
                .toSortedList((o1, o2) -> {
                    // Returns -1 when o1 rose more, which puts it first. For example, 35.2 is
                    // placed before 12.0.
                    if (o1.getQuote_data().getIpo_firstday_roc() > o2.getQuote_data().getIpo_firstday_roc()) {
                        return -1;
                    } else if (o1.getQuote_data().getIpo_firstday_roc() < o2.getQuote_data().getIpo_firstday_roc()) {
                        return 1;
                    } else {
                        return 0;
                    }
                })
                .toObservable()
                .filter(list -> !list.isEmpty())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFirstDayRocResult, this::onEventError);
    }

    /**
     * 首日涨幅绑定赋值
     *
     * @param data QuoteInfo
     * @param rowHolder holder
     */
    private void bindFirstDayRocItem(QuoteInfo data, SlimViewHolder rowHolder) {
        TextView stock_name_tv = (TextView) rowHolder.findView(R.id.stock_name_tv);
        TextView stock_code_tv = (TextView) rowHolder.findView(R.id.stock_code_tv);
        TextView first_day_roc_tv = (TextView) rowHolder.findView(R.id.first_day_roc_tv);
        stock_name_tv.setText(QuoteFormatter.getName(data));
        // The code is shown as CODE.MARKET with the market in upper case.
        stock_code_tv.setText(String.format("%s.%s", QuoteFormatter.getCode(data),
                QuoteFormatter.getMarket(data).toUpperCase()));
        // The first-day rise is formatted to two decimals, with a percent sign added.
        String roc = NumberFormatUtils.formatDecimal(2, data.getQuote_data().getIpo_firstday_roc()) + "%";
        first_day_roc_tv.setText(ResourceUtils.getString(R.string.first_day_roc) + " " + roc);
        // Clicks are throttled to one per 500ms and open the stock detail screen for this quote's
        // market and code.
        com.jakewharton.rxbinding4.view.RxView.clicks(rowHolder.getItemView()).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        StockDetailActivity.startByCode(NewStockCenterActivity.this,
                                QuoteFormatter.getMarket(data), QuoteFormatter.getCode(data));
                    }
                });
    }

    /*
     * 获取某个市场的新股首日涨幅排行
     * */
    private ObservableSource<MultipleRankStream> buildRankStream(String market) {

        // A saved start index of 1 or less is sent as 0. Any other value is passed through as the
        // rank start.
        int start = SingleManager.getUserInfo().getRankStartIndex(market);
        MultipleRankStream multipleRankStream = QuoteManager.buildMultipleRankStream(
                market,
                "NEW_ALL", 26,
                1,
                0, 30, 0, start <= 1 ? 0 : start
        );
        return QuoteModelHelper.getQuoteManager().requestStream(multipleRankStream).toObservable();
    }

    /**
     * Shows the ticker, keeps the top five quotes and restarts the scroll timer.
     */
    private void onFirstDayRocResult(List<QuoteInfo> list) throws Throwable {
        first_day_roc_layout.setVisibility(View.VISIBLE);
        firstDayRocList.clear();
        // Caps the list at five. For example, 7 results keep 0–4, while 3 results keep all three.
        int end = list.size() < 5 ? list.size() : 5;
        firstDayRocList.addAll(list.subList(0, end));
        // 末尾补上第一条，实现无缝轮播
        if (list.size() > 1) {
            // With more than one quote, the first is repeated at the end for the seamless loop.
            // For example, 7 results become 6 rows. A single quote produces no scrolling.
            firstDayRocList.add(list.get(0));
            SingleManager.getHandlerTools().removeCallbacks(autoScrollRunnable);
            SingleManager.getHandlerTools().postDelayed(autoScrollRunnable, autoScrollIntervalMs);
        }
        firstDayRocAdapter.notifyDataSetChanged();
    }

    /**
     * 加载系统配置中的内容的
     */
    private void loadSystemConfig(List<String> list) {
        // Only the first entry of a successful, non-empty list is used.
        new IPOLoader().getSystemConfigList(list)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<ConfigListResponse>>() {

                    @Override
                    public void onSuccess(BaseResponse<ConfigListResponse> response) {
                        super.onSuccess(response);
                        if (response.isSuccess() && response.getData() != null) {
                            List<SystemConfigResponse> list = response.getData().getList();
                            if (list != null && !list.isEmpty()) {
                                String content = list.get(0).getContent();
                                showNotice(content);
                            }
                        }
                    }
                });
    }

    /**
     * Blank content shows nothing. Otherwise a single message is built and shown in the notice bar
     * starting at index 0.
     */
    private void showNotice(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Sets clickClose to 0 on the message strategy.
        MessageStrategy messageStrategy = new MessageStrategy();
        messageStrategy.setClickClose(0);
        noticeBar.setOnMarqueeListener(new NotificationBar.MarqueeListener() {
            @Override
            public void onItemClick(Object item, int index) {
                // Clicking the notice opens the account centre web page with a fixed source
                // parameter.
                String url = String.format("/hqzx/market/pro-account-center.html?source=%s", "Notice_PRO-IPO2_CN");
                CommonWebViewActivity.start(NewStockCenterActivity.this, "", UrlConfig.buildApiUrl(url));
            }

            @Override
            public void onItemShow(Object item, int index) {
                // Defers to the interface's default onItemShow.
                NotificationBar.MarqueeListener.super.onItemShow(item, index);
            }
        });
        List<MessageResponse.ResponseMessage> list = new ArrayList<>();
        MessageResponse.ResponseMessage responseMessage = new MessageResponse.ResponseMessage();
        responseMessage.setContent(content);
        responseMessage.setMessageStrategy(messageStrategy);
        list.add(responseMessage);
        noticeBar.setMessages(list, 0);
    }

    /**
     * Events on the bus show or hide the tag on the waiting-list tab.
     */
    private void onLoadEvent(GreyStatusEvent event) throws Throwable {
        // 根据广播设置红点
        showBookingArrow(event.getHasGrey());
    }

    /**
     * Errors from the event and ranking streams are only logged.
     */
    private void onEventError(Throwable throwable) throws Throwable {
        AppLog.exception(logTag, throwable);
    }

    /**
     * 调整横幅的高度，4:1
     */
    private void adjustBannerHeight() {
        // The height is (screen height − 36dp) / 4. For example, with a 2400px screen and 36dp =
        // 108px, the banner is 2292/4 = 573px. The banner's parent must use
        // LinearLayout.LayoutParams for this cast to succeed.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.height = (UIUtil.getScreenHeight(NewStockCenterActivity.this)
                - UIUtil.dpToPx(36)) / 4;

        banner.setLayoutParams(layoutParams);
    }

    /** 首日涨幅 - 切换AutoScroll */
    protected Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With one row or none the chain stops. Otherwise the runnable advances one row and
            // reposts itself every autoScrollIntervalMs, so only one copy is ever pending. onPause
            // removes it.
            if (firstDayRocLayoutManager.getItemCount() <= 1) {
                return;
            }
            autoScrollNext();
            SingleManager.getHandlerTools().postDelayed(this, autoScrollIntervalMs);
        }
    };

    /** 首日涨幅 - 开始切换下一个 */
    private void autoScrollNext() {
        // 获取当前第一个可见视图的位置
        final int position = firstDayRocLayoutManager.findFirstVisibleItemPosition();
        // 自动滚动到下一条
        // 判读是否到最后一条啦
        boolean end = position == firstDayRocLayoutManager.getItemCount() - 2;
        // end becomes true when the first visible row is the one before the repeated first quote.
        // For example, with 6 rows the end step starts at position 4. Each step animates from 0 to
        // paddingPx over autoScrollDurationMs.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, paddingPx);
        valueAnimator.addUpdateListener(val -> applyAnimatedScroll(position, end, val));
        valueAnimator.setDuration(autoScrollDurationMs);
        valueAnimator.start();
    }

    /**
     * Keeps its own fragment list, which the activity also reads through getItem to reach the
     * visible fragment.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
            initFragments();
        }

        /**
         * The base order is send table, subscribe, waiting list and listed.
         */
        private void initFragments() {
            fragments.add(new SendTableFragment());
            fragments.add(new SubscribeFragment());
            fragments.add(new WaitingListFragment());
            fragments.add(new ListedFragment());
        }

        /**
         * Inserting at 1 moves the later fragments right. The caller must then call
         * notifyDataSetChanged and keep the titles in step.
         */
        public void addBookingFragment() {
            fragments.add(1, new IPOBookingFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The ID comes from the fragment object, not its position, so FragmentPagerAdapter
            // keeps each existing fragment under the same tag after the booking insert moves it.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returns the current index of a fragment still in the list, or POSITION_NONE for one
            // that is not, which makes the pager drop that page.
            if (fragments.contains(object)) {
                return fragments.indexOf(object);
            }
            return POSITION_NONE;
        }
    }
}
