/*
 * Runs a stock search screen: before the user types it shows a list of search history, popular
 * stocks, fund picks, recommendation groups and multi-asset blocks, and while text is present it
 * shows live search results instead. initViews reads the search type, market filters and
 * optional-stock group from the intent, and initListeners relies on those values while it wires
 * the views, builds both adapters and loads the stored history. Each keystroke calls search, which
 * sends a delayed StocksStream request and writes the answer into resultStocks for SearchAdapter.
 * Every change to historyStocks is saved through LocalStockManager and rebuilt into listItems by
 * refreshItems. The search type decides what a tap does: types 1 and 4 post a StockSelectEvent and
 * close, type 3 works through the optional-stock button, and other types open stock detail.
 */
package com.fentalor.stock.module.quote.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.data.local.history.LocalStockManager;
import com.fentalor.stock.bean.PlaceholderBean;
import com.fentalor.stock.bean.PopularStock;
import com.fentalor.stock.bean.RecommendTitle;
import com.fentalor.stock.bean.StringResBean;
import com.fentalor.stock.bean.event.SinglePageEvent;
import com.fentalor.stock.bean.event.StockSelectEvent;
import com.fentalor.stock.module.quote.api.bean.MultiassetBean;
import com.fentalor.stock.module.quote.api.response.FundHomePageResponse;
import com.fentalor.stock.module.quote.api.response.MultiFinanceResponse;
import com.fentalor.stock.module.quote.api.response.SearchRecommendResponse;
import com.fentalor.stock.module.quote.optional.util.AddSuccessTip;
import com.fentalor.stock.module.quote.search.adpter.ETFAdapter;
import com.fentalor.stock.module.quote.search.adpter.SearchAdapter;
import com.fentalor.stock.module.quote.search.view.StockFlowLayout;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StringUtilsKt;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.rx.SilentSingleObserver;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.CollectionUtils;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.StocksStream;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Implements SearchAdapter.OptionalClickListener so the result adapter can pass taps on a row's
 * optional button to onOptionalClick.
 */
public class SearchActivity extends BaseActivity implements SearchAdapter.OptionalClickListener {

    //搜索类型
    private int searchType;
    /**
     * Single market code from the intent; "sz", "sh" and "hk" are handled as one combined group in
     * both history filtering and search.
     */
    private String market;
    /**
     * When non-empty, this list replaces market in search and removes history entries from other
     * markets for search type 1.
     */
    private List<String> markets;

    //自选股分组ID
    private int groupId;
    /**
     * Used as the tip label only when groupId is above 10; otherwise the tip shows the generic
     * "all" string.
     */
    private String groupName;

    /**
     * Drives fundRecyclerView from listItems; refreshItems replaces its whole data set on each
     * rebuild.
     */
    private SlimAdapter slimAdapter;
    /**
     * Tip shown after a stock is added to the optional list, and dismissed when one is removed.
     */
    private AddSuccessTip optionalGroupDialog;
    //用户输入框
    private EditText searchKeyEt;
    //清空按钮
    private ImageView clearIv;
    /**
     * Holds the search results; the text watcher shows it and hides fundRecyclerView while the
     * input is non-empty, and reverses this when the input is cleared.
     */
    private ViewGroup afterSearchLayout;
    //搜索之前的列表
    private RecyclerView fundRecyclerView;
    //搜索之后展示的列表
    private RecyclerView resultRecyclerView;
    //空展示
    protected StateLayout stateLayout;
    //搜索出来的结果展示
    private SearchAdapter searchAdapter;
    /**
     * A single instance shared by all multi-asset rows; each bind of such a row replaces its
     * blocks.
     */
    private ETFAdapter etfAdapter;
    /**
     * Handle of the latest search request, saved in onSubscribed so that the next search or
     * clearing the text can cancel it.
     */
    private Disposable requestDisposable;

    //刷新次数
    private int refreshCount;

    /**
     * Tag put on the fund section title, so that onFundTitleClick can tell that title apart from
     * recommendation titles, which carry null.
     */
    private final String fundType = "fund";

