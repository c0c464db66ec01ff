/*
 * Two-tab portrait panel under a stock quote: tab 0 shows the base class's tick list, and tab 1
 * shows deal statistics as a pie-chart header row followed by one row per price level. The
 * selected tab is stored under key_tick_deal and restored in init and in restartWatchIfDisposed,
 * which decides which of the two refresh layouts is visible. loadTicks cancels any watch, then
 * either loads ticks through the base class or calls requestDealStatics, whose stream results
 * reach updateData on the main thread and are rebuilt into dataList for adapter3. The needsRefresh
 * flag makes bindHeaderChart animate the pie once and then clears itself; a pull-down, a first
 * selection of the statistics tab or a restore sets it.
 */
package com.fentalor.stock.module.quote.stockquote.port;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.module.quote.stockquote.adapter.TickPortaitAdapter;
import com.fentalor.stock.module.quote.stockquote.adapter.TickTradeAdapter;
import com.fentalor.stock.module.quote.stockquote.tickanddeal.TickDealActivity;
import com.fentalor.stock.module.quote.stockquote.views.AppbarRecyclerView;
import com.fentalor.stock.module.quote.stockquote.views.BaseStockChartView;
import com.fentalor.stock.module.quote.stockquote.views.BaseTickLayout;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.yx.basic.common.SingleManager;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.data.DealStaticsData;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.stream.DealStaticsStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 成交/成交统计 标签页布局。
 */
public class TickDealPortLayout extends BaseTickLayout implements LifecycleObserver {
    /**
     * Statistics-tab list and refresh layout, the counterparts of the base class's recyclerView
     * and refreshLayout that tab 0 uses.
     */
    private AppbarRecyclerView recyclerView2;
    private SmartRefreshLayout refreshLayout2;
    /**
     * Row layout for price rows, chosen in init from the user's color mode.
     */
    private int itemLayoutId;
    private SlimAdapter adapter3;
    private CommonTabLayout tabLayout;
    /**
     * Current statistics subscription. It is disposed before each new request and in cancelWatch,
     * so at most one watcher writes dataList.
     */
    private Disposable dealDisposable;
    /**
     * Rows for adapter3: index 0 is a DealStatics header, and the rest are PriceData rows in the
     * order the stream delivered them.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Largest row volume in the last non-empty priceData; each bar's weight is its volume divided
     * by this value.
     */
    private long maxVolume;
    /**
     * When true, the next bind of a header with volume animates the pie and clears the flag.
     */
    private boolean needsRefresh;
    public TickDealPortLayout(Context context) {
        super(context);
    }
    /**
     * 打开tick 成交记录/成交统计页面
     */
    private void openTickDeal(View view) {
        // A null pageIndex counts as page 0 when the session type for the detail page is resolved.
        TickDealActivity.launch(getContext(), stock, 1, greyType, resolveSessionType(pageIndex == null ? 0 : pageIndex));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tick_deal;
    }

    /**
     * 显示表格
     */
    private void bindPriceItem(DealStaticsData.PriceData item, SlimViewHolder viewHolder) {
        viewHolder.setText(R.id.tv_price, NumberFormatUtils.formatPrice(item.priceBase, item.tradePrice));
        // Price color follows the sign of tradePrice minus prevClose.
        viewHolder.setTextColor(R.id.tv_price, CommonUtils.getChangeColor(item.tradePrice - prevClose));
        viewHolder.setText(R.id.tv_volume, QuoteFormatter.formatVolume(item.volume));
        viewHolder.setText(R.id.tv_proportion, String.format("%s%%", NumberFormatUtils.formatDecimal(2, item.rate)));

        ProgressBar progressBar = (ProgressBar) viewHolder.findViewById(R.id.progress_bar);
        // The bar's max is the row volume, its primary progress is the bid size and its secondary
        // progress is bid plus ask. With volume 500, bidSize 200 and askSize 150, the bar fills to
        // 200, then to 350, and leaves 150 unfilled.
        progressBar.setMax((int)item.volume);
        progressBar.setProgress((int) item.bidSize);
        progressBar.setSecondaryProgress((int)(item.bidSize + item.askSize));
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
        // Bar length is relative to the busiest price: volume 500 with maxVolume 2000 gives weight
        // 0.25. The float multiply stops the division from truncating to 0.
        param.weight = item.volume * 1.0f / maxVolume;
        progressBar.setLayoutParams(param);
    }

