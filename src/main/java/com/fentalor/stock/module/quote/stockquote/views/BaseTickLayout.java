/*
 * Shows a stock's trade-by-trade ticks in a pull-to-refresh list and keeps the list live from a
 * quote stream. init inflates the subclass layout and wires up the list, the adapter and the
 * refresh header. setStock supplies the stock and setFiveStall decides whether ticks are enabled;
 * loadTicks does nothing without a stock or with ticks disabled, and setFiveStall reads the stock.
 * loadTicks works out a user level, disposes any earlier subscription, and watches either a pro
 * stream for plain US stocks or an ordinary tick stream. Request replies fill or extend the
 * adapter, while pushes are batched and appended. The seq, from and session fields form a paging
 * cursor: session or page changes reset it to zero, and pull-to-refresh moves it forward.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.module.quote.stockquote.adapter.TickTradeAdapter;
import com.fentalor.stock.module.quote.stockquote.land.StallAndTickLandLayout;
import com.fentalor.stock.module.quote.stockquote.tickanddeal.TickDealActivity;
import com.fentalor.stock.views.ChangeAnimLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.yx.basic.common.SingleManager;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.conduct.http.api.request.TickProRequest;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.constant.GreyType;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.TickData;
import com.yx.quote.domainmodel.stream.TickProStream;
import com.yx.quote.domainmodel.stream.TickStream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply the layout through getLayoutId, which must contain refresh_layout,
 * tick_recycler_view and animation_layout, and they may override createAdapter.
 */
public abstract class BaseTickLayout extends LinearLayout implements ChartListener {

    /**
     * Set by setFiveStall from the quote type and the user's rights; showIfEnabled and
     * isTickEnabled read it, and loadTicks stops early while it is false.
     */
    protected boolean enabled = true;

    private static final String TAG = StallAndTickLandLayout.class.getSimpleName();

    protected @GreyType
    int greyType = 1;
    protected TickTradeAdapter adapter;
    protected Stock stock;
    protected double prevClose;

    private LinearLayoutManager layoutManager;
    /**
     * An explicitly chosen session; while null, resolveSessionType derives the session from
     * settings and the stock's status instead.
     */
    protected Integer quoteSession = null;
    /**
     * Reflection handles found once and reused by shiftAnchorPosition.
     */
    private Field pendingSavedStateField;
    private Field anchorPositionField;
    private boolean prePost;


    ChangeAnimLayout animLayout;
    /**
     * When set, pull-to-refresh takes seq, from and session from this instead of from the oldest
     * tick in the adapter.
     */
    protected TickProRequest.PageContextBean pageContext;
    /**
     * Paging cursor passed to the stream builders; seq 0 means a fresh first page, which the
     * request handlers treat as "replace the list".
     */
    protected long seq = 0;
    protected long from = 0;
    /**
     * Type value for the pro stream; null is sent as 0.
     */
    protected Integer session;
    /**
     * Null means no page has been chosen yet; callers fall back to 0.
     */
    @Nullable
    protected Integer pageIndex;

    protected AppbarRecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    /** The last pushed ticks and the time of the newest; the stall layouts clear them with the stock. */
    protected List<TickData> tickCache;
    protected long lastTickTime;

    public BaseTickLayout(Context context) {
        this(context, null);
    }

    protected Disposable streamDisposable;

    public BaseTickLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public BaseTickLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void stopAnimation() {
        if (animLayout != null) {
            animLayout.stopAnimation();
        }
    }

    /**
     * 盘前盘后是否启用TickTrade
     */
    public void setPrePost(boolean prePost) {
        this.prePost = prePost;
    }

    /**
     * 切换时段重置缓存的参数；
     * 切换时段主动加载数据
     *
     * @param session
     */
    public void setQuoteSession(int session) {
        // Re-selecting the same session does nothing; a new one clears the cursor and the list
        // before reloading, so old ticks never mix with the new session's.
        if (null == this.quoteSession || this.quoteSession != session) {
            this.quoteSession = session;
            seq = 0;
            from = 0;
            this.session = null;
            adapter.clearTicks();
            getTickData();
        }
    }