    /**
     * 历史搜索记录
     */
    private ArrayList<Stock> historyStocks = new ArrayList<>();

    //搜索结果
    private List<Stock> resultStocks = new ArrayList<>();
    //数据模型集合，服务于SlimAdapter
    private List<Object> listItems = new ArrayList<>();
    //热门搜索
    private PopularStock hotSearches;
    //找基金
    private FundHomePageResponse.NormalFundBean fundBean;
    //投资机会
    private SearchRecommendResponse recommendResponse;
    //多资产理财数据
    private MultiFinanceResponse multiFinanceResponse;

    /**
     * Cancels the pending search if there is one; does nothing when no request was made or it is
     * already disposed.
     */
    private void disposeRequest() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    /**
     * 判断股票是不是这个市场的
     */
    private boolean matchesMarket(Stock stock) {
        // The mainland and Hong Kong markets count as one group, e.g. with market "sh" a stock
        // from "hk" still matches; any other market needs an exact match.
        if ("sz".equals(market) || "sh".equals(market) || "hk".equals(market)) {
            return stock.isHSStock() || stock.isHKStock();
        }
        return stock.getMarket().equals(market);
    }

    /**
     * 判断当前是不是排除的市场
     */
    private boolean isExcludedMarket(Stock stock) {
        // A null or empty list excludes nothing; e.g. with markets ["us"] a stock whose market is
        // "hk" is excluded.
        if (markets != null && !markets.isEmpty()) {
            return !markets.contains(stock.getMarket());
        }
        return false;
    }

    /**
     * Rebuilds the pre-search list from scratch in a fixed order: history, popular stocks, fund
     * title plus funds, recommendation groups, multi-asset groups. A section is added only when
     * its data is non-empty.
     */
    private void refreshItems() {
        // Counts rebuilds; the empty message below is held back until the fifth rebuild, so an
        // early rebuild with no data leaves the list blank instead.
        refreshCount++;
        listItems.clear();

        if (!historyStocks.isEmpty()) {
            // One marker item stands for the whole history row; bindHistory reads historyStocks
            // directly rather than from the item.
            listItems.add(new PlaceholderBean());
        }

        if (hotSearches != null && CollectionUtils.isNotEmpty(hotSearches.getStocks())) {
            listItems.add(hotSearches);
        }
        //基金
        if (fundBean != null && CollectionUtils.isNotEmpty(fundBean.data)) {
            listItems.add(new RecommendTitle(fundBean.masterTitle, null, ResourceUtils.getString(R.string.more), fundType));
            for (int i = 0; i < fundBean.data.size(); i++) {
                FundHomePageResponse.NormalFundBean.DataBean dataBean = fundBean.data.get(i);
                // Stores each fund's index so that bindFundItem can give index 0 the gold icon and
                // every later index the silver one.
                dataBean.position = i;
                listItems.add(dataBean);
            }
        }

        //活动
        if (recommendResponse != null && CollectionUtils.isNotEmpty(recommendResponse.list)) {
            for (SearchRecommendResponse.ListBean datum : recommendResponse.list) {
                // A group with no items is skipped together with its title, so no header appears
                // without content.
                if (!CollectionUtils.isNotEmpty(datum.items)) {
                    continue;
                }
                listItems.add(new RecommendTitle(datum.title, datum.subTitle, null, null));
                listItems.addAll(datum.items);
            }
        }
        if (multiFinanceResponse != null && CollectionUtils.isNotEmpty(multiFinanceResponse.multiasset)) {
            for (MultiassetBean multiassetBean : multiFinanceResponse.multiasset) {
                if (CollectionUtils.isNotEmpty(multiassetBean.getBlocks())) {
                    // Called for each group that has blocks; since the adapter is shared, it keeps
                    // the column id of the last such group.
                    etfAdapter.setColumnId(multiassetBean.getClomunId());
                    listItems.add(new RecommendTitle(multiassetBean.getColumnHeading(), multiassetBean.getColumnSubhead(), null, null));
                    listItems.add(multiassetBean);
                }
            }
        }
        // Only after five rebuilds does an empty list get a message, and its text depends on
        // whether this is search type 3.
        if (refreshCount >= 5) {
            if (listItems.isEmpty()) {
                if (searchType == 3) {
                    listItems.add(new StringResBean(R.string.search_option_empty));
                } else {
                    listItems.add(new StringResBean(R.string.search_history_empty));
                }
            }
        }
        slimAdapter.updateData(listItems);
    }

