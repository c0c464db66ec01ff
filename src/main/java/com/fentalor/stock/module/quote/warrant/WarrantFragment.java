/*
 * Shows a filterable, sortable list of warrants for one underlying stock, either embedded in a
 * stock detail screen or standalone with its own header of stock info and top warrant data. Every
 * filter source (the type, issuer and expiry grids, the multi-filter popup, bus events and a
 * pending filter) writes into one shared FilterBean, resets the page offset and calls
 * loadWarrants. loadWarrants cancels the current poll and starts an interval that rebuilds the
 * request from the current fields on each tick, so later changes to offset, sort or filter take
 * effect from the next tick. Scrolling near the edge of the requested window moves offset and
 * restarts polling. Subscriptions end when the fragment is hidden or stopped.
 */
package com.fentalor.stock.module.quote.warrant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.WarrantTypeEvent;
import com.fentalor.stock.bean.event.OutStandingEvent;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.port.fragment.BaseStockTabFragment;
import com.fentalor.stock.module.quote.warrant.adapter.WarrantAdapter;
import com.fentalor.stock.module.quote.warrant.api.WarrantLoader;
import com.fentalor.stock.module.quote.warrant.api.bean.IssuesResponse;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantRequest;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantResponse;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantStock;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantTopResponse;
import com.fentalor.stock.module.quote.warrant.codemap.WarrantCodeMapper;
import com.fentalor.stock.module.quote.warrant.view.StockItem2;
import com.fentalor.stock.module.quote.warrant.view.WarrantSelectedView;
import com.fentalor.stock.module.quote.warrant.view.MultiFilterPopup;
import com.fentalor.stock.module.quote.warrant.view.GridFilterPopup;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.hvscroll.HVSItemClickListener;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.StockData;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * resetFilters and loadWarrants use views found in initView, so they need initView to have run
 * first.
 */
public class WarrantFragment extends BaseStockTabFragment implements View.OnClickListener, LandTitleContainer.ChangeListener, OnRefreshListener, MultiFilterPopup.FilterListener, AppBarLayout.OnOffsetChangedListener {
    private View rootView;

    /**
     * Market sent with every warrant request; it comes from the shared view model in embedded
     * mode, or from setStock.
     */
    private String market;
    /**
     * Underlying whose warrants are listed. It is null when setStock gets an empty code; requests
     * then carry a null security code and the standalone header is hidden.
     */
    private Stock stock;
    private StockDetailViewModel viewModel;
    private boolean fromAll = false;
    /**
     * Start row of the requested page window. It is volatile because the scroll listener writes it
     * on the main thread while buildWarrantRequest reads it on the interval's tick thread.
     */
    private volatile int offset = 0;
    /**
     * Compared with pageSize in the scroll listener: at 30 rows or fewer the window never moves.
     */
    private int total; //总条数
    /**
     * Filter from an OutStandingEvent, held until the fragment next becomes visible and then
     * applied instead of a plain load.
     */
    private OutStandingEvent pendingFilter;

    private TextView typeView, issuerView, expiryView, multiFilterView;
    private View popLine;
    private View divider;
    private GridFilterPopup<String> typeFilterPopup;
    private GridFilterPopup<IssuesResponse.IssuesBean> issuerFilterPopup;
    private GridFilterPopup<String> expiryFilterPopup;
    private MultiFilterPopup multiFilterPopup;
    private AppBarLayout appBarLayout;

    /**
     * True when the shared view model already holds a stock. The standalone toolbar, header and
     * top-info loading are used only when it is false.
     */
    private boolean embedded = true;

    private StockItem2 stockInfoView;

    private WarrantSelectedView warrantSelectedView;

    private LandTitleContainer titleContainer;
    private HVSRecyclerView recyclerView;
    private WarrantAdapter adapter;

    private StateLayout stateLayout;
    private RefreshLayout refreshLayout;

    /**
     * Subscription of the current polling loop from loadWarrants, kept apart so that a new load
     * can cancel the old one first.
     */
    private Disposable disposable;

    /**
     * Rows of the latest successful page response; the item-click handler builds its navigation
     * list from this list.
     */
    private List<WarrantStock> warrants = new ArrayList<>();
    /**
     * Issuers are loaded once. The issuer popup is built over this same list object and maps
     * confirmed positions back to ids through it.
     */
    private List<IssuesResponse.IssuesBean> issuers = new ArrayList<>();