    /**
     * 显示饼状图
     */
    private void bindHeaderChart(DealStatics item, SlimViewHolder viewHolder) {
        viewHolder.setBackground(R.id.dot_buy, CommonUtils.getBuyDotBackground())
                .setBackground(R.id.dot_sell, CommonUtils.getSellDotBackground());
        PieChart chart = (PieChart) viewHolder.findViewById(R.id.pie_chart);
        chart.setUsePercentValues(false);                       // 是否使用百分比显示
        chart.getDescription().setEnabled(false);                       // 不显示默认描述
        chart.getLegend().setEnabled(false);                             // 隐藏图例
        chart.setDrawHoleEnabled(false);                        // 不显示空心
        chart.setDrawCenterText(false);                         // 中心无文字显示
        chart.setRotationEnabled(false);                        // 不允许旋转
        chart.setHighlightPerTapEnabled(false);                 // 点击选择不会突出显示
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // With no volume, a single flat slice of 100 is drawn, and the amount and proportion texts
        // keep whatever they last showed.
        if (item.tradeVolume() == 0) {
            entries.add(new PieEntry(100));
            colors.add(ResourceUtils.getColor(R.color.flat));
        } else {
            entries.add(new PieEntry(item.bidCount()));
            entries.add(new PieEntry(item.askCount()));
            entries.add(new PieEntry(item.bothCount()));
            colors.add(CommonUtils.getBuyColor());
            colors.add(CommonUtils.getSellColor());
            colors.add(ResourceUtils.getColor(R.color.flat));
            viewHolder.setText(R.id.tv_buy_amount, ResourceUtils.getFormattedString(R.string.unit_amount, QuoteFormatter.formatAmount(item.bidCount())));
            viewHolder.setText(R.id.tv_sell_amount, ResourceUtils.getFormattedString(R.string.unit_amount, QuoteFormatter.formatAmount(item.askCount())));
            viewHolder.setText(R.id.tv_neutral_amount, ResourceUtils.getFormattedString(R.string.unit_amount, QuoteFormatter.formatAmount(item.bothCount())));
            // Proportions are rounded to 2 decimals, and neutral is 100 minus the other two, so
            // the three texts add up to 100. Bid 3000, ask 5000 and total 10000 give 30.00%,
            // 50.00% and 20.00%.
            double bidProportion = NumberFormatUtils.round(item.bidCount() * 100.0 / item.tradeVolume(), 2);
            double askProportion = NumberFormatUtils.round(item.askCount() * 100.0 / item.tradeVolume(), 2);
            viewHolder.setText(R.id.tv_buy_prop, String.format("%s%%", NumberFormatUtils.formatDecimal(2, bidProportion)));
            viewHolder.setText(R.id.tv_sell_prop, String.format("%s%%", NumberFormatUtils.formatDecimal(2, askProportion)));
            viewHolder.setText(R.id.tv_neutral_prop, String.format("%s%%", NumberFormatUtils.formatDecimal(2, 100 - bidProportion - askProportion)));
            // Tagging tabLayout records that the animation has run, so later selections of the
            // statistics tab in onTabSelect no longer request it.
            if (needsRefresh) {
                tabLayout.setTag(true);
                chart.animateXY(600, 600);
                needsRefresh = false;
            }
        }
        // Colors are added in the same order as the entries, which pairs each slice with its buy,
        // sell or neutral color. Drawn values are off because the texts carry the numbers.
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setColors(colors);                   // 设置颜色
        pieDataSet.setDrawValues(false);
        PieData data = new PieData(pieDataSet);
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * A failed stream passes null, which keeps the rows already shown. refreshLayout2.finishRefresh() runs on
     * both success and error.
     */
    private void onStatics(DealStaticsStream stream) throws Throwable {
        if (stream.isSuccessed()) {
            updateData(stream.getDealStaticsData());
        } else {
            updateData(null);
        }
        refreshLayout2.finishRefresh();
    }

    /**
     * Errors take the same path as a failed stream in onStatics.
     */
    private void onStaticsError(Throwable throwable) throws Throwable {
        updateData(null);
        refreshLayout2.finishRefresh();
    }

    /**
     * 获取成交统计信息
     */
    private void requestDealStatics() {
        SecuID secuId = stock;
        // Without a stock or its id, nothing is requested and neither callback runs.
        if (secuId == null || TextUtils.isEmpty(secuId.getId())) { return; }
        DealStaticsStream stream;
        // Only US plain stocks send a type: sessions 0, 2 and 3 map to types 3, 1 and 2, and any
        // other session leaves 0.
        if (QuoteDisplayHelper.isUsPlainStock(stock)) {
            int type = 0;
            switch (resolveSessionType(pageIndex == null ? 0 : pageIndex)) {
                case 0:
                    type = 3;
                    break;
                case 2:
                    type = 1;
                    break;
                case 3:
                    type = 2;
                    break;
            }
            stream = QuoteManager.buildDealStaticsStream(stock.getMarket(), stock.getCode(), type, greyType);
        } else {
            stream = QuoteManager.buildDealStaticsStream(stock.getMarket(), stock.getCode(), greyType);
        }

        // The previous subscription is disposed first, so an older stream cannot overwrite the
        // rows for the new stock or session.
        if (dealDisposable != null && !dealDisposable.isDisposed()) {
            dealDisposable.dispose();
        }
        // Only emissions where isDataSource holds get through. They are delivered on the main
        // thread because the callbacks touch views.
        dealDisposable = QuoteModelHelper.getQuoteManager().beginWatchStream(stream, 30)
                .filter(DomainModelStream::isDataSource)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStatics, this::onStaticsError);
    }

