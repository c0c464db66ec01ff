/*
 * Lists derivative assets of the type given by the DerivativeType extra and returns the one the
 * user picks to the caller as a result with key_market and key_symbol. The list loads on every
 * onStart, on pull-to-refresh, on the state layout's reload and whenever the filter header
 * changes. Each load disposes the previous request and replaces the whole list. A pick comes from
 * a row tap, or from the search screen through onActivityResult, and both go to returnResult,
 * which finishes the activity.
 */
package com.fentalor.stock.module.quote.market;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.api.MarketLoader;
import com.fentalor.stock.module.quote.api.bean.AssetQuote;
import com.fentalor.stock.module.quote.api.response.AssetListResponse;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.quote.warrant.WarrantStockSearchActivity;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.NumberFormatUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DerivativeStockListActivity extends BaseActivity implements LandTitleContainer.ChangeListener {

    private MarketLoader marketLoader;
    private RecyclerView recyclerView;
    private String derivativeType;

    private SmartRefreshLayout refreshLayout;
    private StateLayout stateLayout;
    private TitleBar titleBar;
    private Disposable disposable;
    private LandTitleContainer landTitleContainer;

    /**
     * Handed to the adapter once in initListeners. Loads clear and refill it in place, so the
     * adapter keeps the same reference.
     */
    private List<AssetQuote> stockList;

    private SlimAdapter stockAdapter;

    /**
     * Sent as the page argument; onStatusChanged sets it to the header's selected index minus one.
     */
    private int pageNo = 1;
    /**
     * Header status flag: false sends 1 to the loader and shows header state 1; true sends 0 and
     * matches state 2.
     */
    private boolean doubleStatus = false;

    /**
     * Loader and list are created in the constructor, so they exist before any lifecycle callback
     * uses them.
     */
    public DerivativeStockListActivity() {
        this.marketLoader = new MarketLoader();
        this.stockList = new ArrayList<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_derivative_stock_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title, the search screen and every list query all use this type; without it the
        // activity calls finish.
        derivativeType = getIntent().getStringExtra("DerivativeType");
        if (TextUtils.isEmpty(derivativeType)) {
            finish();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        findViewById(R.id.warrant_search_tv).setOnClickListener(this::onWarrantSearchClick);

        landTitleContainer = findViewById(R.id.layout_filter);
        // The first header column is disabled, and column 2 starts in the state that matches
        // doubleStatus.
        landTitleContainer.getChildAt(0).setEnabled(false);
        landTitleContainer.clearStates();
        landTitleContainer.setDoubleStatus(true);
        landTitleContainer.setState(2, !doubleStatus ? 1 : 2);
        landTitleContainer.setChangeListener(this);

        stateLayout = findViewById(R.id.state_layout);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        titleBar = findViewById(R.id.title_bar);

        // Only "cbbc" gets the CBBC title; any other type shows the warrant title.
        if ("cbbc".equals(derivativeType)) {
            titleBar.setTitle(ResourceUtils.getString(R.string.cbbc_list));
        } else {
            titleBar.setTitle(ResourceUtils.getString(R.string.warrant_list));
        }

        refreshLayout.setOnRefreshListener(this::onRefresh);
        stateLayout.setOnReloadListener(this::onReload);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(
                ResourceUtils.getDrawable(R.drawable.line_divider), true));

        (this.stockAdapter = SlimAdapter.create()
                .register(
                        R.layout.derivative_stock_item,
                        AssetQuote.class,
                        new SlimInjector<AssetQuote>() {

                            @Override
                            public void onInject(AssetQuote data, SlimViewHolder<? extends SlimViewHolder> viewHolder) {
                                // Price arrives as an integer scaled by priceBase: latestPrice
                                // 12345 with priceBase 3 shows 12.345. pctchng is in hundredths of
                                // a percent, so 250 shows as 2.50%. Both texts take their colour
                                // from the sign of pctchng.
                                viewHolder.setText(R.id.stock_name_tv, data.getName())
                                        .setText(R.id.stock_code_tv, data.getSymbol()
                                                + "." + data.getMarket().toUpperCase())
                                        .setText(R.id.price_tv, NumberFormatUtils.formatPrice(
                                                data.getPriceBase(), data.getLatestPrice()
                                                        / Math.pow(10, data.getPriceBase())))
                                        .setText(R.id.roc_tv, NumberFormatUtils.formatDecimal(2,
                                                data.getPctchng() / 100d) + "%")
                                        .setTextColor(R.id.price_tv, QuoteFormatter.getChangeColor(data.getPctchng()))
                                        .setTextColor(R.id.roc_tv, QuoteFormatter.getChangeColor(data.getPctchng()));
                                // Only the first tap in any 500 ms window counts, and it returns
                                // that row's market and symbol.
                                com.jakewharton.rxbinding4.view.RxView.clicks(viewHolder.getItemView())
                                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                                        .subscribe(new ResponseCallback<Unit>() {
                                            @Override
                                            public void onNext(Unit content) {
                                                super.onNext(content);
                                                returnResult(data.getMarket(), data.getSymbol());
                                            }
                                        });
                            }
                        })
                .attachTo(recyclerView))
                .updateData(stockList);
    }


    private void onWarrantSearchClick(View view) {
        if (ClickUtils.tryPass()) {
            // Request code 0 here is the code onActivityResult checks for.
            WarrantStockSearchActivity.start(this, 0, false, derivativeType, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only a RESULT_OK with both extras present; a cancel or a missing value leaves
        // this screen open.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String market = data.getStringExtra("key_market");
                String symbol = data.getStringExtra("key_symbol");
                if ((market != null) && (symbol != null)) {
                    returnResult(market, symbol);
                }
            }
        }
    }

    /**
     * The indicator closes after a fixed 1000 ms, whether or not the request has finished.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadStockList();
        this.refreshLayout.finishRefresh(1000);
    }

    private void onReload() {
        loadStockList();
    }

    /**
     * Hands the pick back to the caller and closes this screen.
     */
    private void returnResult(String market, String symbol) {
        Intent data = new Intent();
        data.putExtra("key_market", market);
        data.putExtra("key_symbol", symbol);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Reloads each time the activity comes to the front again, for example after leaving search
     * without a pick.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadStockList();
    }


    private void loadStockList() {
        // Disposing the earlier request keeps a slower older response from overwriting a newer
        // one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The third argument is 1 when doubleStatus is false and 0 when it is true, matching the
        // header state.
        marketLoader.queryAssetList(derivativeType, pageNo, !doubleStatus ? 1 : 0)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<AssetListResponse>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // On error, rows already shown stay visible; the error view appears only
                        // when the list is empty.
                        if (!stockList.isEmpty()) {
                            stateLayout.showCustomView();
                        } else {
                            stateLayout.showErrorView();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<AssetListResponse> content) {
                        super.onNext(content);
                        if ((content != null) && content.isSuccess()) {
                            final AssetListResponse response = content.getData();
                            // Rows are replaced only on a successful response with a non-null
                            // list. An empty list from the server clears the rows, which then
                            // shows the empty view.
                            if ((response != null) && (response.getList() != null)) {
                                stockList.clear();
                                stockList.addAll(response.getList());
                                stockAdapter.notifyDataSetChanged();
                            }
                        }

                        if (!stockList.isEmpty()) {
                            stateLayout.showCustomView();
                        } else {
                            stateLayout.showEmptyView();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }

                });
    }

    @Override
    public void onStatusChanged(int landSelected, int doubleStatus) {
        pageNo = landSelected - 1;
        this.doubleStatus = doubleStatus == 2;
        loadStockList();
    }
}
