/*
 * Shared base for stock rank list screens. It reads market, plate, industry and the starting sort
 * from the intent, and wires the refresh layout, the sortable title row and the list. Fetching is
 * left to subclasses through requestData. Sort changes, pull-to-refresh and scrolling near a
 * window edge each call it, and subclasses read firstIndex, sortType and sortAsc as the request
 * state. firstIndex is kept across recreation through the saved state.
 */
package com.fentalor.stock.module.quote.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.module.quote.market.adapter.StockRankAdapter;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.hvscroll.HVSItemClickListener;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

public abstract class BaseStockRandListActivity extends BaseActivity implements LandTitleContainer.ChangeListener, OnRefreshListener {
    protected TitleBar titleBar;
    protected LandTitleContainer titleContainer;
    protected HVSRecyclerView recyclerView;
    protected StockRankAdapter adapter;
    protected Disposable requestDisposable;
    protected String plateCode;
    protected String market;
    protected String industry;

    protected RefreshLayout refreshLayout;

    /**
     * Rows per window. It is also the total at or below which scroll paging is skipped.
     */
    protected final int pageSize = 30;
    protected int totalCount;
    protected ArrayList<StockRankItem> rankList = new ArrayList<>();

    protected int sortType = 1;
    protected boolean sortAsc = false;

    /**
     * Start of the loaded window. Refresh resets it to 0 and scrolling moves it by 5.
     */
    protected volatile int firstIndex = 0;


    protected boolean firstLoad = true;


    @Override
    protected void initViews() {
        super.initViews();
        plateCode = getIntent().getStringExtra("platecode");
        market = getIntent().getStringExtra("market");
        industry = getIntent().getStringExtra("industry");
        // When the caller passes no sort extras, the defaults are sort field 1, descending.
        sortType = getIntent().getIntExtra("SORT_TYPE", 1);
        sortAsc = getIntent().getBooleanExtra("SORT_ASC", false);
    }


    @Override
    protected void initListeners() {
        super.initListeners();

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        titleContainer = findViewById(R.id.title_container);
        titleContainer.setDoubleStatus(true);
        titleContainer.reset();
        // Highlights the column for the intent's sort via sortTypeToIndex. Order 2 means ascending
        // and 1 descending, the same meaning onTitleSelected reads back.
        titleContainer.setState(sortTypeToIndex(sortType), sortAsc ? 2 : 1);
        titleContainer.setChangeListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(com.brirotix.support.skin.SkinResources.getDrawable(this, R.drawable.line_divider), true));

        adapter = new StockRankAdapter(this, market);
        adapter.setOnItemClickListener(new HVSItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                ArrayList<String> stockIds = new ArrayList<>();
                for (StockRankItem item : rankList) {
                    // The id is market followed by code. No row is skipped, so stockIds indices
                    // match the data indices.
                    stockIds.add(item.market + item.code);
                }
                // stockIds is empty only when rankList is, so this fallback opens a single row by
                // its code and market.
                if (stockIds.isEmpty()) {
                    StockRankItem item = adapter.getItem(position);
                    if (item != null) {
                        StockDetailActivity.startByCode(BaseStockRandListActivity.this, item.code, item.market);
                    }
                } else {
                    // Passes the adapter's data index for the tapped row as the starting entry.
                    StockDetailActivity.startByList(BaseStockRandListActivity.this, stockIds, adapter.getDataIndex(position));
                }
                return true;
            }
        });

        adapter.setDataList(rankList);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_switch).setOnClickListener(this::onSwitchClicked);

        addScrollListener();
    }


    /**
     * Restores the window start written by onSaveInstanceState.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            firstIndex = savedInstanceState.getInt("firstIndex", firstIndex);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("firstIndex", firstIndex);

    }

    /**
     * Slides the window by 5 rows when the visible range comes within 5 rows of either edge, then
     * calls requestData. For example, with firstIndex 0 (window 0..30), scrolling down with row 26
     * last visible gives 30 − 26 = 4 ≤ 5, so firstIndex becomes 5. An upward move needs firstIndex
     * above 0.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Lists that fit in one window never page.
            if (totalCount <= pageSize) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int oriFirst = firstIndex;
            int oriLast = firstIndex + pageSize;
            int dispFirst = layoutManager.findFirstVisibleItemPosition();
            int dispLast = layoutManager.findLastVisibleItemPosition();

            boolean toBeforeTop = (oriFirst > 0 && dispFirst - oriFirst <= 5 && dy < 0);
            boolean toAfterBottom = (oriLast - dispLast <= 5 && dy > 0);
            if (toBeforeTop) {
                firstIndex -= 5;
            } else if (toAfterBottom) {
                firstIndex += 5;
            }
            if (oriFirst != firstIndex) {
                AppLog.error(logTag, "first = " + firstIndex + " 、dispFirst = " + dispFirst + " 、dispLast = " + dispLast);
                requestData();
            }
        }
    };

    private void addScrollListener() {
        recyclerView.addOnScrollListener(scrollListener);
    }


    /**
     * Inverse of onTitleSelected: each sort code returns the column that sets it, so the two
     * switches must change together. An unknown code falls back to column 1, which maps to sort
     * code 1.
     */
    private int sortTypeToIndex(int sortType) {
        switch (sortType) {
            case 2:
                return 0;
            case 40:
                return 14;
            case 4:
                return 2;
            case 5:
                return 5;
            case 20:
                return 9;
            case 21:
                return 12;
            case 61:
                return 13;
            case 62:
                return 6;
            case 10:
                return 8;
            case 11:
                return 11;
            case 12:
                return 3;
            case 14:
                return 10;
            case 15:
                return 4;
            case 16:
                return 7;
            default:
                break;
        }
        return 1;
    }

    /**
     * Opens the landscape rank screen with market, plate and industry, but not the current sort.
     */
    private void onSwitchClicked(View view) {
        Intent intent = new Intent(this, StockRankListLandActivity.class);
        intent.putExtra("market", market);
        intent.putExtra("platecode", plateCode);
        intent.putExtra("industry", industry);
        startActivity(intent);
    }


    @Override
    public void onTitleSelected(int index, int order) {
        switch (index) {
            case 0:
                sortType = 2;
                break;
            case 1:
                sortType = 1;
                break;
            case 2:
                sortType = 4;
                break;
            case 3:
                sortType = 12;
                break;
            case 4:
                sortType = 15;
                break;
            case 5:
                sortType = 5;
                break;
            case 6:
                sortType = 62;
                break;
            case 7:
                sortType = 16;
                break;
            case 8:
                sortType = 10;
                break;
            case 9:
                sortType = 20;
                break;
            case 10:
                sortType = 14;
                break;
            case 11:
                sortType = 11;
                break;
            case 12:
                sortType = 21;
                break;
            case 13:
                sortType = 61;
                break;
            case 14:
                sortType = 40;
                break;
            default:
                break;
        }
        // Order 2 means ascending, matching the sortAsc ? 2 : 1 used when the title row is set up.
        sortAsc = order == 2;
        // firstIndex is not reset, so the new sort is fetched for the current window.
        requestData();

    }

    /**
     * Subclasses fetch the rows. Sort change, refresh and scroll paging all call this method.
     */
    protected abstract void requestData();

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh goes back to the top window before fetching.
        firstIndex = 0;
        requestData();
    }


}