    private ArrayList<CustomTabEntity> getTabEntity() {
        ArrayList<CustomTabEntity>  tabEntities = new ArrayList<>();
        // The trade tab title depends on whether the stock is an HS stock; a null stock gets the
        // general title.
        int tradeStrId = stock != null && stock.isHSStock() ? R.string.transaction_turnover_hs : R.string.transaction_turnover;
        tabEntities.add(new BaseStockChartView.TabEntity(ResourceUtils.getString(tradeStrId)));
        tabEntities.add(new BaseStockChartView.TabEntity(ResourceUtils.getString(R.string.deal_statics)));
        return tabEntities;
    }

    private void updateData(DealStaticsData data) {
        if (data == null) {
            // On failure with nothing shown yet, a zero header is inserted so the statistics tab
            // still shows a flat pie; otherwise the existing rows are kept.
            if (dataList.isEmpty()) {
                dataList.add(new DealStatics(0, 0, 0, 0));
                adapter3.updateData(dataList);
            }
            // Cleared so the next successful data does not animate the pie.
            needsRefresh = false;
        } else {
            dataList.clear();
            dataList.add(new DealStatics(data.totalBidCount, data.totalAskCount, data.totalBothCount, data.totalTradeVol));
            // Collections.max throws on an empty collection, so it runs only when priceData has rows.
            // maxVolume is the denominator for the bar weights.
            if (!data.priceData.isEmpty()) {
                DealStaticsData.PriceData maxData = Collections.max(data.priceData, (o1, o2) -> Long.compare(o1.volume, o2.volume));
                // When priceData is empty, maxVolume keeps its previous value.
                maxVolume = maxData.volume;
            }
            dataList.addAll(data.priceData);
            adapter3.updateData(dataList);
        }
    }

    private void setTabTextSize(int position) {
        // The selected tab title gets size 10.5 and every other title gets 10.
        for(int i=0; i < tabLayout.getTabCount(); i++) {
            if (i != position) {
                tabLayout.getTitleView(i).setTextSize(10);
            }
        }
        tabLayout.getTitleView(position).setTextSize(10.5f);
    }

    @Override
    public void cancelWatch() {
        super.cancelWatch();
        // Also stops the statistics stream, which the base class does not handle.
        if (dealDisposable != null && !dealDisposable.isDisposed()) {
            dealDisposable.dispose();
        }
    }

    @Override
    public void restartWatchIfDisposed() {
        super.restartWatchIfDisposed();
        // Reapplies the saved tab, so visibility and the selected tab match the setting once
        // watching resumes.
        restoreTabState();
    }

    @Override
    public void setStock(Stock stock) {
        super.setStock(stock);
        // Paging state is reset so that ticks for the new stock start from scratch.
        pageIndex = null;
        seq = 0;
        from = 0;
        adapter.clearTicks();
        // Only HS stocks rebuild the tab titles, because only their trade title differs.
        if (stock.isHSStock()) {
            tabLayout.setTabData(getTabEntity());
        }
    }

    @Override
    protected TickTradeAdapter createAdapter(Context context) {
        return new TickPortaitAdapter(context);
    }