    /**
     * 设置搜索结果展示
     *
     * @param data 搜索出来的结果数据
     */
    private void showResults(List<Stock> data) {
        // resultStocks is the list given to SearchAdapter's constructor; it is refilled in place,
        // not reassigned, and null input leaves it empty.
        resultStocks.clear();
        if (data != null) {
            resultStocks.addAll(data);
        }
        searchAdapter.notifyDataSetChanged();
        // Chooses the empty or content state from the adapter's item count after the refresh.
        if (searchAdapter.getItemCount() == 0) {
            stateLayout.showEmpty();
        } else {
            stateLayout.showContent();
        }
    }

    /**
     * The text watcher sets the clear icon's selected state while the input has text; tapping it
     * then clears the field, which runs the watcher's empty branch. When not selected, the icon
     * opens PictureToLoadStockActivity.
     */
    private void onClearClick(View v) {
        if (v.isSelected()) {
            searchKeyEt.setText(null);
        } else {
            PictureToLoadStockActivity.start(this);
        }
    }

    private void onCancelClick(View v) {
        onBackPressed();
    }

    /**
     * 找基金标题点击
     */
    private void onFundTitleClick(RecommendTitle title, View v) {
        // Only a title tagged with fundType opens the fund page; recommendation titles carry a
        // null type, so tapping them does nothing.
        if (TextUtils.equals(fundType, title.getMType()) && ClickUtils.tryPass()) {
            SingleManager.getGotoNativeTools().open(this, "fentaLor-goto://main_fund");
        }
    }

    /**
     * 绑定列表标题
     */
    private void bindTitle(RecommendTitle model, SlimViewHolder<?> viewHolder) {
        viewHolder.setText(R.id.tv_title, model.getTitle());
        viewHolder.setText(R.id.tv_sub_title, model.getSubTitle());
        // Subtitle and "more" text are hidden when empty, so titles built with null for these show
        // only the main title.
        viewHolder.setVisibility(R.id.tv_sub_title, CollectionUtils.isEmpty(model.getSubTitle()) ? View.GONE : View.VISIBLE);
        viewHolder.setText(R.id.tv_more, model.getMore());
        viewHolder.setVisibility(R.id.tv_more, !CollectionUtils.isEmpty(model.getMore()) ? View.VISIBLE : View.GONE);
        viewHolder.getItemView().setOnClickListener(v -> onFundTitleClick(model, v));
    }

    private void onFundItemClick(FundHomePageResponse.NormalFundBean.DataBean model, View v) {
        if (ClickUtils.tryPass()) {
            // Opens the fund detail web page, with the fund's id in the URL fragment.
            CommonWebViewActivity.start(this, "", UrlConfig.buildUrl("/wealth/fund/index.html#/fund-details?id=" + model.fundId));
        }
    }

    /**
     * 找基金列表数据填充
     */
    private void bindFundItem(FundHomePageResponse.NormalFundBean.DataBean model, SlimViewHolder<?> viewHolder) {
        // Relies on the position set in refreshItems: the first fund gets the gold icon.
        if (model.position == 0) {
            viewHolder.setImage(R.id.iv_logo, R.drawable.ic_fund_gold);
        } else {
            viewHolder.setImage(R.id.iv_logo, R.drawable.ic_fund_silver);
        }
        viewHolder.setText(R.id.tv_title, model.title);
        viewHolder.setText(R.id.tv_profit, model.getProfit());
        viewHolder.setTextColor(R.id.tv_profit, model.getProfitColor());
        viewHolder.setText(R.id.tv_desc, model.getTypeDesc());
        viewHolder.setText(R.id.tv_profit_type, model.apyTypeName);
        viewHolder.getItemView().setOnClickListener(v -> onFundItemClick(model, v));
    }

