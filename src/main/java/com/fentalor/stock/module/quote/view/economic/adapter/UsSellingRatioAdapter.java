/*
 * Feeds SellingRatioResponse data into a UsSellingEconomicView, whose renderers differ from the
 * other adapters' views. addData drops null or empty responses, stores the price base in the
 * view's digits, and queues loadItems on the shared thread pool. loadItems converts rows to
 * CrossData and merges them into view.cache by key under a lock, so a repeated key overwrites the
 * older entry. It then builds a SellingChartRenderer and a secondary ChartRenderer from the merged
 * snapshot and posts setData to the view's thread.
 */
package com.fentalor.stock.module.quote.view.economic.adapter;

import com.fentalor.stock.module.quote.api.response.SellingRatioResponse;
import com.fentalor.stock.module.quote.view.economic.CrossData;
import com.fentalor.stock.module.quote.view.economic.CrossDataFormatter;
import com.fentalor.stock.module.quote.view.economic.UsSellingEconomicView;
import com.fentalor.stock.module.quote.view.economic.chart.ChartRenderer;
import com.fentalor.stock.module.quote.view.economic.chart.SellingChartRenderer;
import com.yx.basic.common.SingleManager;

import java.util.ArrayList;
import java.util.List;

public class UsSellingRatioAdapter {

    private final UsSellingEconomicView view;

    public UsSellingRatioAdapter(UsSellingEconomicView view) {
        this.view = view;
    }

    /**
     * 在主线程回调 setData()
     *
     * @param items       全部数据
     * @param mainSeries  主图数据序列
     * @param indexSeries 副图数据序列
     */
    private void dispatchUpdate(List<CrossData> items, SellingChartRenderer mainSeries, ChartRenderer indexSeries) {
        view.setData(items, mainSeries, indexSeries);
    }


    /**
     * (在异步线程执行的逻辑)
     * <p>
     * 加载各个series格式化后的数据
     *
     * @param response 从服务器返回的数据
     */
    private void loadItems(SellingRatioResponse response) {
        List<CrossData> items = toItems(response);
        // 把新数据保存到全部数据列表里面
        List<CrossData> allItems;
        synchronized (view.cache) {
            for (CrossData item : items) {
                view.cache.put(item.key, item);
            }
            // The copy is made while holding the lock so the renderers and setData work on a list
            // that later merges cannot alter under them.
            allItems = new ArrayList<>(view.cache.values());
        }
        // 列表里面没有任何数据
        if (allItems.size() == 0) {
            return;
        }
        // 创建主图数据序列
        final SellingChartRenderer mainSeries = view.createPrimaryRenderer(allItems);
        // 创建副图数据序列
        final ChartRenderer indexSeries = view.createSecondaryRenderer(allItems);
        // 回到主线程(UI线程)，为图表view设置数据
        view.post(() -> dispatchUpdate(allItems, mainSeries, indexSeries));
    }

    /**
     * 数据加载完成了，收到了服务器返回的数据的了
     *
     * @param items 从服务器返回的数据
     */
    public void addData(SellingRatioResponse items) {
        CrossDataFormatter.log("EconomicView", "addData items = " + items);
        if (items == null) {
            return;
        }
        if (items.getList() == null || items.getList().size() == 0) {
            return;
        }
        view.digits = items.getPriceBase();

        CrossDataFormatter.log("EconomicView", "items length = " + items.getList().size());
        // 在异步线程执行梳理各个series格式化后的数据
        SingleManager.getThreadPool().execute(() -> loadItems(items));
    }

    /**
     * 把从服务器请求到的数据转换成通用的CrossData
     *
     * @param response 卖空比例接口返回的数据
     * @return List<CrossData>
     */
    public List<CrossData> toItems(SellingRatioResponse response) {
        List<CrossData> items = new ArrayList<>();
        // Precondition: the response list is non-null, as addData checks; the result has one
        // CrossData per row, each with the same price base, in list order.
        for (int i = 0; i < response.getList().size(); i++) {
            items.add(new CrossData(response.getList().get(i), response.getPriceBase()));
        }
        return items;
    }
}
