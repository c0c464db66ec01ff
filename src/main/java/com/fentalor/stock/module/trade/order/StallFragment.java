/*
 * Shows a stock's bid and ask levels as rows in a list. The rows are fed by quotes passed in
 * through updateQuote or setQuoteInfo, or, for qualifying US stocks, by an order-book stream the
 * fragment subscribes to itself. After setStock, `items` holds a StallHeader first, then one
 * TradeQuantityBean per level, or a single StallGuide when the user lacks the chosen US quote
 * grade. setStock and fillStallRows rebuild those rows from the cached `positionItems`, while
 * updateQuote usually copies fresh prices into the existing beans in place. Row binding reads
 * shared state such as gearMode, bestPriceMarked and the header label resources, and reports
 * prices and row-count changes to the hosting activity through OrderPageHost.
 */
package com.fentalor.stock.module.trade.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.DeepOrderItem;
import com.fentalor.stock.module.quote.stockquote.DeepOrderUtilsKt;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.module.quote.stockquote.adapter.DeepQuoteAdapter;
import com.fentalor.stock.module.quote.stockquote.views.DeepLayout;
import com.fentalor.stock.module.quote.stockquote.views.QuantityPopupWindow;
import com.fentalor.stock.module.quote.view.stockdetail.BrokerView;
import com.fentalor.stock.module.trade.bean.StallGuide;
import com.fentalor.stock.module.trade.bean.StallHeader;
import com.fentalor.stock.module.trade.bean.TradeQuantityBean;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.ChangeAnimLayout;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Description: Bid&Ask price
 */
public class StallFragment extends BaseFragment {
    /**
     * Number of level rows shown below the header. setStock sets it from saved settings and the
     * market, the grey-stock cap limits it to 5, and the gear popup changes it.
     */
    private int stallCount;
    private StateLayout stateLayout;
    private SlimAdapter adapter;
    /**
     * Adapter's backing list. Index 0 is the StallHeader and level n sits at index n, which is
     * also the holder position that bindStallItem reads.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Beans built from the latest position list by updatePositionItems. fillStallRows copies from
     * here, so a row-count change keeps showing current data.
     */
    private final List<Object> positionItems = new ArrayList<>();
    /**
     * Last volume seen per key such as "2-buy" or "3-sell", so computeVolumeDelta can report the
     * change since the previous bind of that row side.
     */
    private final HashMap<String, Long> lastValues = new HashMap<>();
    private Stock stock;

    /**
     * US quote grade in use: 2 selects the Nasdaq view and 5 the national view. It is also passed
     * when building the order-book stream and compared with the user's quote level before
     * subscribing.
     */
    private int gearMode = 2;


    private ViewStub deepStub;
    private DeepLayout deepLayout;
    private BrokerView brokerView;
    private QuoteInfo quoteInfo;
    /**
     * Handle of the current order-book subscription, stored in onSubscribe. onResume checks
     * whether it is disposed to decide whether to subscribe again.
     */
    private Disposable streamDisposable;