    private WarrantLoader loader = new WarrantLoader();

    //请求参数
    private int warrantType = 4;

    /**
     * Read from arguments in onCreate and passed through when the top-info view is bound.
     */
    private boolean showCbAd = false;

    private boolean sortDescending = false;//是否降序排列,（false:升序、true:降序）

    /**
     * Rows per request, and also the window width used by the scroll listener.
     */
    private final int pageSize = 30;

    /**
     * Collects the top-info and realtime-stream subscriptions and is cleared when the fragment is
     * hidden. The polling list uses the separate disposable field.
     */
    private io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    /**
     * Request filter shared by every filter source and sent with each request; resetFilters
     * replaces it with an empty one.
     */
    private WarrantRequest.FilterBean filter = new WarrantRequest.FilterBean();
    /**
     * Set at the end of initView. setStock resets filters only after this point, because
     * resetFilters touches views.
     */
    private boolean initialized = false;


    /**
     * Changes the underlying without starting a load. The next request or visibility change picks
     * up the new stock and market, because both are read when each request is built.
     */
    public void setStock(String code, String market) {

        this.market = market;
        stock = CollectionUtils.isNotEmpty(code) ? Stock.newStock(this.market, code) : null;

        if (initialized) {
            resetFilters();
        }
    }


    /**
     * Cancels the top-info and stream subscriptions but keeps the container usable, since clear,
     * unlike dispose, allows later adds.
     */
    public void disposeSubscriptions() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Returns every filter to its empty state: a fresh FilterBean, cleared grid selections with
     * default labels and colors, and the multi-filter label uncolored. Popups that were never
     * built are skipped. No request is started here.
     */
    public void resetFilters() {
        filter = new WarrantRequest.FilterBean();

        // 清空各个筛选器
        if (typeFilterPopup != null) {
            typeFilterPopup.clearSelection();
            typeView.setText(R.string.warrant_type);
            typeView.setSelected(false);
            typeView.setTextColor(ResourceUtils.getColorFrom(activity, R.color.textColorSecond));
        }
        if (issuerFilterPopup != null) {
            issuerFilterPopup.clearSelection();
            issuerView.setText(R.string.warrant_issuer);
            issuerView.setSelected(false);
            issuerView.setTextColor(ResourceUtils.getColorFrom(activity, R.color.textColorSecond));
        }
        if (expiryFilterPopup != null) {
            expiryFilterPopup.clearSelection();
            expiryView.setText(R.string.warrant_expiry_date);
            expiryView.setSelected(false);
            expiryView.setTextColor(ResourceUtils.getColorFrom(activity, R.color.textColorSecond));
        }
        updateMultiFilterColor(false);

        // 重置分页
        offset = 0;
        // Paging goes back to row 0 together with the scroll position, so the next request and the
        // visible rows agree.
        recyclerView.scrollToPosition(0);
    }