    /**
     * 填充投资机会数据
     */
    private void bindInvestmentItem(SearchRecommendResponse.ListBean.ItemsBean model, SlimViewHolder<?> viewHolder) {
        // Shows the placeholder icon while the item's icon loads or when it is missing.
        ImageLoader.loadWithPlaceholder(this, model.icon, R.drawable.icon_multi_default, (ImageView) viewHolder.findView(R.id.iv_logo));
        viewHolder.setText(R.id.tv_name, model.title);
        viewHolder.setText(R.id.tv_desc, model.subTitle);
        viewHolder.getItemView().setOnClickListener(v -> {
            if (ClickUtils.tryPass()) {
                // Navigation target comes from the item's jump type and URL, handled by
                // CommonUtils.showBanner.
                CommonUtils.showBanner(BaseApplication.getContext(), model.jumpType, model.jumpUrl);
            }
        });
    }

    private void bindMultiFinance(MultiassetBean model, SlimViewHolder<?> viewHolder) {
        RecyclerView recyclerView = viewHolder.findView(R.id.recycler_view);
        // The layout manager is reset on every bind, but the adapter is set only when it differs,
        // so a rebound row keeps the same adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        if (recyclerView.getAdapter() != etfAdapter) {
            recyclerView.setAdapter(etfAdapter);
        }
        etfAdapter.setBlocks(model.getBlocks());
    }

    /**
     * 空布局数据填充
     */
    private void bindEmpty(StringResBean model, SlimViewHolder<?> viewHolder) {
        viewHolder.setText(R.id.tv_empty, getString(model.getResId()));
        TextView emptyTv = viewHolder.findView(R.id.tv_empty);
        // Puts the empty-search image, 120×130 dp, above the message, matching the result list's
        // empty view set in initListeners.
        ResourceUtils.setTopDrawableRes(this, emptyTv, R.drawable.ic_search_empty, DensityUtils.dpToPx(120.0F), DensityUtils.dpToPx(130.0F));
    }

    /**
     * Position indexes resultStocks. The stock is recorded in history before navigating. Types 4
     * and 1 hand the stock back through the bus and close; type 3 does nothing further here, since
     * adding goes through the optional button; other types open stock detail.
     */
    private void onResultItemClick(int position, Stock stock) {
        if (ClickUtils.tryPass()) {
            // Guards against a tap arriving after the results were emptied.
            if (resultStocks.isEmpty()) {
                return;
            }

            Stock curStock = resultStocks.get(position);
            addToHistory(curStock);

            //场外基金
            if (curStock.isOtcFundStock()) {
                // OTC funds open a web page keyed by the upper-cased code as ISIN, whatever the
                // search type.
                CommonWebViewActivity.start(this, "", UrlConfig.buildUrl("/wealth/fund/index.html#/fund-details?isin=" + curStock.getCode().toUpperCase()));
                return;
            }
            if (searchType == 4) {
                StockSelectEvent event = new StockSelectEvent(curStock);
                // The event is marked market-limited whenever a market was passed in the intent.
                event.setMarketLimited(!TextUtils.isEmpty(market));
                SingleManager.getRxBus().post(event);
                finish();
            } else if (searchType == 1) {
                StockSelectEvent event = new StockSelectEvent(curStock);
                event.setMarketLimited(!TextUtils.isEmpty(market));
                SingleManager.getRxBus().post(event);
                finish();
            } else if (searchType != 3) {
                openStockDetail(curStock);
            }
        }

    }

    /**
     * The keyboard search key acts only when exactly one result is shown; e.g. with two results it
     * just hides the keyboard. The action is always consumed. Unlike a row tap, this path has no
     * OTC fund branch and opens detail for type 3 too.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            if (resultStocks.size() == 1) {
                Stock stock = resultStocks.get(0);
                addToHistory(stock);
                if (searchType == 4) {
                    StockSelectEvent selectEvent = new StockSelectEvent(stock);
                    selectEvent.setMarketLimited(!TextUtils.isEmpty(market));
                    SingleManager.getRxBus().post(selectEvent);
                    finish();
                } else if (searchType == 1) {
                    StockSelectEvent selectEvent = new StockSelectEvent(stock);
                    selectEvent.setMarketLimited(!TextUtils.isEmpty(market));
                    SingleManager.getRxBus().post(selectEvent);
                    finish();
                } else {
                    openStockDetail(stock);
                }
            }
            hideKeyboard(searchKeyEt);
            return true;
        }
        return false;
    }

    /**
     * Handles taps on history chips; it does not re-add the stock to history. For a type that is
     * neither 4 nor 1, including 3, it opens stock detail.
     */
    private void openStock(Stock data) {
        if (ClickUtils.tryPass()) {
            //场外基金
            if (data.isOtcFundStock()) {
                CommonWebViewActivity.start(this, "", UrlConfig.buildUrl("/wealth/fund/index.html#/fund-details?isin=" + data.getCode().toUpperCase()));
                return;
            }
            if (searchType == 4) {
                StockSelectEvent event = new StockSelectEvent(data);
                event.setMarketLimited(!TextUtils.isEmpty(market));
                SingleManager.getRxBus().post(event);
                finish();
            } else if (searchType == 1) {
                StockSelectEvent event = new StockSelectEvent(data);
                event.setMarketLimited(!TextUtils.isEmpty(market));
                SingleManager.getRxBus().post(event);
                finish();
            } else {
                openStockDetail(data);
            }
        }
    }

    /**
     * Empties the list, saves the empty list, and rebuilds, so the history row disappears.
     */
    private void onClearHistoryClick(View view) {
        historyStocks.clear();
        saveHistory();
        refreshItems();
    }

    private void bindHistory(PlaceholderBean item, SlimViewHolder<?> viewHolder) {
        // The history and popular rows share layout_search_flow, so each bind sets its own title,
        // callbacks and stocks.
        StockFlowLayout flowLayout = viewHolder.findView(R.id.layout_stock_flow);
        flowLayout.setTitle(ResourceUtils.getString(R.string.search_history));
        flowLayout.setCallBack(data -> openStock(data));
        // The "more" control toggles between folded and unfolded each time it is tapped.
        flowLayout.getMoreV().setOnClickListener(v -> flowLayout.updateFold(!flowLayout.isFold()));
        flowLayout.getClearV().setOnClickListener(this::onClearHistoryClick);
        flowLayout.setStocks(historyStocks);
    }

    /**
     * Same branching as openStock, used for popular-stock chips.
     */
    private void onPopularStockClick(Stock data) {
        if (ClickUtils.tryPass()) {
            //场外基金
            if (data.isOtcFundStock()) {
                CommonWebViewActivity.start(this, "", UrlConfig.buildUrl("/wealth/fund/index.html#/fund-details?isin=" + data.getCode().toUpperCase()));
                return;
            }
            if (searchType == 4) {
                StockSelectEvent event = new StockSelectEvent(data);
                event.setMarketLimited(!TextUtils.isEmpty(market));
                SingleManager.getRxBus().post(event);
                finish();
            } else if (searchType == 1) {
                StockSelectEvent event = new StockSelectEvent(data);
                event.setMarketLimited(!TextUtils.isEmpty(market));
                SingleManager.getRxBus().post(event);
                finish();
            } else {
                openStockDetail(data);
            }
        }
    }

    private void bindPopular(PopularStock item, SlimViewHolder<?> viewHolder) {
        StockFlowLayout flowLayout = viewHolder.findView(R.id.layout_stock_flow);
        // The popular row has no clear button; only history can be cleared.
        flowLayout.setShowClear(false);
        flowLayout.setTitle(ResourceUtils.getString(R.string.popular_searches));
        flowLayout.getMoreV().setOnClickListener(v -> flowLayout.updateFold(!flowLayout.isFold()));
        flowLayout.setCallBack(this::onPopularStockClick);
        flowLayout.setStocks(item.getStocks());
    }

    /**
     * Appends the stored history to historyStocks after filtering by search type, then rebuilds
     * the list. It does not clear first, so a second call would duplicate entries.
     */
    private void loadLocalStocks() {
        for (Stock stock : LocalStockManager.getInstance().getHistoryStocks()) {
            //自选
            if (searchType == 3) {
                // Type 3 keeps only US stocks that isStandStock accepts and skips every other
                // check.
                if (stock.isUSStock() && stock.isStandStock()) {
                    historyStocks.add(stock);
                }
                continue;
            }

            if (searchType == 1) {
                // 搜索选择的股票
                int type = stock.getType1();
                // Type 1 keeps type1 values 1 through 5; e.g. a stock with type1 6 is dropped.
                if (type < 1 || type > 5) {
                    continue;
                }

                // 筛选市场
                if (!TextUtils.isEmpty(market) && !matchesMarket(stock)) {
                    continue;
                }

                // 排除不在指定列表中的市场
                if (isExcludedMarket(stock)) {
                    continue;
                }
            }

            // Other search types keep every stored stock.
            historyStocks.add(stock);
        }
        refreshItems();
    }

    /**
     * Moves a stock to the front of history, with duplicates matched by id, and caps the list at
     * 50 entries before saving and rebuilding. Null is ignored.
     */
    private void addToHistory(Stock stock) {
        if (stock == null) {
            return;
        }

        int i;
        for (i = 0; i < historyStocks.size(); i++) {
            if (TextUtils.equals(stock.getId(), historyStocks.get(i).getId())) {
                break;
            }
        }
        // When the loop runs to the end without a match, the index becomes -1 to mean "not
        // present".
        if (i == historyStocks.size()) {
            i = -1;
        }

        if (i != -1) {
            historyStocks.remove(i);
        }

        // E.g. with 50 entries and a new stock, the oldest is dropped and the list stays at 50; an
        // existing stock is removed first, so nothing else is dropped.
        if (historyStocks.size() >= 50) {
            historyStocks.remove(historyStocks.size() - 1);
        }
        historyStocks.add(0, stock);

        saveHistory();
        refreshItems();
    }

    private void saveHistory() {
        LocalStockManager.getInstance().saveHistoryStocks(historyStocks);
    }

    /**
     * Ignores a key that no longer equals the field's text. Otherwise it stores the key on the
     * adapter, which onSuccess later compares with the response keyword.
     */
    private void search(String key) {
        if (TextUtils.equals(key, searchKeyEt.getText().toString())) {
            searchAdapter.setKeyword(key);
        } else {
            return;
        }
        disposeRequest();

        // Market resolution: e.g. market "sh" searches sz, sh and hk; a non-empty markets list
        // overrides this; "us" is removed when the US market feature is off. With no market, null
        // passes no market filter for type 1.
        String[] markets = null;
        if (!TextUtils.isEmpty(market)) {
            if ("sz".equals(market) || "sh".equals(market) || "hk".equals(market)) {
                markets = new String[]{"sz", "sh", "hk"};
            } else {
                markets = new String[]{market};
            }
        }
        if (this.markets != null && !this.markets.isEmpty()) {
            markets = this.markets.toArray(new String[0]);
        }

        if (markets != null && !SingleManager.getFeatureStrategy().isUsMarketEnabled()) {
            markets = StringUtilsKt.removeStrings(markets, "us");
        }
        StocksStream stocks;
        // Type 1 passes type codes 1–5 without a market and 1, 2, 6 with one, excluding "cryptos"
        // and "sg". The codes are sent as they stand.
        if (searchType == 1) {
            int[] types;
            types = TextUtils.isEmpty(market) ? new int[]{1, 2, 3, 4, 5} : new int[]{1, 2, 6};
            stocks = QuoteManager.buildStocksStream(key, 0, 50, markets, new String[]{"cryptos", "sg",}, types);
        } else if (searchType == 3) {
            stocks = QuoteManager.buildStocksStream(key, 0, 50, new String[]{"us"}, new String[]{"cryptos", "sg",}, new int[]{1});
        } else {
            // Other types search hk, plus us when that market is enabled, ignoring the market
            // fields, with the fixed trailing argument as given.
            if (SingleManager.getFeatureStrategy().isUsMarketEnabled()) {
                stocks = QuoteManager.buildStocksStream(key, 0, 50, new String[]{"hk", "us"}, null, null, null, null, 0, null, null, new int[]{60103});
            } else {
                stocks = QuoteManager.buildStocksStream(key, 0, 50, new String[]{"hk"}, null, null, null, null, 0, null, null, new int[]{60103});
            }

        }
        // Since the handle saved in onSubscribed is disposed by the next keystroke's search,
        // typing again within 500 ms cancels the earlier request before it is sent.
        QuoteModelHelper.getInstance().requestStream(stocks)
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SilentSingleObserver<StocksStream>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        DialogHelper.showToast(R.string.network_error_try_again);
                    }

                    @Override
                    public void onSuccess(StocksStream response) {
                        super.onSuccess(response);
                        if (response.isSuccessed()) {
                            // A response for an older keyword clears the results instead of
                            // showing them; e.g. a late reply for "ap" after "app" was typed gives
                            // an empty list.
                            Object currentKeyword = searchAdapter.getKeyword();
                            if (response.getKeyword().equals(currentKeyword) && response.getStocks() != null) {
                                showResults(response.getStocks());
                            } else {
                                showResults(null);
                            }
                        } else {
                            showResults(null);
                            // Failed responses always clear the results; the toast is skipped when
                            // there is no error or when the code is 806000.
                            if (response.getError() != null && response.getError().getErrorCode() != 806000) {
                                DialogHelper.showToast(R.string.network_error_try_again);
                            }
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        super.onSubscribed(d);
                        requestDisposable = d;
                    }
                });
    }

    private void openStockDetail(Stock data) {
        // Before opening detail it posts a SinglePageEvent naming StockDetailActivity. This is the
        // same event this activity listens for with its own class name in initListeners, where a
        // match makes it finish.
        SingleManager.getRxBus().post(new SinglePageEvent(StockDetailActivity.class.getName()));
        StockDetailActivity.startByCode(this, data.getMarket(), data.getCode());
    }

    @Override
    public void onOptionalClick(Stock data) {
        // Toggles membership: adding goes to groupId, records history and shows the tip; removing
        // calls removeStock with group 0, closes the tip and shows a toast.
        if (!SingleManager.getOptStockManager().isOptional(data)) {
            SingleManager.getOptStockManager().addStock(groupId, data);
            addToHistory(data);
            optionalGroupDialog.show(groupId > 10 ? groupName : ResourceUtils.getString(R.string.all), data);
        } else {
            SingleManager.getOptStockManager().removeStock(0, data);
            optionalGroupDialog.dismiss();
            DialogHelper.showToast(getString(R.string.stock_remove));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each press outside both the focused view and the clear icon, the keyboard is hidden;
        // the clear icon is excluded so tapping it keeps the keyboard. The event is always passed
        // on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event) && isTouchOutsideEditText(clearIv, event)) {
                hideKeyboard(v);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_new;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Missing extras give type -1, so a tap opens stock detail, and group 0, so the tip uses
        // the "all" label.
        searchType = getIntent().getIntExtra("key_search_type", -1);
        market = getIntent().getStringExtra("key_search_market");
        markets = getIntent().getStringArrayListExtra("key_search_markets");
        groupId = getIntent().getIntExtra("group_id", 0);
        groupName = getIntent().getStringExtra("group_name");
    }

    @Override
    protected void initListeners() {
        optionalGroupDialog = new AddSuccessTip(this, null);

        //清空按键
        clearIv = findViewById(R.id.search_clear_iv);
        // Type 3 never shows the clear icon, so the picture entry is unavailable; the text watcher
        // keeps it hidden.
        if (searchType == 3) {
            clearIv.setVisibility(View.GONE);
        }
        clearIv.setOnClickListener(this::onClearClick);

        //取消按键
        View cancelTv = findViewById(R.id.search_cancel_tv);
        // The cancel control is optional in the layout.
        if (cancelTv != null) {
            cancelTv.setOnClickListener(this::onCancelClick);
        }

        //输入框
        searchKeyEt = findViewById(R.id.search_key_et);
        searchKeyEt.requestFocus();
        searchKeyEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text selects the clear icon, starts a search and shows results. Empty
                // text cancels any pending request and returns to the pre-search list without
                // clearing resultStocks.
                if (!TextUtils.isEmpty(s)) {
                    clearIv.setVisibility(View.VISIBLE);
                    clearIv.setSelected(true);
                    search(s.toString());
                    //搜索之前 找基金页面隐藏
                    fundRecyclerView.setVisibility(View.GONE);
                    afterSearchLayout.setVisibility(View.VISIBLE);
                } else {
                    disposeRequest();
                    if (searchType == 3) {
                        clearIv.setVisibility(View.GONE);
                    } else {
                        clearIv.setVisibility(View.VISIBLE);
                    }
                    clearIv.setSelected(false);
                    fundRecyclerView.setVisibility(View.VISIBLE);
                    afterSearchLayout.setVisibility(View.GONE);
                }
            }
        });
        searchKeyEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchKeyEt.setOnEditorActionListener(this::onEditorAction);

        //搜索以前结果
        fundRecyclerView = findViewById(R.id.layout_fund);
        fundRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each item class maps to its layout and binder; PlaceholderBean and PopularStock share
        // one layout with different binders.
        slimAdapter = SlimAdapter.create()
                .register(R.layout.layout_search_flow, PlaceholderBean.class, this::bindHistory)
                .register(R.layout.layout_search_flow, PopularStock.class, this::bindPopular)
                .register(R.layout.layout_item_title, RecommendTitle.class, this::bindTitle)
                .register(R.layout.layout_search_fund, FundHomePageResponse.NormalFundBean.DataBean.class, this::bindFundItem)
                .register(R.layout.layout_search_investment, SearchRecommendResponse.ListBean.ItemsBean.class, this::bindInvestmentItem)
                .register(R.layout.layout_search_multi_finance, MultiassetBean.class, this::bindMultiFinance)
                .register(R.layout.layout_search_empty, StringResBean.class, this::bindEmpty)
                .attachTo(fundRecyclerView);
        afterSearchLayout = findViewById(R.id.layout_after_search);

        //搜索结果展示
        stateLayout = findViewById(R.id.layout_state);
        // Starts in content state so no empty view shows before the first search.
        stateLayout.showContent();

        TextView emptyView = stateLayout.getEmptyTextView();
        emptyView.setText(R.string.search_empty);
        ResourceUtils.setTopDrawableRes(this, emptyView, R.drawable.ic_search_empty, DensityUtils.dpToPx(120.0F), DensityUtils.dpToPx(130.0F));
        resultRecyclerView = findViewById(R.id.recycler_view);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchAdapter = new SearchAdapter(this, resultStocks, this);
        searchAdapter.setSearchType(searchType);
        resultRecyclerView.setAdapter(searchAdapter);
        // Row taps arrive with their position in resultStocks.
        searchAdapter.setOnItemClickListener((position, data) -> onResultItemClick(position, data));

        //etf
        etfAdapter = new ETFAdapter(null, this);

        // Runs after etfAdapter exists, because the refreshItems it calls may use that adapter.
        loadLocalStocks();

        // Finishes this screen when a SinglePageEvent names SearchActivity; the subscription ends
        // automatically at DESTROY.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, SinglePageEvent.class, ActivityEvent.DESTROY)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(v -> Objects.equals(v.getClassName(), SearchActivity.class.getName())).subscribe(new NextObserver<SinglePageEvent>() {
                    @Override
                    public void onReceive(SinglePageEvent singlePageEvent) {
                        finish();
                    }
                });
    }

    @Override
    protected boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // For type 4 no touch counts as outside, so dispatchTouchEvent never hides the keyboard.
        if (searchType == 4) {
            return false;
        }
        if (v != null) {
            // Compares the event's coordinates with the view's bounds in the window; points on an
            // edge count as outside. A null view counts as inside.
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds visible results on return, e.g. so that rows can show changes made on another
        // screen.
        if (resultStocks != null && !resultStocks.isEmpty()) {
            searchAdapter.notifyDataSetChanged();
        }
    }
}
