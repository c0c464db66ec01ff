/*
 * Shows a paged, sortable list of constituent quotes for the stock held in the
 * StockDetailViewModel, keeping a window of pageSize rows that starts at offset. initView wires
 * the state view, the list, the two sort headers and the scroll listener. Visibility, refresh,
 * retry, sort clicks and scrolling near a window edge all end in the subclass's loadData, which
 * reads offset, sortType and ascending. The subclass fills quotes and total, and refreshAdapter
 * then passes the window position and list size to the adapter.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.market.StockRankListLandActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.adapter.IndexRandAdapter;
import com.fentalor.stock.utils.StateLayoutHelper;
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseConsituentFragment  extends BaseFragment implements RefreshableFragment {

    /**
     * Obtained in initView from the enclosing StockDetailFragment when there is one, so its stock
     * is the one whose constituents are listed.
     */
    protected StockDetailViewModel viewModel;
    protected StateLayoutHelper stateHelper;
    private TextView priceView;
    private TextView changeView;
    protected RecyclerView recyclerView;
    protected IndexRandAdapter adapter;

    /**
     * Holds only the rows of the current window; refreshAdapter reports them as the range starting
     * at offset.
     */
    protected List<QuoteInfo> quotes = new ArrayList<>();
    /**
     * Subscription of the request in flight; disposed when the fragment is hidden and by
     * ConstituentFragment.loadData before each new request.
     */
    protected Disposable disposable;

    /**
     * Row count of the whole list; at or below pageSize the scroll listener never moves the
     * window.
     */
    protected int total;

    //每页数量
    protected final int pageSize = 20;

    //当前排序字段
    protected int sortType = 1;
    /**
     * Direction for sortType; reset to false, meaning descending, whenever the sort column
     * changes.
     */
    protected boolean ascending = false;

    //当前页面的起始位置
    protected volatile int offset = 0;

    /**
     * When false, ConstituentFragment sizes the list from the rows received instead of the server
     * total.
     */
    protected boolean useTotal = true;

    @Override
    public void refresh() {
        // Returns to the first page before loading, whereas the sort and visibility paths keep the
        // current offset.
        offset = 0;
        loadData();
    }

    private void reload() {
        // Used as the state view's retry action, so the loading indicator appears before the
        // request starts.
        stateHelper.showLoading();
        loadData();
    }

    private void openRankList(View view) {
        Intent intent = new Intent(activity, StockRankListLandActivity.class);
        intent.putExtra("market", viewModel.stock.getMarket());
        // Plate code is the stock code plus "_ALL"; ConstituentFragment replaces this button's
        // listener with its own.
        intent.putExtra("platecode", viewModel.stock.getCode() + "_ALL");
        startActivity(intent);
    }

    /**
     * 最新价的点击事件
     * @param view
     */
    private void onPriceSortClick(View view) {
        // Clicking this column when another is active selects price sorting (type 2), starts
        // descending and clears the change column's icon; clicking it again only flips the
        // direction and its icon.
        if (sortType != 2) {//切換
            sortType = 2;
            ascending = false;
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_none);
            changeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_desc);
            priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        } else {
            ascending = !ascending;
            if (ascending) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_asc);
                priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_desc);
                priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            }
        }
        loadData();
    }

    /**
     * 涨跌幅点击事件
     * @param view
     */
    private void onChangeSortClick(View view) {
        // Mirror of the price handler: switching selects change sorting (type 1) descending and
        // clears the price icon, while a repeat click flips the direction.
        if (sortType != 1) { //降序
            sortType = 1;
            ascending = false;
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_none);
            priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_desc);
            changeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        } else {
            ascending = !ascending;
            if (ascending) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_asc);
                changeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sort_desc);
                changeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            }
        }
        loadData();
    }

    /**
     * Item的点击事件
     * @param position
     * @param info
     */
    private void onItemClick(int position, QuoteInfo info) {
        // Only rows of view type 0 open details; other row types are ignored.
        if (adapter.getItemViewType(position) != 0) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        // Collects every loaded stock id so the detail screen can page through the list; with no
        // loaded rows it falls back to the clicked item alone, and logs if that is null too.
        for(QuoteInfo quoteInfo : quotes) {
            ids.add(quoteInfo.getStockId());
        }
        if (!ids.isEmpty()) { //有数据，按列表打开详情
            StockDetailActivity.startByList(activity, ids, position);
        } else if (null != info) {
            StockDetailActivity.startByCode(activity, info.getStock().getMarket(), info.getStock().getCode());
        } else {
            AppLog.error(tag, "点击的position数据为空");
        }
    }

    /**
     * 列表滑动 判断position 然后分片加载
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager manger = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With at most one page of rows the window never moves.
            if (total<=pageSize) {
                return;
            }
            int current = offset;
            int overIndex = offset + pageSize;
            int dispFirst = manger.findFirstVisibleItemPosition();
            int dispLast = manger.findLastVisibleItemPosition();
            // Shifts the window by 5 rows when the visible edge comes within 5 rows of the window
            // edge in the scroll direction. Example: offset 20 and pageSize 20 give overIndex 40;
            // scrolling down with dispLast 36 gives 40 - 36 = 4, so offset becomes 25. Scrolling
            // up with dispFirst 23 gives 23 - 20 = 3, so offset becomes 15.
            if (current > 0
                    && dispFirst - current <= 5
                    && dy < 0 //向上滑动
            ) {
                //接近顶部
                current = current - 5;
            } else if (overIndex - dispLast <= 5
                    && dy > 0 //向下滑动的时候才加载后面的行情
            ) {
                //接近底部
                current = current + 5;
            }
            // A request is made only when the offset changed, so scrolling inside the window
            // issues none.
            if (offset != current) {
                offset = current;
                AppLog.error(tag,
                        "first = " + offset
                                + " 、dispFirst = " + dispFirst
                                + " 、dispLast = " + dispLast);
                loadData();
            }
        }
    };

    private void registerScrollListener() {
        recyclerView.addOnScrollListener(scrollListener);
    }


    @Override
    protected void initView(View view) {
        super.initView( view);

        // Walks up the parent chain until a StockDetailFragment is found; if none is, parent ends
        // as null and this fragment's own scope supplies the view model instead.
        Fragment parent = this;
        while (parent != null) {
            parent = parent.getParentFragment();
            if (parent instanceof StockDetailFragment) {
                break;
            }
        }

        //首先获取viewModel
        viewModel = new ViewModelProvider(parent != null ? parent : this).get(StockDetailViewModel.class);

        StateLayout mStateView = view.findViewById(R.id.state_view);
        mStateView.setEmptySrc(R.drawable.ic_empty_stock_dark);
        mStateView.setEmptyText(R.string.has_no_constituents);
        // Retry from the state view shows loading and reloads at the current offset.
        mStateView.setOnReloadListener(() -> reload());

        //StateHelper
        stateHelper = StateLayoutHelper.create(mStateView);

        //RecyclerView
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //设置点击事件
        view.findViewById(R.id.iv_toland).setOnClickListener(v->openRankList(v));
        priceView =  view.findViewById(R.id.tv_price);
        priceView.setOnClickListener(v->onPriceSortClick(v));
        changeView =  view.findViewById(R.id.tv_chg);
        changeView.setOnClickListener(v->onChangeSortClick(v));


        // Needs viewModel from above, since the market comes from its stock.
        adapter = new IndexRandAdapter(getContext(), viewModel.stock.getMarket(), quotes);
        adapter.setOnItemClickListener((SimpleRecyclerAdapter.ItemClickListener<QuoteInfo>) (position, item) ->onItemClick(position,item));
        recyclerView.setAdapter(adapter);

        //注册滑动监听
        registerScrollListener();
    }

    //由抽象方法继承
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_constituent_stock;
    }

    protected abstract void loadData();

    @Override
    protected void onVisibilityChanged(boolean visibilityToUser) {
        super.onVisibilityChanged(visibilityToUser);
        // Reloads each time the fragment becomes visible and cancels the pending request when it
        // is hidden.
        if (visibilityToUser) {
            loadData();
        } else if (disposable != null && ! disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    //刷新adapter
    protected void refreshAdapter() {
        // Tells the adapter where the window starts and how many rows the whole list has, then
        // redraws only the window's range with payload 0.
        adapter.setOffset(offset);
        adapter.setCount(total);
        adapter.notifyItemRangeChanged(offset, quotes.size(), 0);
    }
}