    /**
     * Cancels the polling subscription if it is still live and returns 200, the milliseconds
     * loadWarrants waits before subscribing again. Returns 0 when nothing was running, so the next
     * load starts at once.
     */
    public int disposeSubscriptionsDelay() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            return 200;
        }
        return 0;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_warrant;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        rootView = view;

        // 向上查找所在的 StockDetailFragment，共享其 ViewModel
        Fragment fragment = this;
        // Walks up the parent chain. If no StockDetailFragment is found, the loop ends with
        // fragment null and the view model is scoped to this fragment alone.
        while (fragment != null) {
            fragment = fragment.getParentFragment();
            if (fragment instanceof StockDetailFragment) {
                break;
            }
        }

        viewModel = new ViewModelProvider(fragment == null ? this : fragment).get(StockDetailViewModel.class);
        embedded = viewModel.stock != null;
        // Standalone mode shows the toolbar with search, the stock header and the top-warrant
        // view. These fields stay null when embedded, and onVisibilityChanged touches them only
        // when not embedded.
        if (!embedded) {
            view.findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.warrant_search_tv).setOnClickListener(this::onSearchClick);
            stockInfoView = view.findViewById(R.id.layout_stock_info);
            stockInfoView.setOnClickListener(this::onStockInfoClick);
            divider = view.findViewById(R.id.v_divider);
            warrantSelectedView = view.findViewById(R.id.layout_warrant_info);
        } else {
            view.findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
        }
        popLine = view.findViewById(R.id.v_line_pop);
        popLine.setBackgroundColor(ResourceUtils.getColor(R.color.dividerColor));
        typeView = view.findViewById(R.id.tv_warrant_type);
        issuerView = view.findViewById(R.id.tv_issuer);
        expiryView = view.findViewById(R.id.tv_duo_date);
        multiFilterView = view.findViewById(R.id.tv_multi_filter);
        updateMultiFilterColor(false);
        typeView.setOnClickListener(this);
        issuerView.setOnClickListener(this);
        expiryView.setOnClickListener(this);
        multiFilterView.setOnClickListener(this);
        stateLayout = view.findViewById(R.id.state_view);
        stateLayout.setEmptySrc(R.drawable.empty_warrant);
        stateLayout.setEmptyText(R.string.not_warrant);
        stateLayout.setErrorText(R.string.error_warrant);
        stateLayout.setTimeoutText(R.string.error_warrant);
        stateLayout.setOnReloadListener(this::onReload);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        titleContainer = view.findViewById(R.id.title_container);
        titleContainer.setDoubleStatus(false);
        titleContainer.resetSortState();
        titleContainer.setChangeListener(this);
        // The title row's first sort column follows warrantType, converted with toRawType,
        // matching the sort_type the first request sends.
        titleContainer.setSortState(WarrantCodeMapper.toRawType(warrantType), 1);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new WarrantAdapter(activity, fromAll);
        // Tapping a row opens the detail screen with the whole current page as a list, each code
        // prefixed with the "hk" market. toDataIndex turns the adapter position into the index
        // passed along. An empty page falls back to opening the tapped item alone.
        adapter.setOnItemClickListener(new HVSItemClickListener() {
            @Override
            public boolean onItemClick(int pos) {
                ArrayList<String> stocks = new ArrayList<>();
                for (WarrantStock warrant : warrants) {
                    String stockId = "hk" + warrant.code;
                    stocks.add(stockId);
                }
                if (!stocks.isEmpty()) {
                    StockDetailActivity.startByList(activity, stocks, adapter.toDataIndex(pos));
                } else {
                    WarrantStock warrant = adapter.getItem(pos);
                    if (warrant != null) {
                        StockDetailActivity.startByCode(activity, "hk", warrant.code);
                    }
                }
                return true;
            }

        });
        adapter.setDataList(warrants);
        recyclerView.setAdapter(adapter);
        addScrollListener();
        appBarLayout = view.findViewById(R.id.warrant_app_bar);
        // Offset changes turn pull-to-refresh on or off; see onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);


        initFilterPopups();


        // In embedded mode the list follows the view model's stock. For a viewed warrant or CBBC,
        // the underlying from its quote's warrant data is used, so the list shows warrants on that
        // underlying. If the quote or its relative stock is missing, the viewed stock itself is
        // used. Market always comes from the viewed stock.
        if (viewModel.stock != null) {
            if (viewModel.stock.isHKWarrant() || viewModel.stock.isHKCbbc()) {
                QuoteInfo quoteInfo = (QuoteInfo) viewModel.getQuoteLiveData().getValue();
                if (quoteInfo != null) {
                    StockData data = quoteInfo.getQuote_data().getWarrantData();
                    if (data != null && data.getRelative_stock_data() != null) {
                        stock = data.getRelative_stock_data().getStock();
                    }
                }
                if (stock == null) {
                    stock = viewModel.stock;
                }
            } else {
                stock = viewModel.stock;
            }
            market = viewModel.stock.getMarket();
        }

        initialized = true;
    }

    /**
     * Builds the type and expiry grid popups from string arrays. The issuer popup is built later,
     * once issuers have loaded. All grids report through popupListener.
     */
    private void initFilterPopups() {
        // 类型筛选
        typeFilterPopup = new GridFilterPopup<String>(activity, Arrays.asList(getResources().getStringArray(R.array.warrant_type_array)), popupListener) {
            @Override
            public String getItemLabel(String item) {
                return item;
            }

            // Dismissing without confirming drops the taps. The selection is reset to the last
            // confirmed positions, then the label is restyled 50 ms later from that confirmed set.
            @Override
            public void onDismiss() {
                typeFilterPopup.setSelectedPositions(getConfirmedPositions());
                typeView.postDelayed(() -> {
                    updateTypeButton();
                }, 50);
            }

            private void updateTypeButton() {
                boolean hasSelection = !getConfirmedPositions().isEmpty();
                typeView.setSelected(hasSelection);
                typeView.setTextColor(ResourceUtils.getColorFrom(activity,
                        hasSelection ? R.color.guide_button_color : R.color.textColorSecond));
            }
        };

        // 到期筛选
        expiryFilterPopup = new GridFilterPopup<String>(activity, Arrays.asList(getResources().getStringArray(R.array.warrant_expiry_array)), popupListener) {
            @Override
            public String getItemLabel(String item) {
                return item;
            }

            // As with the type popup, unconfirmed taps are dropped on dismiss before the label is
            // restyled.
            @Override
            public void onDismiss() {
                expiryFilterPopup.setSelectedPositions(getConfirmedPositions());
                expiryView.postDelayed(() -> {
                    updateExpiryButton();
                }, 50);
            }

            private void updateExpiryButton() {
                boolean hasSelection = !getConfirmedPositions().isEmpty();
                expiryView.setSelected(hasSelection);
                expiryView.setTextColor(ResourceUtils.getColorFrom(activity,
                        hasSelection ? R.color.guide_button_color : R.color.textColorSecond));
            }
        };

        // 多重筛选直接回调给当前界面发起请求

        // 多重筛选
        multiFilterPopup = new MultiFilterPopup(activity, this) {
            // Unlike the grids, the multi-filter reports to this fragment through onFilterChanged.
            // Its dismiss only restyles the label after 100 ms, colored when any multi-filter
            // condition is active.
            @Override
            public void onDismiss() {
                multiFilterView.postDelayed(() -> {
                    updateMultiFilterButton();
                }, 100);
            }

            private void updateMultiFilterButton() {
                multiFilterView.setSelected(false);
                updateMultiFilterColor(multiFilterPopup.hasActiveFilter());
            }
        };
    }

    /**
     * Highlight color when a selection is active, secondary text color otherwise.
     */
    private void updateMultiFilterColor(boolean hasSelection) {
        multiFilterView.setTextColor(ResourceUtils.getColorFrom(activity,
                hasSelection ? R.color.guide_button_color : R.color.textColorSecond));

    }

    /**
     * On show, standalone mode refreshes the header and top info; then a pending filter is
     * applied, or else the list is loaded. On hide, both the polling list and the header
     * subscriptions are cancelled.
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            if (!embedded) {
                if (stock == null) {
                    stockInfoView.setVisibility(View.GONE);
                    warrantSelectedView.setVisibility(View.GONE);
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    stockInfoView.setVisibility(View.VISIBLE);
                    warrantSelectedView.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }
                stockInfoView.setStockInfo(stock);
                loadTopInfo();
            }
            //刷新列表
            if (pendingFilter != null) {
                // The pending event's type is turned into a grid position by mapWarrantType and
                // added to the confirmed type selections. It is confirmed with doFilter false, so
                // onConfirm only rewrites filter.type. The price range then goes to the
                // multi-filter, whose applyFilter is called. The event is cleared so it applies
                // only once.
                TreeSet<Integer> newSelections = typeFilterPopup.getConfirmedPositions();
                newSelections.add(mapWarrantType(pendingFilter.getWarrantType()));
                typeFilterPopup.setSelectedPositions(newSelections);
                popupListener.onConfirm(newSelections, typeFilterPopup, false);
                //同步设置多重筛选
                multiFilterPopup.setPriceRange(pendingFilter.getCallLower(), pendingFilter.getCallUpper());
                multiFilterPopup.applyFilter();
                updateMultiFilterColor(multiFilterPopup.hasActiveFilter());
                pendingFilter = null;
            } else {
                loadWarrants();
            }
        } else {
            disposeSubscriptionsDelay();
            disposeSubscriptions();
        }
    }


    private void showIssuerFilter() {

        if (issuerFilterPopup == null) {
            // Built on first use over the issuers list, labelling each cell with the issuer's
            // name; later calls only show it again below the filter bar line.
            issuerFilterPopup = new GridFilterPopup<IssuesResponse.IssuesBean>(activity, issuers, popupListener) {
                @Override
                public String getItemLabel(IssuesResponse.IssuesBean item) {
                    return item.name;
                }

                @Override
                public void onDismiss() {
                    // Same dismiss handling as the type grid: unconfirmed taps are discarded
                    // before the label is restyled.
                    issuerFilterPopup.setSelectedPositions(getConfirmedPositions());
                    issuerView.postDelayed(() -> {
                        updateIssuerButton();
                    }, 50);

                }

                private void updateIssuerButton() {
                    boolean hasSelection = !getConfirmedPositions().isEmpty();
                    issuerView.setSelected(hasSelection);
                    issuerView.setTextColor(ResourceUtils.getColorFrom(activity,
                            hasSelection ? R.color.guide_button_color : R.color.textColorSecond));
                }
            };
        }
        issuerFilterPopup.showAsDropDown(popLine);
    }

    private void loadIssuers() {
        // Fetches only when no issuers are held and no fetch is running. Failed responses and
        // empty lists are filtered out, so onIssuersLoaded only sees a non-empty list. doFinally
        // clears the running flag on success, error or cancel alike, and the request is bound to
        // the fragment's DESTROY event.
        if (!this.issuers.isEmpty() || loadingIssuers) return;
        loadingIssuers = true;
        loader.getIssuesList()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .filter(response -> response.isSuccess() && CollectionUtils.isNotEmptyList(response.getData().list))
                .doFinally(this::resetIssuersLoading)
                .subscribe(this::onIssuersLoaded, Throwable::printStackTrace);

    }

    /**
     * Stops loadIssuers from sending a second request while one is still in flight, such as on a
     * second tap of the issuer button.
     */
    private boolean loadingIssuers = false;

    private void resetIssuersLoading() throws Throwable {
        loadingIssuers = false;
    }

    /**
     * Fills the list once and then opens the popup, so the first tap on the issuer button shows
     * the popup when the data arrives.
     */
    private void onIssuersLoaded(BaseResponse<IssuesResponse> response) throws Throwable {
        if (this.issuers.isEmpty()) {
            this.issuers.addAll(response.getData().list);
            showIssuerFilter();
        }
    }


    /**
     * Grid position to API type code for the type filter, and grid position to condition range for
     * the expiry filter. Both maps are filled on first confirm.
     */
    private HashMap<Integer, Integer> typeIndexMap = new HashMap<>();
    private HashMap<Integer, WarrantRequest.FilterBean.ConditionBean> expiryConditionMap = new HashMap<>();

    // 初始化映射关系
    private void initTypeIndexMap() {
        // Position to API type: 0→3, 1→4, 2→2, 3→1. mapWarrantType holds the reverse, so an event
        // type of 4 becomes position 1 and maps back to 4 here.
        typeIndexMap.put(0, 3);
        typeIndexMap.put(1, 4);
        typeIndexMap.put(2, 2);
        typeIndexMap.put(3, 1);
    }

    private void initExpiryConditions() {
        // Each expiry position maps to one range pair; for example, position 1 adds the pair (3,
        // 6) to the request's to_expire_date list.
        expiryConditionMap.put(0, new WarrantRequest.FilterBean.ConditionBean(0L, 3L));
        expiryConditionMap.put(1, new WarrantRequest.FilterBean.ConditionBean(3L, 6L));
        expiryConditionMap.put(2, new WarrantRequest.FilterBean.ConditionBean(6L, 12L));
        expiryConditionMap.put(3, new WarrantRequest.FilterBean.ConditionBean(12L, 0L));
    }

    // 各筛选弹窗确认后的共用回调，更新请求条件
    private GridFilterPopup.OnConfirmListener popupListener = new GridFilterPopup.OnConfirmListener() {
        // Turns confirmed grid positions into filter fields, choosing the field by which popup
        // called. For example, type selections {0, 2} give filter.type [3, 2], and an empty
        // selection gives an empty list. It then dismisses the popup, returns to row 0, and loads
        // only when doFilter is true.
        @Override
        public void onConfirm(TreeSet<Integer> selected, GridFilterPopup popup, boolean doFilter) {
            // 处理筛选逻辑
            if (popup == issuerFilterPopup) {
                // 发行商筛选 - 直接使用选中IDs
                List<Integer> issuerIds = new ArrayList<>();
                for (Integer pos : selected) {
                    // Positions index into the same issuers list the popup was built over, so the
                    // ids line up with the labels shown.
                    issuerIds.add(issuers.get(pos).id);
                }
                filter.issuer = issuerIds;
            } else if (popup == typeFilterPopup) {
                if (typeIndexMap.isEmpty()) {
                    initTypeIndexMap();
                }
                // 类型筛选 - 使用映射关系
                List<Integer> apiTypes = new ArrayList<>();
                for (Integer selectedIndex : selected) {
                    Integer apiType = typeIndexMap.get(selectedIndex);
                    apiTypes.add(apiType);
                }
                filter.type = apiTypes;
            } else if (popup == expiryFilterPopup) {
                // 到期日筛选 - 使用映射关系
                if (expiryConditionMap.isEmpty()) {
                    initExpiryConditions();
                }
                List<WarrantRequest.FilterBean.ConditionBean> apiExpiries = new ArrayList<>();
                for (Integer selectedIndex : selected) {
                    WarrantRequest.FilterBean.ConditionBean conditionBean = expiryConditionMap.get(selectedIndex);
                    apiExpiries.add(conditionBean);
                }
                filter.to_expire_date = apiExpiries;
            }
            popup.dismiss();
            offset = 0;
            recyclerView.scrollToPosition(0);
            if (doFilter) {
                loadWarrants();
            }
        }

    };


    private void onSearchClick(View v) {
        if (ClickUtils.tryPass()) {
            WarrantStockSearchActivity.start(activity, 1, true, null, 100);
        }
    }

    private void onStockInfoClick(View view) {
        StockDetailActivity.start(activity, stock);
    }

    /**
     * Reload from the error or timeout view shows the loading state and restarts polling.
     */
    private void onReload() {
        stateLayout.showLoadingView();
        loadWarrants();
    }

    /**
     * Standalone header data: starts the realtime quote stream and fetches the top warrant info
     * once. Both subscriptions go into disposables, so hiding the fragment cancels them. Does
     * nothing without a stock.
     */
    private void loadTopInfo() {
        if (stock == null) {
            return;
        }
        startRealtimeStream();
        loader.queryWarrantTopInfo(stock.getMarket(), stock.getCode(), 0)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ResponseCallback<BaseResponse<WarrantTopResponse>>() {
                    @Override
                    public void onSuccess(BaseResponse<WarrantTopResponse> response) {
                        super.onSuccess(response);
                        warrantSelectedView.bindResponse(response.getData(), stock.getId(), showCbAd);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }
                });
    }

    /**
     * Runs on each interval tick. The tick value is ignored and every field is read afresh, so the
     * request reflects the latest offset, sort and filter. sort_direction is 0 for descending and
     * 1 for ascending.
     */
    private ObservableSource<BaseResponse<WarrantResponse>> buildWarrantRequest(Long tick) throws Throwable {
        WarrantRequest request = new WarrantRequest();
        request.market = market;
        request.security_code = stock == null ? null : stock.getCode();
        request.from = offset;
        request.count = pageSize;
        request.sort_direction = sortDescending ? 0 : 1;
        request.sort_type = warrantType;
        request.filter = filter;
        return loader.getWarrant(request);
    }

    private void loadWarrants() {

        // Restarts polling: cancels the old loop, waits the returned 0 or 200 ms, then requests at
        // once and again at each rank refresh interval in seconds, until the fragment stops or the
        // next call cancels it. The adapter's delay flag is set for market level 1 or below.
        int disposeDelay = disposeSubscriptionsDelay();
        adapter.setDelayVisible(false);
        int level = SingleManager.getUserInfo().getMarketLevel(market);
        adapter.setDelayVisible(level <= 1);
        io.reactivex.rxjava3.core.Observable.interval(0L, GlobalSettingManager.getInstance().getRankFreq(), TimeUnit.SECONDS)
                .delaySubscription(disposeDelay, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .flatMap(this::buildWarrantRequest)
                .subscribe(new ResponseCallback<BaseResponse<WarrantResponse>>() {

                    @Override
                    public void onSuccess(BaseResponse<WarrantResponse> response) {
                        super.onSuccess(response);
                        // A failed response leaves the previous rows and total in place; the state
                        // view then reflects whatever list is held, empty or not.
                        if (response.isSuccess()) {
                            total = response.getData().total;
                            warrants = response.getData().warrants;
                            adapter.setData(offset, total, warrants);
                        }
                        if (warrants.size() > 0) {
                            stateLayout.showCustomView();
                        } else {
                            stateLayout.showEmptyView();
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!warrants.isEmpty()) {
                            stateLayout.showCustomView();
                        } else {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                stateLayout.showErrorView();
                            } else {
                                stateLayout.showTimeoutView();
                            }
                        }
                        AppLog.error(tag, e.getLocalizedMessage());
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        offset = 0;
        loadWarrants();
    }


    /**
     * Chooses the stream by the user's market level. Level 2 or above gets a level-specific
     * realtime stream at the quote resend frequency; lower levels get a delayed stream at the
     * delayed-quote frequency. Failed results are dropped by handleStreamResult on the main
     * thread, and the rest update the header. The subscription ends on STOP or when disposables is
     * cleared.
     */
    private void startRealtimeStream() {

        int refreshRate;
        int level = SingleManager.getUserInfo().getMarketLevel(stock.getMarket());

        RealtimeStream stream;
        if (level >= 2) {
            refreshRate = GlobalSettingManager.getInstance().getQuotesResendFreq();
            stream = QuoteManager.buildRealtimeStream(stock, 1, level);
        } else {
            stream = QuoteManager.buildRealtimeStream(stock, 1, false, 0);
            refreshRate = GlobalSettingManager.getInstance().getDelayQuoteRealtimeFreq();
        }

        QuoteModelHelper.getQuoteManager().beginWatchStream(stream, refreshRate)
                .filter(RealtimeStream::isDataSource)
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .filter(this::handleStreamResult)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RealtimeStream>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RealtimeStream realtimeStream) {
                        super.onNext(realtimeStream);
                        stockInfoView.bindStream(realtimeStream);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * On a stream error, finishes any refresh spinner and shows a network toast when offline.
     * Returns the stream's success flag, so failed results never reach the header.
     */
    private boolean handleStreamResult(RealtimeStream stream) throws Throwable {
        if (stream.getError() != null) {
            AppLog.verbose(tag, "receive RealtimeStream error:" + stream.getError().toString());
            refreshLayout.finishRefresh();
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                DialogHelper.showToast(getString(R.string.network_error));
            }
        }
        return stream.isSuccessed();
    }

    private void showTypeFilter() {
        // 显示类型筛选Popup
        typeFilterPopup.showAsDropDown(popLine);
    }

    /**
     * The issuer popup needs data first; an empty list triggers a load that opens the popup when
     * the data arrives.
     */
    private void onIssuerClick() {
        // 发行商数据动态加载
        if (issuers.isEmpty()){
            loadIssuers();
        }else {
            showIssuerFilter();
        }
    }

    private void showExpiryFilter() {
        // 显示默认到期日Popup
        expiryFilterPopup.showAsDropDown(popLine);
    }

    /**
     * The label switches to the primary text color while the popup is open, and the popup receives
     * the current shared filter.
     */
    private void showMultiFilter() {
        // 显示多重筛选Popup并同步当前筛选条件
        multiFilterView.setTextColor(ResourceUtils.getColorFrom(activity, R.color.textColorPrimary));
        multiFilterPopup.showWithFilter(popLine, filter);
    }

    @Override
    public void onFilterChanged(WarrantRequest.FilterBean filter) {
        // 合并多重筛选的字段
        this.filter.moneyness = filter.moneyness;
        this.filter.leverage_ratio = filter.leverage_ratio;
        this.filter.premium = filter.premium;
        this.filter.outstanding_ratio = filter.outstanding_ratio;
        this.filter.strike_price = filter.strike_price;
        this.filter.exchange_ratio = filter.exchange_ratio;
        this.filter.call_price = filter.call_price;
        this.filter.implied_volatility = filter.implied_volatility;
        offset = 0;
        recyclerView.scrollToPosition(0);
        loadWarrants();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_warrant_type:
                appBarLayout.setExpanded(false, false);
                appBarLayout.post(this::showTypeFilter);
                break;
            case R.id.tv_issuer:
                appBarLayout.setExpanded(false, false);
                appBarLayout.post(this::onIssuerClick);
                break;
            case R.id.tv_duo_date:
                appBarLayout.setExpanded(false, false);
                appBarLayout.post(this::showExpiryFilter);
                break;
            case R.id.tv_multi_filter:
                appBarLayout.setExpanded(false, false);
                appBarLayout.post(this::showMultiFilter);
                break;
        }

    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            warrantType = args.getInt("key_warrant_type", 4);
            fromAll = args.getBoolean("is_from_all", false);
            showCbAd = args.getBoolean("KEY_SHOW_CB_AD", false);
        }
        SingleManager.getRxBus().toAutoLifecycleObservable(this, WarrantTypeEvent.class, FragmentEvent.DESTROY).subscribe(this::onWarrantTypeEvent, Throwable::printStackTrace);
        if (activity instanceof WarrantActivity) {
            SingleManager.getRxBus().toAutoLifecycleObservable(this, OutStandingEvent.class, FragmentEvent.DESTROY).subscribe(this::onPendingEvent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return rootView;
        }
    }

    @Override
    public int getTabKey() {
        return 504;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        refreshLayout.setEnableRefresh(verticalOffset >= 0);
    }

    /**
     * Applies a type sent over the bus. It collapses the app bar, adds the mapped grid position to
     * the confirmed selections and confirms with doFilter true, which rebuilds filter.type from
     * those positions and reloads. The type label is then highlighted.
     */
    private void onWarrantTypeEvent(WarrantTypeEvent event) throws Throwable {
        appBarLayout.setExpanded(false, true);
        if (filter.type == null) {
            filter.type = new ArrayList<>(2);
        }
        filter.type.add(event.getType());
        TreeSet<Integer> newSelections = typeFilterPopup.getConfirmedPositions();
        int apiType = mapWarrantType(event.getType());
        newSelections.add(apiType);
        typeFilterPopup.setSelectedPositions(newSelections);
        popupListener.onConfirm(newSelections, typeFilterPopup, true);
        typeView.setSelected(true);
        typeView.setTextColor(ResourceUtils.getColorFrom(activity, R.color.guide_button_color));
    }

    @Override
    public void onTitleChanged(int selected, int pos) {
        AppLog.error(tag, selected + "  " + pos);
        if (pos == 0) {
            warrantType = 3;
            sortDescending = false;
        } else {
            sortDescending = pos == 2;
            warrantType = WarrantCodeMapper.toLocalType(selected);
        }
        loadWarrants();
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Lists of one page or less never move the window.
            if (total <= pageSize) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The list is paged as a sliding window of pageSize rows starting at offset. When the
            // visible edge comes within 5 rows of the window edge in the scroll direction, the
            // window start moves by 5, or further if needed to cover the visible rows. For
            // example, with offset 0 the window is rows 0..30; if the
            // last visible row is 26 and the list is scrolling down, 30 - 26 = 4 ≤ 5, so offset
            // becomes 5 and rows 5..35 are requested.
            int screenOffset = pageSize;
            int screenStart = offset;
            int screenEnd = offset + screenOffset;
            int dispFirst = layoutManager.findFirstVisibleItemPosition();
            int dispLast = layoutManager.findLastVisibleItemPosition();
            int maxDelta = 5;
            // 可见区域接近当前请求窗口边缘时平移请求起点
            if (screenStart > 0 && dispFirst - screenStart <= maxDelta && dy < 0) {
                // The screenStart > 0 guard and Math.max keep the window from moving above row 0,
                // so offset cannot go negative.
                screenStart = Math.max(0, Math.min(screenStart - maxDelta, dispFirst - maxDelta));
            } else if (screenEnd - dispLast <= maxDelta && dy > 0) {
                // Scrolling down moves the window by at least 5 rows, or far enough to keep the
                // last visible row 5 rows inside it. For example, with offset 0 and a fast fling
                // to dispLast 40, max(0 + 5, 40 + 5 - 30) gives offset 15, so rows 15..45 are
                // requested.
                screenStart = Math.max(screenStart + maxDelta, dispLast + maxDelta - screenOffset);
            }
            // Only a real change restarts polling, so small scrolls inside the window send no
            // request.
            if (offset != screenStart) {
                offset = screenStart;
                AppLog.debug(tag, "first = " + offset + " 、dispFirst = " + dispFirst + " 、dispLast = " + dispLast);
                loadWarrants();
            }
        }
    };

    /**
     * Stores the filter for the next visibility change; it is not applied at once.
     */
    public void setPendingFilter(OutStandingEvent event) {
        pendingFilter = event;
    }


    /**
     * Collapses the app bar and defers the filter until the fragment is shown.
     */
    private void onPendingEvent(OutStandingEvent event) throws Throwable {
        appBarLayout.setExpanded(false, true);
        setPendingFilter(event);
    }


    /**
     * Event type to type-grid position, the reverse of typeIndexMap: 1→3, 2→2, 3→0, 4→1. Any other
     * value gives -1.
     */
    private int mapWarrantType(int originalType) {
        switch (originalType) {
            case 1:
                return 3;
            case 2:
                return 2;
            case 3:
                return 0;
            case 4:
                return 1;
            default:
                return -1;
        }
    }
}