    /**
     * Stores the stock under "key_stock", which onCreate reads back before onCreateView needs it.
     */
    public static StallFragment newInstance(Stock stock) {
        StallFragment fragment = new StallFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_stock", stock);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            stock = arguments.getParcelable("key_stock");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stall_fragment, container, false);
        initViews(rootView);
        // setStock runs after initViews so the adapter exists and the header and empty rows appear
        // at once.
        setStock(stock);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops a pending throttled refresh so refreshTask cannot run updateQuote after the
        // fragment has left its activity.
        SingleManager.getHandlerTools().handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the order-book stream while paused; onResume restarts it only when this has left
        // the handle disposed.
        disposeStream();
        if (deepLayout != null) {
            deepLayout.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (deepLayout != null) {
            deepLayout.onResume();
        }
        // A null handle means no stream was ever started, for example for a non-US stock, so
        // nothing is resubscribed.
        if (streamDisposable != null && streamDisposable.isDisposed()) {
            subscribeOrderBook();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts from the user's quote level for the market and lets the saved US choice override
        // it. Saved 1 gives 5 if the user may switch grades and 2 otherwise, saved 0 gives 2, and
        // the default -1 keeps the quote level. Example: level 3 with nothing saved leaves
        // gearMode at 3.
        gearMode = SingleManager.getUserInfo().getQuoteLevel(stock.getMarket());
        int usStallGear = SettingsCache.getSettings().getInt("KEY_stall_us_gear", -1);
        if (usStallGear == 1) {
            if (SingleManager.getUserInfo().canSwitchUsGrade()) {
                gearMode = 5;
            } else {
                gearMode = 2;
            }
        } else if (usStallGear == 0) {
            gearMode = 2;
        }
        // Called for every market; subscribeOrderBook returns early for anything but a qualifying
        // US stock.
        subscribeOrderBook();
    }

    private void initViews(View view) {
        brokerView = view.findViewById(R.id.broker_layout);
        brokerView.getContainerLayout().setPadding(0, 0, 0, 0);
        // isBrokerVisible reads `stock`, which onCreate has already set from the arguments.
        if (isBrokerVisible()) {
            brokerView.setVisibility(View.VISIBLE);
        } else {
            brokerView.setVisibility(View.GONE);
        }
        deepStub = view.findViewById(R.id.deep_layout);
        // Making a ViewStub visible inflates it on first use, which triggers onDeepLayoutInflated
        // to configure the deep layout.
        deepStub.setOnInflateListener(this::onDeepLayoutInflated);
        if (QuoteDisplayHelper.isNotSupportedStock(stock)) {
            deepStub.setVisibility(View.VISIBLE);
        } else {
            deepStub.setVisibility(View.GONE);
        }
        stateLayout = view.findViewById(R.id.state_layout);
        // The empty view stays until updateQuote receives a non-empty position list.
        stateLayout.showEmptyView();
        stateLayout.setEmptyText(R.string.stall_empty);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = SlimAdapter.create()
                .register(R.layout.stall_guide, new SlimInjector<StallGuide>() {

                    @Override
                    public void onInject(StallGuide data, SlimViewHolder<? extends SlimViewHolder> holder) {
                        holder.setText(R.id.tv_guide, ResourceUtils.getString(data.getText()));
                        holder.getItemView().setOnClickListener(this::openMarketingWeb);
                    }

                    private void openMarketingWeb(View v) {
                        // levelType is 0 when the user already has the national quote and 1
                        // otherwise.
                        String url = String.format("%s?market=us&levelType=%d",
                                UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index"),
                                SingleManager.getUserInfo().hasNationalQuote() ? 0 : 1);
                        CommonWebViewActivity.start(activity, "", url);
                    }

                })
                .register(R.layout.stall_item, new SlimInjector<TradeQuantityBean>() {

                    @Override
                    public void onInject(TradeQuantityBean data, SlimViewHolder holder) {
                        bindStallItem(data, holder);
                    }

                })
                .register(R.layout.stall_header, new SlimInjector<StallHeader>() {

                    @Override
                    public void onInject(StallHeader data, SlimViewHolder holder) {
                        TextView gearsTV = ((TextView) holder.getView(R.id.stall_gears_tv));
                        // Shows the current row count; where the picker is offered, tapping it
                        // opens showGearPopup.
                        gearsTV.setText(String.valueOf(data.getGears()));
                        // The labels come from fields that updateQuote switches between regular,
                        // pre-market and post-market text, so they change on the next bind after a
                        // session change.
                        holder.setText(R.id.buy_gears_tv, getString(buyGearsTextRes));
                        holder.setText(R.id.sell_gears_tv, getString(sellGearsTextRes));
                        // US stocks get the Nasdaq/national toggle in place of the row-count
                        // picker; setStock fixes their row count at 1.
                        if ("us".equals(stock.getMarket())) {
                            holder.setTextSize(R.id.buy_gears_tv, 14);
                            holder.setTextSize(R.id.sell_gears_tv, 14);
                            holder.gone(R.id.stall_gears_layout);
                            // US stock
                            if (SingleManager.getUserInfo().canSwitchUsGrade()) {
                                holder.visible(R.id.view_us_grade);
                            } else {
                                holder.gone(R.id.view_us_grade);
                            }

                            // The national tab is selected only when gearMode is 5 and the user
                            // may switch grades; every other case selects Nasdaq.
                            if (gearMode == 5 && SingleManager.getUserInfo().canSwitchUsGrade()) {
                                holder.setSelected(R.id.tv_nasdaq, false);
                                holder.setSelected(R.id.tv_national, true);
                            } else {
                                holder.setSelected(R.id.tv_nasdaq, true);
                                holder.setSelected(R.id.tv_national, false);
                            }
                            holder.setOnClickListener(R.id.tv_nasdaq, v -> onNasdaqClick(holder, v));
                            holder.setOnClickListener(R.id.tv_national, v -> onNationalClick(holder, v));
                        } else {
                            holder.setTextSize(R.id.buy_gears_tv, 20);
                            holder.setTextSize(R.id.sell_gears_tv, 20);
                            holder.visible(R.id.stall_gears_layout);
                            holder.gone(R.id.view_us_grade);
                            // The picker is offered to "hk" users whose quote level is not 2 and
                            // for "sh" and "sz" stocks. && binds tighter than ||, so the level
                            // check applies to "hk" only.
                            if ("hk".equals(stock.getMarket()) && SingleManager.getUserInfo().getQuoteLevel(stock.getMarket()) != 2 ||
                                    "sh".equals(stock.getMarket()) || "sz".equals(stock.getMarket())) {
                                gearsTV.setOnClickListener(v -> showGearPopup(data, holder));
                            } else {
                                holder.gone(R.id.stall_gears_layout);
                            }
                        }
                        // A click anywhere on the gear layout is forwarded to the count text, so
                        // it opens the popup only where a listener was set on gearsTV.
                        holder.getView(R.id.stall_gears_layout).setOnClickListener(v -> gearsTV.performClick());
                    }

                    private void onNationalClick(SlimViewHolder holder, View v) {
                        // Already on the national grade, so nothing is switched or resubscribed.
                        if (gearMode == 5) {
                            return;
                        }
                        setUsGearMode(1);
                        holder.setSelected(R.id.tv_nasdaq, false);
                        holder.setSelected(R.id.tv_national, true);
                        // Without the national quote the rows are replaced by a StallGuide whose
                        // tap opens the marketing web page.
                        if (!SingleManager.getUserInfo().hasNationalQuote()) {
                            updateUsGuide(1);
                        }
                    }

                    private void onNasdaqClick(SlimViewHolder holder, View v) {
                        if (gearMode == 2) {
                            return;
                        }
                        setUsGearMode(0);
                        holder.setSelected(R.id.tv_nasdaq, true);
                        holder.setSelected(R.id.tv_national, false);
                        if (!SingleManager.getUserInfo().hasNasdaqQuote()) {
                            updateUsGuide(0);
                        }
                    }
                })
                .attachTo(recyclerView);
        adapter.updateData(items);
    }

    private void showGearPopup(StallHeader data, SlimViewHolder holder) {
        TextView gearsTV = ((TextView) holder.getView(R.id.stall_gears_tv));
        View layout = holder.getView(R.id.stall_gears_layout);
        // The popup is created once and reused, so its callback keeps the count TextView from the
        // bind that created it.
        if (gearPopup == null) {
            gearPopup = new QuantityPopupWindow(getContext(), stallCount,
                    (position, item) -> onGearSelected(gearsTV, position, item));
        }
        // Grey stocks and "sh" or "sz" stocks offer 1 or 5 rows; the others also offer 10.
        if (greyFlag || "sh".equals(stock.getMarket()) || "sz".equals(stock.getMarket())) {
            gearPopup.setItems(Arrays.asList(1, 5));
        } else {
            gearPopup.setItems(Arrays.asList(1, 5, 10));
        }
        gearPopup.setOnDismissListener(this::onGearPopupDismiss);
        gearPopup.showAsDropDown(layout);
        // Dims the window while the popup is open; onGearPopupDismiss restores full opacity.
        setWindowAlpha(0.8f);
    }

    private void updateUsGuide(int type) {
        // A negative type rebuilds one plain row, as setUsGearMode does before resubscribing. Type
        // 0 or 1 swaps the level rows for a guide.
        if (type < 0) {
            fillStallRows(1);
        } else {
            Iterator<Object> iterator = items.iterator();
            while (iterator.hasNext()) {
                if (!(iterator.next() instanceof StallHeader)) {
                    iterator.remove();
                }
            }
            // Example: type 1 leaves items as [header, guide with the national text]; type 0 uses
            // the Nasdaq text instead.
            items.add(new StallGuide(type == 1 ? R.string.us_national_guide : R.string.us_nasdaq_guide));
            notifyAdapterChanged();
        }
    }

    private void setUsGearMode(int usGear) {
        // Maps the toggle value to gearMode (1 to 5, anything else to 2). It saves the toggle
        // value, which onViewCreated reads on the next start.
        gearMode = usGear == 1 ? 5 : 2;
        SettingsCache.getSettings().putInt("KEY_stall_us_gear", usGear);
        // Rebuilds a single row from the cached positionItems before the new stream delivers data.
        updateUsGuide(-1);
        subscribeOrderBook();
    }

    private void bindStallItem(TradeQuantityBean data, SlimViewHolder holder) {
        if (stock.isUSStock()) {
            holder.visible(R.id.tv_us_bid_name);
            // US rows label both sides with the source implied by gearMode: Nasdaq for 2, national
            // otherwise.
            holder.setText(R.id.tv_us_bid_name, ResourceUtils.getString(gearMode == 2 ? R.string.stall_us_nasdaq : R.string.stall_us_national));
            holder.visible(R.id.tv_us_sell_name);
            holder.setText(R.id.tv_us_sell_name, ResourceUtils.getString(gearMode == 2 ? R.string.stall_us_nasdaq : R.string.stall_us_national));
        } else {
            holder.gone(R.id.tv_us_bid_name);
            holder.gone(R.id.tv_us_sell_name);
        }
        // Position 1 is the first level below the header and gets the stronger background colours;
        // deeper levels share the second pair.
        if (holder.getPosition() == 1) {
            holder.setBackgroundRes(R.id.left_layout, R.color.stall_buy_bg);
            holder.setBackgroundRes(R.id.right_layout, R.color.stall_sell_bg);
        } else {
            holder.setBackgroundRes(R.id.left_layout, R.color.stall_buy_second);
            holder.setBackgroundRes(R.id.right_layout, R.color.stall_sell_second);
        }
        TextView buyTV = (TextView) holder.getView(R.id.buy_price_tv);
        // The colour was set from the sign of this price minus the reference price chosen in
        // updateQuote.
        buyTV.setTextColor(data.getBuyPrecision());
        // A null or zero price shows "--", which the click handlers recognise and ignore.
        if (data.getPurchasePower() == null || data.getPurchasePower() == 0) {
            buyTV.setText("--");
        } else {
            buyTV.setText(NumberFormatUtils.formatDecimal(3, data.getPurchasePower()));
        }
        if (data.getMaxBuyQty() == null) {
            holder.setText(R.id.buy_count_tv, "--");
        } else {
            holder.setText(R.id.buy_count_tv, QuoteFormatter.formatVolume(data.getMaxBuyQty()));
        }
        ChangeAnimLayout buyLayout = (ChangeAnimLayout) holder.getView(R.id.layout_buy);
        // The direction comes from the volume change since this position's side was last bound.
        // Keys go by row position, so a different price moving into a row is compared against that
        // row's old volume.
        buyLayout.updateDirection(computeVolumeDelta(data.getMaxBuyQty(), holder.getPosition() + "-buy"));
        ChangeAnimLayout sellLayout = (ChangeAnimLayout) holder.getView(R.id.layout_sell);
        sellLayout.updateDirection(computeVolumeDelta(data.getMaxSellQty(), holder.getPosition() + "-sell"));

        TextView sellTV = (TextView) holder.getView(R.id.sell_price_tv);
        sellTV.setTextColor(data.getSellPrecision());
        if (data.getMaxSellAmount() == null || data.getMaxSellAmount() == 0) {
            sellTV.setText("--");
        } else {
            sellTV.setText(NumberFormatUtils.formatDecimal(3, data.getMaxSellAmount()));
        }
        if (data.getMaxSellQty() == null) {
            holder.setText(R.id.sell_count_tv, "--");
        } else {
            holder.setText(R.id.sell_count_tv, QuoteFormatter.formatVolume(data.getMaxSellQty()));
        }
        // Both bars use the largest buy or sell quantity among all rows as their maximum, so
        // lengths compare across rows and sides. Example: quantities 200, 800 and 400 give max
        // 800, and the 400 row fills half.
        int maxValue = maxVolume();
        ProgressBar buyProgressBar = (ProgressBar) holder.getView(R.id.buy_progress);
        if (data.getMaxBuyQty() == null || data.getMaxBuyQty() == 0) {
            buyProgressBar.setProgress(0);
        } else {
            buyProgressBar.setMax(maxValue);
            buyProgressBar.setProgress(data.getMaxBuyQty().intValue());
            buyProgressBar.setVisibility(View.VISIBLE);
        }
        ProgressBar sellProgressBar = (ProgressBar) holder.getView(R.id.sell_progress);
        if (data.getMaxSellQty() == null || data.getMaxSellQty() == 0) {
            sellProgressBar.setProgress(0);
        } else {
            sellProgressBar.setMax(maxValue);
            sellProgressBar.setProgress(data.getMaxSellQty().intValue());
            sellProgressBar.setVisibility(View.VISIBLE);
        }
        // The level number is hidden for US stocks, US options and HK users at quote level 2, and
        // shown for all others.
        boolean show = stock.isUSStock() || stock.isUSStockOpt() || stock.isHKStock() && SingleManager.getUserInfo().getQuoteLevel(stock.getMarket()) == 2;
        holder.setVisibility(R.id.order_tv, show ? View.GONE : View.VISIBLE);
        holder.setText(R.id.order_tv, String.valueOf(holder.getPosition()));
        // Without an attached host there is no current price to compare and no one to receive
        // clicks, so marking and listeners are skipped for this bind.
        OrderPageHost host = (OrderPageHost) getActivity();
        if (host == null) {
            return;
        }

        // bestPriceMarked lets only the first bound price that matches the host's current market
        // price be highlighted per redraw; notifyAdapterChanged clears the flag. The bid is
        // checked first, so a matching ask in the same row is not marked. Both sides use the same
        // 3-decimal format as the displayed text.
        if (!bestPriceMarked && String.valueOf(NumberFormatUtils.formatDecimal(3, data.getPurchasePower())).equals(host.getCurrentMarket())) {
            holder.visible(R.id.buy_triangle);
            buyTV.getPaint().setFakeBoldText(true);
            bestPriceMarked = true;
        } else {
            holder.invisible(R.id.buy_triangle);
            buyTV.getPaint().setFakeBoldText(false);
        }

        if (!bestPriceMarked && String.valueOf(NumberFormatUtils.formatDecimal(3, data.getMaxSellAmount())).equals(host.getCurrentMarket())) {
            holder.visible(R.id.sell_triangle);
            sellTV.getPaint().setFakeBoldText(true);
            bestPriceMarked = true;
        } else {
            holder.invisible(R.id.sell_triangle);
            sellTV.getPaint().setFakeBoldText(false);
        }

        // Tapping either half sends that side's displayed price to the host.
        holder.setOnClickListener(R.id.left_layout, v -> onBuyPriceClick(host, v));
        holder.setOnClickListener(R.id.right_layout, v -> onSellPriceClick(host, v));
    }

    /**
     * Header labels for the buy and sell sides. updateQuote switches them for pre- and post-market
     * sessions, and the header injector reads them.
     */
    private int buyGearsTextRes = R.string.buy_gears;
    private int sellGearsTextRes = R.string.sell_gears;

    /**
     * Rebuilds positionItems in list order, one bean per level with bid and ask price and size.
     * Colours come from each price minus prev. Example: with prev 10.00, a bid of 10.05 gives
     * +0.05 and an ask of 9.98 gives -0.02.
     */
    private void updatePositionItems(double prev, List<PositionQuoteData.PositionItem> positionList) {
        positionItems.clear();
        for (PositionQuoteData.PositionItem item : positionList) {
            TradeQuantityBean bean = new TradeQuantityBean();
            bean.setPurchasePower(item.getBid_price());
            bean.setMaxBuyQty(item.getBid_size());
            bean.setMaxSellAmount(item.getAsk_price());
            bean.setMaxSellQty(item.getAsk_size());
            bean.setBuyPrecision(CommonUtils.getChangeColor(item.getBid_price() - prev));
            bean.setSellPrecision(CommonUtils.getChangeColor(item.getAsk_price() - prev));
            positionItems.add(bean);
        }
    }

    /**
     * Set once a row's price has been highlighted as the host's current market price. No other row
     * is highlighted until notifyAdapterChanged or a price click clears it.
     */
    private boolean bestPriceMarked;

    /**
     * The broker list appears only for HK stocks at HK quote level 3 that are not grey and whose
     * type1 is at most 2, or is 4 or 5. A type1 of 3 or above 5 hides it.
     */
    private boolean isBrokerVisible() {
        return stock.isHKStock() && SingleManager.getUserInfo().getHkQuoteLevel() == 3 && !stock.isGrey_flag() &&
                (stock.getType1() <= 1 || stock.getType1() == 2 || stock.getType1() == 5 || stock.getType1() == 4);
    }

    /**
     * Replays the most recently stored quote, so a throttled update shows the latest data rather
     * than the one that was deferred.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (quoteInfo != null) {
                updateQuote(quoteInfo);
            }
        }
    };

    /**
     * Time of the last refresh that passed the throttle. It is set before the data checks, so even
     * a quote without position data starts a new 500 ms window.
     */
    private long lastUpdateTime;

    public void updateQuote(QuoteInfo quoteInfo) {
        this.quoteInfo = quoteInfo;
        // While hidden only the quote is stored; onVisibleChanged replays it when the fragment
        // becomes visible.
        if (!isVisibleState()) {
            return;
        }
        long delta = System.currentTimeMillis() - lastUpdateTime;
        // Within 500 ms of the last refresh, retry once the rest of the 500 ms has passed
        if (delta < 500) {
            // Example: a quote 200 ms after the last refresh is deferred by 300 ms. A further
            // quote in that window replaces the pending callback instead of adding a second one.
            SingleManager.getHandlerTools().removeCallbacks(refreshTask);
            SingleManager.getHandlerTools().postDelayed(refreshTask, 500 - delta);
            return;
        }
        // Re-evaluated on every refresh, since setStock may have changed the stock.
        if (QuoteDisplayHelper.isNotSupportedStock(stock)) {
            deepStub.setVisibility(View.VISIBLE);
        } else {
            deepStub.setVisibility(View.GONE);
        }
        if (deepLayout != null) {
            deepLayout.updateQuoteInfo(quoteInfo);
        }
        brokerView.updateBroker(this.quoteInfo);
        // No redraw happens without quote data or position data, but the broker view and the deep
        // layout have already been updated.
        lastUpdateTime = System.currentTimeMillis();
        if (quoteInfo.getQuote_data() == null) {
            return;
        }
        if (QuoteFormatter.getPositionData(quoteInfo) == null) {
            return;
        }

        // prev is the reference price for the row colours: getPclose in regular hours and
        // pre-market, getClose in post-market.
        final double prev;
        if (quoteInfo.isSimpleHours()) {
            if (quoteInfo.isSimplePreHours()) {
                buyGearsTextRes = R.string.stall_buy_gears_pre;
                sellGearsTextRes = R.string.stall_sell_gears_pre;
                prev = quoteInfo.getQuote_data().getPclose();
            } else {
                buyGearsTextRes = R.string.stall_buy_gears_post;
                sellGearsTextRes = R.string.stall_sell_gears_post;
                prev = quoteInfo.getQuote_data().getClose();
            }
        } else {
            buyGearsTextRes = R.string.buy_gears;
            sellGearsTextRes = R.string.sell_gears;
            prev = quoteInfo.getQuote_data().getPclose();
        }

        List<PositionQuoteData.PositionItem> positionList = QuoteFormatter.getPositionData(quoteInfo).getPosition_list();
        // A missing or empty position list shows the empty view and leaves the rows untouched.
        if (positionList == null || positionList.isEmpty()) {
            stateLayout.showEmptyView();
        } else {
            stateLayout.showCustomView();
            updatePositionItems(prev, positionList);
            // If the user lacks the quote for the selected US grade, the rows become a guide.
            // positionItems still hold the new data for when rows are rebuilt.
            if (stock.isUSStock() && gearMode == 5 && !SingleManager.getUserInfo().hasNationalQuote()) {
                updateUsGuide(1);
            } else if (stock.isUSStock() && gearMode == 2 && !SingleManager.getUserInfo().hasNasdaqQuote()) {
                updateUsGuide(0);
            } else {
                // A grey stock caps the rows at 5. When the rows must shrink,
                // setStallCountAndRefresh rebuilds them from the positionItems just filled, and
                // the in-place copy below is skipped.
                if (quoteInfo.getStock() != null && quoteInfo.getStock().isGrey_flag()) {
                    greyFlag = true;
                    if (stallCount > 5) {
                        stallCount = 5;
                        setStallCountAndRefresh(stallCount);
                        return;
                    }
                }
                // Copies into the existing beans so rows keep their identity. Index i takes
                // position i-1, and the loop stops at whichever list ends first. Example: 5 rows
                // and 3 levels update rows 1 to 3 and leave rows 4 and 5 as they were.
                for (int i = 1; i < items.size(); i++) {
                    int position = i - 1;
                    if (position < positionList.size()) {
                        TradeQuantityBean data = (TradeQuantityBean) items.get(i);
                        PositionQuoteData.PositionItem item = positionList.get(position);
                        data.setPurchasePower(item.getBid_price());
                        data.setMaxBuyQty(item.getBid_size());
                        data.setMaxSellAmount(item.getAsk_price());
                        data.setMaxSellQty(item.getAsk_size());
                        data.setBuyPrecision(CommonUtils.getChangeColor(item.getBid_price() - prev));
                        data.setSellPrecision(CommonUtils.getChangeColor(item.getAsk_price() - prev));
                    } else {
                        break;
                    }
                }
                notifyAdapterChanged();
            }
        }
    }

    /**
     * Only an Activity context has a window to dim; otherwise nothing happens.
     */
    public void setWindowAlpha(float alpha) {
        Context context = getContext();
        if (context instanceof Activity) {
            UIUtil.setWindowAlpha((Activity) context, alpha);
        }
    }

    /**
     * Blanks every row's prices and sizes and gives them a neutral colour, keeping the row count.
     * It does nothing before the view exists, while the adapter is null.
     */
    public void clearQuote() {
        if (adapter == null) {
            return;
        }
        positionItems.clear();
        for (Object object : items) {
            if (object instanceof TradeQuantityBean) {
                TradeQuantityBean data = (TradeQuantityBean) object;
                data.setMaxSellQty(null);
                data.setMaxSellAmount(null);
                data.setPurchasePower(null);
                data.setMaxBuyQty(null);
                // Uses the colour for a zero change, the same one a price equal to prev gets.
                data.setSellPrecision(CommonUtils.getChangeColor(0.0));
                data.setBuyPrecision(CommonUtils.getChangeColor(0.0));
            }
        }
        adapter.notifyDataSetChanged();
        stateLayout.showEmptyView();
    }

    /**
     * Disposes only a live handle, so it can run from onPause and before every new subscription.
     */
    private void disposeStream() {
        if (streamDisposable != null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
        }
    }

    /**
     * Returns the volume change since the last call with the same key and stores the new value.
     * Null counts as 0, and the first call for a key returns 0. Example: 300 then 500 for "1-buy"
     * returns 200, and 500 again returns 0.
     */
    private double computeVolumeDelta(Long v, String flag) {
        if (v == null) {
            v = 0L;
        }
        double result = 0;
        Long lastValue = lastValues.get(flag);
        if (lastValue != null) {
            result = v - lastValue;
        }
        lastValues.put(flag, v);
        return result;
    }

    /**
     * Largest buy or sell quantity over the rows after the header, or 0 when only the header
     * exists. The result is cast to int for ProgressBar.setMax.
     */
    private int maxVolume() {
        if (items.size() <= 1) {
            return (int) 0L;
        }
        long max = 0L;
        for (int i = 1; i < items.size(); i++) {
            TradeQuantityBean bean = (TradeQuantityBean) items.get(i);
            if (bean.getMaxBuyQty() != null && bean.getMaxBuyQty() > max) {
                max = bean.getMaxBuyQty();
            }
            if (bean.getMaxSellQty() != null && bean.getMaxSellQty() > max) {
                max = bean.getMaxSellQty();
            }
        }
        return (int) max;
    }

    /**
     * Every full redraw clears bestPriceMarked first, so the current-price highlight is worked out
     * again while rows are bound.
     */
    public void notifyAdapterChanged() {
        bestPriceMarked = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the stock, drops cached levels and the stored quote, and picks the row count by
     * market. It then rebuilds the rows and notifies the host.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
        positionItems.clear();
        quoteInfo = null;
        // "hk" uses the saved count (default 5), capped at 5 for grey stocks and forced to 1 at HK
        // quote level 2.
        if ("hk".equals(this.stock.getMarket())) {
            stallCount = SettingsCache.getSettings().getInt("key_trade_stall_count", 5);
            if (greyFlag && stallCount > 5) {
                stallCount = 5;
            }
            if (SingleManager.getUserInfo().getHkQuoteLevel() == 2) {
                stallCount = 1;
            }
        } else {
            // "sh" and "sz" use the saved count capped at 5, and US stocks and options use one
            // row. Any other market keeps the previous stallCount.
            if ("sh".equals(this.stock.getMarket()) || "sz".equals(this.stock.getMarket())) {
                stallCount = SettingsCache.getSettings().getInt("key_trade_stall_count", 5);
                if (stallCount > 5) {
                    stallCount = 5;
                }
            } else if ("us".equals(this.stock.getMarket()) || "usoption".equals(this.stock.getMarket())) {
                stallCount = 1;
            }
        }
        setStallCountAndRefresh(stallCount);
        // brokerView is null if this runs before onCreateView. The row rebuild above still runs,
        // because notifyAdapterChanged checks for a missing adapter.
        if (brokerView == null) {
            return;
        }
        if (isBrokerVisible()) {
            brokerView.setVisibility(View.VISIBLE);
        } else {
            brokerView.setVisibility(View.GONE);
        }
    }

    /**
     * Vibrates for 50 ms and passes the displayed bid to the host, ignoring rows that show "--".
     * The redraw clears the current-price highlight and works it out again.
     */
    private void onBuyPriceClick(OrderPageHost host, View v) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        TextView tv = v.findViewById(R.id.buy_price_tv);
        CharSequence price = tv.getText();
        if (!price.equals("--")) {
            host.showError(price);
            bestPriceMarked = false;
            adapter.notifyDataSetChanged();
        }
    }

    private void onSellPriceClick(OrderPageHost host, View v) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        TextView tv = v.findViewById(R.id.sell_price_tv);
        CharSequence price = tv.getText();
        if (!price.equals("--")) {
            host.showError(price);
            bestPriceMarked = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Configures the deep layout once the stub inflates: a fixed grade list, spacing, click
     * callbacks and the current stock.
     */
    private void onDeepLayoutInflated(ViewStub stub, View v) {
        deepLayout = (DeepLayout) v;
        deepLayout.setDeepGrade(Arrays.asList(10, 20, 40, 60));
        deepLayout.setTitleHorizontalMargin(UIUtil.dpToPx(12f));
        deepLayout.setDeepItemHeight(UIUtil.dpToPx(30f));
        deepLayout.setDeepCallBack(new DeepQuoteAdapter.DeepClickListener() {
            @Override
            public void onItemClick(@Nullable DeepOrderItem deepOrderItem) {
                // An item tap sends its price text to showError and its formatted size to showTip,
                // and only when the activity is an OrderPageHost.
                if (getActivity() instanceof OrderPageHost && deepOrderItem != null) {
                    OrderPageHost host = (OrderPageHost) getActivity();
                    host.showError(deepOrderItem.getPriceText());
                    host.showTip(DeepOrderUtilsKt.formatVolume(deepOrderItem.getSize()));
                }
            }

            @Override
            public void onVolumeClick(CharSequence warningMessage) {
                if (getActivity() instanceof OrderPageHost) {
                    OrderPageHost host = (OrderPageHost) getActivity();
                    host.showTip(warningMessage);
                }
            }

            @Override
            public void onPriceClick(CharSequence warningMessage) {
                if (getActivity() instanceof OrderPageHost) {
                    OrderPageHost host = (OrderPageHost) getActivity();
                    host.showError(warningMessage);
                }
            }
        });
        deepLayout.setStock(stock);
    }

    /**
     * Applies the chosen count and saves it under the key setStock reads, so the choice persists.
     */
    private void onGearSelected(TextView v, int position, Integer item) {
        v.setText(String.valueOf(item));
        setStallCountAndRefresh(item);
        SettingsCache.getSettings().putInt("key_trade_stall_count", item);
    }

    private void onGearPopupDismiss() {
        setWindowAlpha(1);
    }

    /**
     * Every row-count change also calls onOrderChanged on the host. The cast assumes any attached
     * activity implements OrderPageHost.
     */
    private void setStallCountAndRefresh(int count) {
        fillStallRows(count);
        OrderPageHost host = (OrderPageHost) getActivity();
        if (host != null) {
            host.onOrderChanged();
        }
    }

    /**
     * Rebuilds items as a header plus count rows, reusing cached positionItems beans where they
     * exist and adding empty beans beyond them. Example: count 5 with 3 cached levels gives the
     * header, 3 filled rows and 2 rows showing "--".
     */
    private void fillStallRows(int count) {
        stallCount = count;
        items.clear();
        items.add(new StallHeader(count));
        for (int i = 0; i < count; i++) {
            if (i < positionItems.size()) {
                items.add(positionItems.get(i));
            } else {
                items.add(new TradeQuantityBean());
            }
        }
        notifyAdapterChanged();
        // Keeps the popup's selection in step when the count changes elsewhere, such as through
        // the grey-stock cap.
        if (gearPopup != null) {
            gearPopup.setSelectedValue(count);
        }
    }

    /**
     * Set through setGreyFlag, or by updateQuote when the quote reports a grey stock. It limits
     * the rows and the popup choices to 5.
     */
    private boolean greyFlag;

    public void setGreyFlag(boolean greyFlag) {
        this.greyFlag = greyFlag;
    }

    /**
     * Replays the stored quote on becoming visible, because updateQuote skipped the display while
     * hidden.
     */
    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            if (quoteInfo != null) {
                updateQuote(quoteInfo);
            }
        }
    }