    @Override
    public void loadTicks(int count) {
        // Cancelling first means switching tabs or reloading never leaves the other tab's watch
        // running.
        cancelWatch();
        if (tabLayout.getCurrentTab() == 0 ) {
            // 成交
            super.loadTicks(count);
        } else {
            // 统计
            requestDealStatics();
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Color mode 2 selects item_deal_g_r, and any other mode selects item_deal_r_g.
        itemLayoutId = SingleManager.getUserInfo().getColorMode() == 2 ? R.layout.item_deal_g_r : R.layout.item_deal_r_g;
        adapter.setShowDirection(true);
        // 初始化 成交统计表格
        refreshLayout2 = (SmartRefreshLayout) findViewById(R.id.deal_refresh_layout);
        com.scwang.smartrefresh.layout.header.ClassicsHeader refreshHeader = new com.scwang.smartrefresh.layout.header.ClassicsHeader(context);
        refreshHeader.setDrawableMarginRight(8);
        refreshHeader.setDrawableProgressSize(12);
        refreshHeader.setTextSizeTitle(10);
        refreshLayout2.setRefreshHeader(refreshHeader);
        refreshLayout2.setHeaderHeight(15);
        refreshLayout2.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down on the statistics list also signals the shared refresh callback,
                // then requests fresh statistics with the animation enabled.
                if (recyclerView.getRefreshCallback() != null) {
                    recyclerView.getRefreshCallback().onRefresh(true);
                }
                needsRefresh = true;
                requestDealStatics();
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // A cancelled pull-down also notifies the callback, the same as a completed
                // refresh.
                if (newState == RefreshState.PullDownCanceled && recyclerView.getRefreshCallback() != null) {
                    recyclerView.getRefreshCallback().onRefresh(true);
                }
            }
        });
        recyclerView2 = (AppbarRecyclerView) findViewById(R.id.deal_recycler_view);
        recyclerView2.setOnClickListener(this::openTickDeal);
        openTickDealOnTap(recyclerView2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(context));
        // Rows are bound by class: PriceData rows use itemLayoutId and the DealStatics header uses
        // layout_deal_header, which lets dataList mix both kinds.
        adapter3 = SlimAdapter.create()
                .register(itemLayoutId, DealStaticsData.PriceData.class, (item, viewHolder) -> bindPriceItem(item, viewHolder))
                .register(R.layout.layout_deal_header, DealStatics.class, (item, viewHolder) -> bindHeaderChart(item, viewHolder))
                .attachTo(recyclerView2);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabData(getTabEntity());
        // Runs only after tabLayout and refreshLayout2 are set, because it touches both of them as
        // well as the base refreshLayout.
        restoreTabState();
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setTabTextSize(position);
                // The selection is persisted so that restoreTabState reopens the same tab.
                SettingsCache.getSettings().putInt("key_tick_deal", position);
                if (position == 0) {
                    refreshLayout.setVisibility(VISIBLE);
                    refreshLayout2.setVisibility(GONE);
                } else {
                    // A null tag means the pie has not animated yet in this view, so the first
                    // visit requests the animation.
                    if (tabLayout.getTag() == null) {
                        needsRefresh = true;
                    }
                    refreshLayout2.setVisibility(VISIBLE);
                    refreshLayout.setVisibility(GONE);
                }
                getTickData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 恢复上次选中的标签页
     */
    public void restoreTabState() {
        // Any stored value other than 0 shows the statistics tab and requests a pie animation.
        int pos = SettingsCache.getSettings().getInt("key_tick_deal", 0);
        if (pos == 0) {
            refreshLayout.setVisibility(VISIBLE);
            refreshLayout2.setVisibility(GONE);
        } else {
            needsRefresh = true;
            refreshLayout2.setVisibility(VISIBLE);
            refreshLayout.setVisibility(GONE);
        }
        tabLayout.setCurrentTab(pos);
        setTabTextSize(pos);
    }

    @Override
    public void setRefreshCallback(AppbarRecyclerView.RefreshCallback refreshCallback) {
        super.setRefreshCallback(refreshCallback);
        // Both lists share the callback, so a pull-down on either tab reaches it.
        recyclerView2.setRefreshCallback(refreshCallback);
    }

    /**
     * 成交统计汇总数据
     */
    private class DealStatics {
        /**
         * Header-row totals; updateData passes zeros as a placeholder when no statistics have
         * arrived.
         */
        private long bidCount;
        private long askCount;
        private long bothCount;
        private long tradeVolume;

        protected DealStatics(long bidCount, long askCount, long bothCount, long tradeVolume) {
            this.bidCount = bidCount;
            this.askCount = askCount;
            this.bothCount = bothCount;
            this.tradeVolume = tradeVolume;
        }

        public long askCount() {
            return askCount;
        }

        public long bidCount() {
            return bidCount;
        }

        public long bothCount() {
            return bothCount;
        }

        public long tradeVolume() {
            return tradeVolume;
        }
    }
}