    public void setRefreshCallback(AppbarRecyclerView.RefreshCallback callback) {
        recyclerView.setRefreshCallback(callback);
    }

    public void cancelWatch() {
        // Only disposes a live subscription, so calling this twice or before any load does
        // nothing.
        if (streamDisposable != null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
        }
    }

    public void restartWatchIfDisposed() {
        // Reloads only when a stream was started and later disposed; if no stream was ever started
        // the field is null and nothing happens.
        if (streamDisposable != null && streamDisposable.isDisposed()) {
            getTickData();
        }
    }

    public void clearPageIndex() {

        this.pageIndex = null;
    }

    public boolean showIfEnabled() {
        if (enabled) {
            this.setVisibility(VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The adapter is handed the market string, not the stock code.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
        adapter.setStockCode(stock.getMarket());
    }

    /**
     * First match wins: an explicit quoteSession, then the full-session setting (0), then US
     * status checks giving 2, 3 or 1; anything else is 0. For example, with no quoteSession, the
     * setting off and only isUsStatusCode32 true, the result is 3.
     */
    protected int resolveSessionType(int pageIndex) {
        int session = 0;
        if (null != this.quoteSession) {
            session = this.quoteSession;
        } else if (SettingsCache.getSettings().getBoolean("key_chat_ts_full")) {
            session = 0;
        } else if (QuoteDisplayHelper.isUsStatusCode31(stock, pageIndex)) {
            session = 2;
        } else if (QuoteDisplayHelper.isUsStatusCode32(stock, pageIndex)) {
            session = 3;
        } else if (QuoteDisplayHelper.isUsStatus2to6(stock, pageIndex)) {
            session = 1;
        }

        return session;
    }

    protected TickTradeAdapter createAdapter(Context context) {
        return new TickTradeAdapter(context);
    }

    /**
     * 加载逐笔成交
     *
     * @param pageIndex 时段索引
     */
    public void loadTicks(int pageIndex) {

        // Stored before the checks below, so a later getTickData or refresh reuses this page even
        // when this call loads nothing.
        this.pageIndex = pageIndex;
        if (!isTickEnabled()) {
            return;
        }
        if (stock == null || TextUtils.isEmpty(stock.getId())) {
            return;
        }
        // Grey-market stocks get a fixed level of 3 for HK and 2 otherwise; low ADRs get 0; other
        // stocks use the user's level for the market, with HK level 1 lowered to 0.
        int userLevel;
        if (stock.isGrey_flag()) {
            if (stock.isHKStock()) {
                userLevel = 3;
            } else {
                userLevel = 2;
            }
        } else if (!stock.isLowAdr()) {
            userLevel = SingleManager.getUserInfo().getCurrentUserLevel(stock.getMarket());
            if (stock.isHKStock() && userLevel == 1) {
                userLevel = 0;
            }
        } else {
            userLevel = 0;
        }

        // Non-HK stocks need a level above 1, while HK stocks continue even at level 0.
        if (!stock.isHKStock() && userLevel <= 1) {
            return;
        }
        // Disposes the previous subscription so that only one stream feeds the adapter at a time.
        cancelWatch();

        // Plain US stocks use the pro stream unless pre/post ticks are turned on; both builders
        // request pages of 50 starting at the current seq and from.
        if (!prePost && QuoteDisplayHelper.isUsPlainStock(stock)) {
            int session = resolveSessionType(pageIndex);
            int type = this.session == null ? 0 : this.session;
            TickProStream tickProStream = QuoteManager.buildTickProStream(stock, type, session, seq, from, 50, userLevel);
            watchProStream(tickProStream);
        } else {
            // Without pre/post mode the ordinary stream always asks for page 0, whatever pageIndex
            // was passed.
            int tmpPageIndex = prePost ? pageIndex : 0;
            TickStream tickStream;
            // Grey-market stocks are addressed through a StockID that carries the current
            // greyType.
            if (stock.isGrey_flag()) {
                tickStream = QuoteManager.buildTickStream(new StockID(stock, greyType), tmpPageIndex, seq, from,
                        50, userLevel);
            } else {
                tickStream = QuoteManager.buildTickStream(stock, tmpPageIndex, seq, from, 50, userLevel);
            }
            if (userLevel == 1) {
                tickStream.setSubscribeEnable(false);
            }
            watchStream(tickStream);
        }
    }


    public void hide() {
        setVisibility(GONE);
    }

    protected abstract int getLayoutId();

    public String getMarket() {
        if (stock != null) {
            return stock.getMarket();
        }
        // Returns an empty string rather than null before a stock is set.
        return "";
    }

    public void getTickData() {
        loadTicks(pageIndex == null ? 0 : pageIndex);
    }

    /**
     * 初始化
     */
    protected void init(Context context) {
        // Inflated with attachToRoot true, so the findViewById calls below search the subclass
        // layout's children.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        refreshLayout = findViewById(R.id.refresh_layout);
        ClassicsHeader refreshHeader = new ClassicsHeader(context);
        refreshHeader.setDrawableMarginRight(8.0F);
        refreshHeader.setTextSizeTitle(10.0F);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setHeaderHeight(25.0F);
        // Both callbacks notify the list's refresh callback with true, one when a refresh starts
        // and one when a pull is cancelled.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (recyclerView.getRefreshCallback() != null) {
                    recyclerView.getRefreshCallback().onRefresh(true);
                }
                // Moves the cursor to where loading should continue; because seq is then usually
                // above 0, the request reply is added with addTicks instead of replacing the list.
                if (pageContext != null) {
                    // 使用页面上下文里的内容
                    seq = pageContext.getSeq();
                    from = pageContext.getFrom();
                    session = pageContext.getSession();
                } else if (!adapter.getTicks().isEmpty()) {
                    // 从adapter中获取内容；
                    seq = ((TickData) adapter.getTicks().get(0)).getSeqId();
                    from = ((TickData) adapter.getTicks().get(0)).getTime();
                }
                // If there is neither a page context nor any tick, the cursor keeps its old values
                // and the same page is loaded again.
                loadTicks(pageIndex == null ? 0 : pageIndex);
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                if (newState == RefreshState.PullDownCanceled) {
                    if (recyclerView.getRefreshCallback() != null) {
                        recyclerView.getRefreshCallback().onRefresh(true);
                    }
                }
            }
        });
        recyclerView = (AppbarRecyclerView) findViewById(R.id.tick_recycler_view);
        layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);

        // Change animations are turned off, so frequent pushed inserts redraw without item
        // animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();

        //复用view
        recycledViewPool.setMaxRecycledViews(0, 30);
        adapter = createAdapter(context);
        recyclerView.setAdapter(adapter);

        // A click listener alone misses taps that land on rows; openTickDealOnTap covers those.
        recyclerView.setOnClickListener(v -> {
            openTickDeal(v);
        });
        openTickDealOnTap(recyclerView);

        /// 动画控制；
        animLayout = findViewById(R.id.animation_layout);

    }

    public void updatePageIndex(int pageIndex) {

        // Same rule as setQuoteSession: only a different page resets the cursor and reloads, and
        // the adapter is told the new session type first.
        if (this.pageIndex == null || this.pageIndex != pageIndex) {
            this.pageIndex = pageIndex;
            seq = 0;
            from = 0;
            this.session = null;
            adapter.setSessionType(pageIndex);
            loadTicks(pageIndex);
        }
    }

    public boolean isTickEnabled() {
        return enabled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops stream updates once the view leaves the window; restartWatchIfDisposed can
        // resubscribe later.
        if (streamDisposable != null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
        }
    }

    /**
     * Needs setStock to have been called, because the level check below reads this.stock rather
     * than the quote's stock.
     */
    public void setFiveStall(QuoteInfo info) {
        if (info == null || info.getStock() == null || info.getQuote_data() == null
                || info.getQuote_data().getSecu_data() == null) {
            return;
        }

        // Previous close and last price are passed to the adapter along with the price precision.
        prevClose = info.getQuote_data().getPclose();
        adapter.setPrices(prevClose, info.getQuote_data().getNow());
        adapter.setPrecision(info.getPrice_base());

        // Suspended quotes and types 6 and 9 are disabled; types 0 and 1, 2, 4 and 5 are enabled;
        // any other type, such as 3 or 7, is disabled.
        if (QuoteFormatter.isSuspendedQuote(info)) {
            enabled = false;
        } else if (info.getStock().getType1() == 6
                || info.getStock().getType1() == 9) {
            enabled = false;
        } else if (info.getStock().getType1() == 2) {
            enabled = true;
        } else if (info.getStock().getType1() <= 1) {
            enabled = true;
        } else if (info.getStock().getType1() == 5) {
            enabled = true;
        } else if (info.getStock().getType1() == 4) {
            enabled = true;
        } else {
            enabled = false;
        }

        if (enabled) {
            int userLevel = 0;
            if (!stock.isLowAdr()) {
                userLevel = SingleManager.getUserInfo().getCurrentUserLevel(stock.getMarket());
            }
            // Because && binds tighter than ||, ticks are disabled when the user is not both
            // logged in and opened on a non-HS stock, when the level is 1 or below on a non-grey
            // stock, or when the level is 6.
            if (!(SingleManager.getUserInfo().isLogin() && SingleManager.getUserInfo().isOpened()) && (!info.getStock().isHSStock())
                    || (userLevel <= 1 && !info.getStock().isGrey_flag())
                    || userLevel == 6) {
                enabled = false;
            }
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // This runs after the check above and turns ticks back on for HK stocks at level 1 or
            // below in portrait, even when that check disabled them.
            if (userLevel <= 1 && stock.isHKStock() && portrait) {
                enabled = true;
            }
        }

        // Hides the view, and a FrameLayout parent if there is one; nothing here makes them
        // visible again, which is left to showIfEnabled.
        if (!enabled) {
            if (getParent() != null && getParent() instanceof FrameLayout) {
                ((ViewGroup) getParent()).setVisibility(GONE);
            }
            this.setVisibility(GONE);
        }
    }

    public void setGreyType(int greyType) {
        this.greyType = greyType;
    }


    /** A list's own click listener gets no touches on its rows, so a tap on the list opens the tick screen too. */
    protected void openTickDealOnTap(RecyclerView list) {
        // The detector only watches events; onInterceptTouchEvent returns false, so scrolling and
        // row handling go on as normal.
        list.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private final GestureDetector detector = new GestureDetector(list.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    openTickDeal(list);
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    /**
     * 点击打开逐笔明细界面
     *
     * @param view 点击的控件
     */
    private void openTickDeal(View view) {

        // Opens the tick screen only for users whose level in this market is at least 2, passing
        // the current page and the session resolved for it.
        if (SingleManager.getUserInfo().getCurrentUserLevel(stock.getMarket()) >= 2) {
            TickDealActivity.launch(getContext(), stock,
                    0, greyType, pageIndex == null ? 0 : pageIndex, resolveSessionType(pageIndex == null ? 0 : pageIndex));
        }
    }

    private void watchStream(TickStream stream) {
        // Subscribe acknowledgements are logged and dropped; data messages go to handleTickStream
        // on the main thread, and only non-empty pushes pass it. Their ticks are flattened on an
        // io thread and gathered in 16 ms windows, so a burst of pushes reaches onPush as one
        // list.
        streamDisposable = QuoteModelHelper.getQuoteManager()
                .beginWatchStream(stream)
                //流消息过滤和初步解析
                .filter(baseStream -> {
                    if (baseStream.isSubscribeSource()) {
                        AppLog.verbose(TAG, "TickStream subscribe response");
                    }
                    return baseStream.isDataSource();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(baseStream -> handleTickStream(baseStream))
                .observeOn(Schedulers.io())
                .flatMap(baseStream -> Observable.fromIterable(baseStream.getDatas()))
                .buffer(16L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPush, this::onPushError);
    }

    /**
     * Errors and request replies stop the refresh spinner and are consumed here by returning
     * false; only push messages that carry ticks are let through.
     */
    private boolean handleTickStream(TickStream stream) throws Throwable {
        if (stream.getError() != null) {
            AppLog.verbose(TAG, "receive TickStream error:"
                    + stream.getError().toString());
            refreshLayout.finishRefresh();
            return false;
        }
        if (stream.isRequestSource()) {
            AppLog.verbose(TAG, "receive request TickStream");
            refreshLayout.finishRefresh();
            List<TickData> datas = stream.getDatas();
            if (datas != null) {
                // 刷新之后在原位置上插入数据；
                if (seq > 0) {
                    adapter.addTicks(datas);
                } else {
                    adapter.setItems(datas);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
            return false;
        }
        return stream.isPushSource() && CollectionUtils.isNotEmpty(stream.getDatas());
    }

    /**
     * buffer emits a list every 16 ms even when no tick arrived, so empty lists are skipped here.
     */
    private void onPush(List<TickData> datas) throws Throwable {
        refreshLayout.finishRefresh();
        AppLog.verbose(TAG, "receive push TickStream");
        if (CollectionUtils.isNotEmpty(datas)) {
            tickCache = datas;
            // The last element of the batch is taken as the newest tick.
            lastTickTime = datas.get(datas.size() - 1).getTime();
            // Whether the list sat at its bottom, and its first visible row, are read before the
            // adapter changes, because the insert changes both.
            boolean isBottom = !recyclerView.canScrollVertically(1);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            AppLog.debug(TAG, "isBottom=" + isBottom
                    + ";firstVisibleItemPosition=" + firstVisibleItemPosition);
            adapter.addTicksWithCount(datas, postion -> {
                // Only a list that was already at its bottom is moved, either by shifting the
                // saved anchor by the batch size or by scrolling; a user reading older rows stays
                // in place and the direction animation is left alone.
                if (isBottom) {
                    if (firstVisibleItemPosition > 0) {
                        shiftAnchorPosition(datas.size());
                    } else {
                        // 滚动到底部
                        recyclerView.scrollToPosition(adapter.getItemCount() + postion - 1);
                    }

                    animLayout.stopAnimation();
                    animLayout.updateDirection(adapter.getLastDirection());
                }
            });
        }
    }

    /**
     * Stream errors end the subscription; only a refresh spinner is stopped and the message is
     * logged, and reloading is left to restartWatchIfDisposed or another load.
     */
    private void onPushError(Throwable throwable) throws Throwable {
        refreshLayout.finishRefresh();
        AppLog.error(TAG, throwable.getMessage());
    }

    private void watchProStream(TickProStream stream) {
        // Same pipeline as watchStream, but fed by the pro stream and ending in onProPush and
        // onProError.
        streamDisposable = QuoteModelHelper.getQuoteManager()
                .beginWatchStream(stream)
                //流消息过滤和初步解析
                .filter(baseStream -> {
                    if (baseStream.isSubscribeSource()) {
                        AppLog.verbose(TAG, "TickStream subscribe response");
                    }
                    return baseStream.isDataSource();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(baseStream -> handleProStream(baseStream))
                .observeOn(Schedulers.io())
                .flatMap(baseStream -> Observable.fromIterable(baseStream.getDatas()))
                .buffer(16L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProPush, this::onProError);
    }

    /**
     * Same rules as handleTickStream, applied to pro stream messages.
     */
    private boolean handleProStream(TickProStream stream) throws Throwable {
        if (stream.getError() != null) {
            AppLog.verbose(TAG, "receive TickStream error:"
                    + stream.getError().toString());
            refreshLayout.finishRefresh();
            return false;
        }
        if (stream.isRequestSource()) {
            AppLog.verbose(TAG, "receive request TickStream");
            refreshLayout.finishRefresh();
            List<TickData> datas = stream.getDatas();
            if (datas != null) {
                // 刷新之后在原位置上插入数据；
                if (seq > 0) {
                    adapter.addTicks(datas);
                } else {
                    adapter.setItems(datas);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
            return false;
        }
        return stream.isPushSource() && CollectionUtils.isNotEmpty(stream.getDatas());
    }

    /**
     * Same steps as onPush: skip empty batches, record the newest tick, and keep the list at its
     * bottom if it was there.
     */
    private void onProPush(List<TickData> datas) throws Throwable {
        refreshLayout.finishRefresh();
        AppLog.verbose(TAG, "receive push TickStream");
        if (CollectionUtils.isNotEmpty(datas)) {
            tickCache = datas;
            lastTickTime = datas.get(datas.size() - 1).getTime();
            boolean isBottom = !recyclerView.canScrollVertically(1);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            AppLog.debug(TAG, "isBottom=" + isBottom
                    + ";firstVisibleItemPosition=" + firstVisibleItemPosition);
            adapter.addTicksWithCount(datas, postion -> {
                if (isBottom) {
                    if (firstVisibleItemPosition > 0) {
                        shiftAnchorPosition(datas.size());
                    } else {
                        // 滚动到底部
                        recyclerView.scrollToPosition(adapter.getItemCount() + postion - 1);
                    }

                    animLayout.stopAnimation();
                    animLayout.updateDirection(adapter.getLastDirection());
                }
            });
        }
    }

    private void onProError(Throwable throwable) throws Throwable {
        refreshLayout.finishRefresh();
        AppLog.error(TAG, throwable.getMessage());
    }


    /**
     * Moves the list's restore point down by delta rows so the same rows stay on screen after new
     * ticks are appended. It saves the layout manager's state, adds delta to the saved anchor
     * position through reflection, and stores that state as pending so the next layout pass
     * restores it. For example, an anchor of 10 with 5 new ticks becomes 15. If a field cannot be
     * found or set, the error is logged and scrolling is left unchanged.
     */
    private void shiftAnchorPosition(int delta) {
        try {
            LinearLayoutManager.SavedState saveState = (LinearLayoutManager.SavedState) layoutManager.onSaveInstanceState();
            // Field lookups are cached in the instance fields, so the reflection search runs only
            // on the first call.
            if (pendingSavedStateField == null) {
                pendingSavedStateField = layoutManager.getClass().getDeclaredField("mPendingSavedState");
                pendingSavedStateField.setAccessible(true);
            }
            if (anchorPositionField == null) {
                anchorPositionField = saveState.getClass().getDeclaredField("mAnchorPosition");
                anchorPositionField.setAccessible(true);
            }
            int oldPosition = anchorPositionField.getInt(saveState);
            AppLog.debug("逐笔", "oldPosition=${oldPosition}");
            AppLog.debug("逐笔", "deltaPosition=${deltaPosition}");
            anchorPositionField.set(saveState, oldPosition + delta);
            pendingSavedStateField.set(layoutManager, saveState);
        } catch (Exception e) {
            AppLog.exception(TAG, e);
        }
    }

    /**
     * A price paired with the seq id of its tick; both are set only in the constructor.
     */
    public static class PricePoint {
        private double price;
        private long seq;

        public PricePoint(double price, long seq) {
            this.price = price;
            this.seq = seq;
        }

        public double getPrice() {
            return price;
        }

        public long getSeq() {
            return seq;
        }
    }
}