    /**
     * Created by showGearPopup on first use and reused afterwards.
     */
    private QuantityPopupWindow gearPopup;

    /**
     * Subscribes only for "us" stocks where the user's quote level is at least 2 and gearMode is
     * between 2 and that level. Otherwise it returns and leaves any existing stream running.
     * Example: level 2 with gearMode 5 does not subscribe.
     */
    private void subscribeOrderBook() {
        int level = SingleManager.getUserInfo().getQuoteLevel(stock.getMarket());
        if (level < 2 || gearMode < 2 || !"us".equals(stock.getMarket())) {
            return;
        }
        if (gearMode > level) {
            return;
        }
        // Ends the previous stream first, so only one order-book stream feeds updateQuote.
        disposeStream();

        RealtimeStream stream = QuoteManager.buildRealtimeStream(new StockID(stock), 0, "ob", gearMode);
        int requestId = GlobalSettingManager.getInstance().getRequestId();
        // Only data-source emissions without an error reach onNext, on the main thread, and their
        // single QuoteInfo goes through the throttled updateQuote.
        QuoteModelHelper.getInstance().beginWatchStream(stream, requestId).filter(DomainModelStream::isDataSource)
                .filter(stream1 -> stream1.getError() == null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RealtimeStream>() {

                    @Override
                    public void onNext(RealtimeStream item) {
                        super.onNext(item);
                        QuoteInfo quoteInfo = item.getSingleInfo();
                        updateQuote(quoteInfo);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored so onPause can dispose it and onResume can tell that it was
                        // disposed.
                        streamDisposable = d;
                    }
                });
    }

    /**
     * The names the order screen calls these by.
     */
    public void setShowing(boolean greyFlag) {
        // The argument is stored as the grey flag, which caps rows at 5 the next time setStock
        // (for "hk") or the gear popup reads it.
        setGreyFlag(greyFlag);
    }

    public void setQuoteInfo(QuoteInfo quoteInfo) {
        updateQuote(quoteInfo);
    }

    /**
     * Redraws so the current-price highlight is checked again against the host's new price.
     */
    public void onPriceChanged() {
        notifyAdapterChanged();
    }

    public void reset() {
        clearQuote();
    }
}
