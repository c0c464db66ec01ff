/*
 * Loads a stock's announcement list page by page and merges it with event notes into one flat list
 * of rows for the screen. load() and refresh() call loadNotices, which picks an A-share or
 * other-market endpoint by stock type. Each response is appended to noticeList by appendNotices.
 * Any change to noticeList or eventResponse makes buildItems rebuild the whole row list. A
 * separate integer state LiveData reports the load result: 1 has new data, 2 empty, 3 failed, 4 no
 * more.
 */
package com.fentalor.stock.module.quote.stockquote;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.module.quote.stockquote.api.bean.StockNotice;
import com.fentalor.stock.module.quote.stockquote.api.response.StockNoticeResponse;
import com.fentalor.stock.module.quote.stockquote.model.NoticeStateItem;
import com.fentalor.stock.module.quote.stockquote.model.NoticeTitleItem;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.model.http.api.ashare.AshareHttpLoader;
import com.yx.basic.model.http.api.ashare.response.AshareNoticeResponse;
import com.yx.basic.model.http.api.ashare.response.NoticeItem;
import com.yx.basic.model.http.api.event.EventLoader;
import com.yx.basic.model.http.api.event.response.EventNoticeResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 个股公告与事件列表 ViewModel
 */
public class StockNoticeViewModel extends ViewModel {

    /**
     * Accumulated announcements across all pages loaded so far; appendNotices mutates this same
     * list in place and sets it again so observers fire.
     */
    private MutableLiveData<List<NoticeItem>> noticeList;
    private MutableLiveData<EventNoticeResponse> eventResponse;
    /**
     * Load result code: 1 new data, 2 nothing at all, 3 failure, 4 no more pages.
     */
    private MutableLiveData<Integer> stateLiveData;
    /**
     * Combined rows built by buildItems; fed from both eventResponse and noticeList.
     */
    private MediatorLiveData<List<Object>> itemsLiveData;

    private NewsHttpLoader newsLoader;
    private EventLoader eventLoader;
    private AshareHttpLoader ashareLoader;
    /**
     * Set by the caller before load() or refresh(); both are passed straight to the request.
     */
    public int page;
    public Stock stock;
    /**
     * 是否下拉刷新
     */
    private boolean refreshing;

    {
        noticeList = new MutableLiveData<>();
        eventResponse = new MutableLiveData<>();
        stateLiveData = new MutableLiveData<>();
        itemsLiveData = new MediatorLiveData<>();
        // Either source changing triggers a full rebuild, so rows always reflect the latest of
        // both.
        itemsLiveData.addSource(eventResponse, this::onEventChanged);
        itemsLiveData.addSource(noticeList, this::onNoticeChanged);
        newsLoader = new NewsHttpLoader();
        eventLoader = new EventLoader();
        ashareLoader = new AshareHttpLoader();
    }

    private void onEventChanged(EventNoticeResponse notices) {
        buildItems();
    }

    private void onNoticeChanged(List<NoticeItem> stockNotices) {
        buildItems();
    }

    private void loadNotices(Stock stock, int page) {
        // Offset for the request: 0 on refresh or before anything is loaded, otherwise the count
        // already held, e.g. 30 after one full page of 30, so the next call asks from 30.
        int start = refreshing || noticeList.getValue() == null ? 0 :
                noticeList.getValue().size();
        // Each request resubscribes up to three more times before onError reports state 3.
        if (stock.isHSStock()) {
            // 从接口获取A股公告列表
            ashareLoader
                    .getStockNotice(stock.getId(), page, start, 30)
                    .retry(3L)
                    .subscribe(new ResponseCallback<BaseResponse<AshareNoticeResponse>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // 3: 加载失败
                            stateLiveData.setValue(3);
                        }

                        @Override
                        public void onSuccess(BaseResponse<AshareNoticeResponse> response) {
                            super.onSuccess(response);
                            // A response marked unsuccessful or without data counts as a failure;
                            // refreshing stays set, so the next load still starts from 0 and
                            // clears the list.
                            if (!response.isSuccess() || response.getData() == null) {
                                stateLiveData.setValue(3);
                                return;
                            }
                            List<AshareNoticeResponse.AshareNotice> noticeList =
                                    response.getData().getList();
                            appendNotices(noticeList);
                        }
                    });
        } else {
            // 从接口获取其他市场公告列表
            newsLoader
                    .getStockNotice(stock.getId(), page, start, 30)
                    .retry(3L)
                    .subscribe(
                            new ResponseCallback<BaseResponse<StockNoticeResponse>>() {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    stateLiveData.setValue(3);
                                }

                                @Override
                                public void onSuccess(
                                        BaseResponse<StockNoticeResponse> response) {
                                    super.onSuccess(response);
                                    if (!response.isSuccess() || response.getData() == null) {
                                        stateLiveData.setValue(3);
                                        return;
                                    }
                                    List<StockNotice> noticeList = response.getData().getList();
                                    appendNotices(noticeList);
                                }
                            });
        }
    }

    /**
     * Row order: an event title and the event notes (only when notes exist), then one state row,
     * then the notices. For example, 2 notes and 3 notices give 7 rows: title, 2 notes,
     * state(false), 3 notices. With no notices the state row is created with true and nothing
     * follows it.
     */
    private void buildItems() {
        ArrayList<Object> data = new ArrayList<>();
        if (eventResponse.getValue() != null && eventResponse.getValue().getNoteList() != null) {
            data.add(new NoticeTitleItem(ResourceUtils.getString(R.string.stock_event_title)));
            data.addAll(eventResponse.getValue().getNoteList());
        }

        if (CollectionUtils.isEmpty(noticeList.getValue())) {
            data.add(new NoticeStateItem(true));
        } else {
            data.add(new NoticeStateItem(false));
            data.addAll(noticeList.getValue());
        }

        itemsLiveData.setValue(data);
    }

    /**
     * The refresh flag is consumed here on the first successful response, so old pages are dropped
     * only once new data has arrived.
     */
    private void appendNotices(List<? extends NoticeItem> list) {
        List<NoticeItem> data = noticeList.getValue();
        if (data == null) {
            data = new ArrayList<>();
        }

        if (refreshing) {
            refreshing = false;
            data.clear();
        }

        // 1: 有新数据，2: 无数据，4: 没有更多数据
        if (CollectionUtils.isEmpty(list)) {
            // An empty page means state 2 if nothing is held at all, e.g. a refresh that returns
            // nothing, or state 4 if earlier pages exist.
            stateLiveData.setValue(data.isEmpty() ? 2 : 4);
        } else {
            data.addAll(list);
            stateLiveData.setValue(1);
        }

        // Set even when nothing was added, so buildItems still runs and shows the empty-state row.
        noticeList.setValue(data);
    }

    public MediatorLiveData<List<Object>> getItems() {
        return itemsLiveData;
    }

    public LiveData<Integer> getState() {
        return stateLiveData;
    }

    public void load() {
        loadNotices(stock, page);
    }

    /**
     * The flag makes the request use offset 0 and makes appendNotices clear the old list.
     */
    public void refresh() {
        refreshing = true;
        loadNotices(stock, page);
    }
}
