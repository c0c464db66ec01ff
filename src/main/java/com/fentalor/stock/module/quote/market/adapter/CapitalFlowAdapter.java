package com.fentalor.stock.module.quote.market.adapter;

import com.fentalor.stock.module.quote.api.bean.CapitalFlowBean;
import com.fentalor.stock.module.quote.api.response.CapitalFlowKlineResponse;
import com.fentalor.stock.module.quote.api.response.CapitalFlowKlineResponse.CodeKlineListBean;
import com.fentalor.stock.module.quote.api.response.CapitalFlowKlineResponse.CodeKlineListBean.KlineListBean;
import com.fentalor.stock.module.quote.market.view.capital.CapitalFlowChart;
import com.fentalor.stock.module.quote.market.view.capital.CapitalFlowView;
import com.fentalor.stock.module.quote.market.view.capital.IndexCapitalChart;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.conduct.common.DomainModelDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts raw capital flow k-line responses into {@link CapitalFlowBean} items
 * and feeds them to the {@link CapitalFlowView}'s charts.
 */
public class CapitalFlowAdapter {

    /**
     * The view owns quoteMap. All access to the map here is synchronized on the map itself.
     */
    private final CapitalFlowView view;

    public CapitalFlowAdapter(CapitalFlowView view) {
        this.view = view;
    }

    /**
     * Entry point. Hands a non-empty response to a background thread that
     * merges its bars into the view's running map, asks the renderers to
     * rebuild and posts the result back to the UI.
     */
    public void handleResponse(CapitalFlowKlineResponse response) {
        if (response == null) {
            return;
        }
        // The whole response is logged before the empty check, so empty responses are logged as
        // well.
        AppLog.info("CapitalFlowAdapter", response.toString());
        if (response.getCodeKlineList() == null || response.getCodeKlineList().size() == 0) {
            return;
        }
        // Parse and merge + create renderers on a background thread.
        SingleManager.getThreadPool().execute(
                () -> mergeAndPost(response)
        );
    }

    /**
     * Parses the response into bars, merges them into the view's map, builds
     * fresh renderers off-loop, and posts them back to the UI thread. Runs
     * on a background thread.
     */
    private void mergeAndPost(CapitalFlowKlineResponse response) {
        List<CapitalFlowBean> incoming = parseItems(response);
        List<CapitalFlowBean> merged;
        // Merging and the snapshot copy happen under one lock. The renderers then work on a list
        // that merges from other threads cannot change. A bar with an existing time replaces the
        // stored one.
        synchronized (view.quoteMap) {
            for (CapitalFlowBean item : incoming) {
                view.quoteMap.put(item.time, item);
            }
            merged = new ArrayList<>(view.quoteMap.values());
        }
        // Nothing is drawn until the map holds at least one bar.
        if (merged.size() == 0) {
            return;
        }
        // The renderers are built on this background thread. Only setData is posted to the UI
        // thread.
        IndexCapitalChart index = view.createIndexRenderer(merged);
        CapitalFlowChart capital = view.createCapitalRenderer(merged);
        view.post(() -> notifyView(merged, index, capital));
    }

    private void notifyView(
            List<CapitalFlowBean> list,
            IndexCapitalChart index,
            CapitalFlowChart capital
    ) {
        view.setData(list, index, capital);
    }

    /**
     * Builds one {@link CapitalFlowBean} row per k-line index, combining the
     * {@link KlineListBean}s of all codes at that index.
     */
    public List<CapitalFlowBean> parseItems(CapitalFlowKlineResponse response) {
        List<CapitalFlowBean> coins = new ArrayList<>();
        List<CodeKlineListBean> bolligerBaseList = response.getCodeKlineList();

        // The first HKSCHS or HSSCHK series sets the number of rows; if it is
        // empty there are no rows.
        int datasetSize = 0;
        for (int i = 0; i < bolligerBaseList.size(); i++) {
            if ("HKSCHS".equals(bolligerBaseList.get(i).getCode())) {
                final List<KlineListBean> klineList = bolligerBaseList.get(i).getKlineList();
                if (CollectionUtils.isNotEmpty(klineList)) {
                    datasetSize = klineList.size();
                }
                break;
            } else if ("HSSCHK".equals(bolligerBaseList.get(i).getCode())) {
                final List<KlineListBean> klineList = bolligerBaseList.get(i).getKlineList();
                if (CollectionUtils.isNotEmpty(klineList)) {
                    datasetSize = klineList.size();
                }
                break;
            }
        }

        // Each row i takes the i-th bar from every series. Series shorter than i are skipped, so
        // their fields keep defaults. Bars beyond datasetSize are dropped.
        for (int i = 0; i < datasetSize; i++) {
            CapitalFlowBean coin = new CapitalFlowBean();
            for (int j = 0; j < bolligerBaseList.size(); j++) {
                if (CollectionUtils.isEmpty(bolligerBaseList.get(j).getKlineList())) {
                    continue;
                }
                if (i >= bolligerBaseList.get(j).getKlineList().size()) {
                    continue;
                }
                int priceBase = bolligerBaseList.get(j).getPriceBase();
                // decimalPlaces is overwritten for every bar read, so the last series read wins.
                // The write happens on a background thread.
                view.decimalPlaces = priceBase;
                // Every amount and price in this bar is divided by the value derived from the
                // series' own priceBase.
                double priceBaseNum = DomainModelDataUtil.priceBaseValue(priceBase);
                KlineListBean klineListBean = bolligerBaseList.get(j).getKlineList().get(i);
                // Codes not listed here are ignored.
                switch (bolligerBaseList.get(j).getCode()) {
                    case "HKSCHS":
                        coin.hkschsFlow = klineListBean.getAmount() / priceBaseNum;
                        // Only the HKSCHS and HSSCHK series set time, which is the quoteMap key. A
                        // row where neither has an i-th bar keeps the bean's initial time, so such
                        // rows share one key.
                        coin.time = klineListBean.getTime();
                        break;
                    case "HSSCHK":
                        coin.hsschkFlow = klineListBean.getAmount() / priceBaseNum;
                        coin.time = klineListBean.getTime();
                        break;
                    case "SHSCHK":
                        coin.shschkFlow = klineListBean.getAmount() / priceBaseNum;
                        break;
                    case "SZSCHK":
                        coin.szschkFlow = klineListBean.getAmount() / priceBaseNum;
                        break;
                    case "HKSCSH":
                        coin.hkscshFlow = klineListBean.getAmount() / priceBaseNum;
                        break;
                    case "HKSCSZ":
                        coin.hkscszFlow = klineListBean.getAmount() / priceBaseNum;
                        break;
                    case "000001":
                        coin.shIndex = klineListBean.getPrice() / priceBaseNum;
                        coin.amount000001 = klineListBean.getAmount() / priceBaseNum;
                        break;
                    case "399001":
                        coin.szIndex = klineListBean.getPrice() / priceBaseNum;
                        coin.amount399001 = klineListBean.getAmount() / priceBaseNum;
                        break;
                    case "HSI":
                        coin.hsiIndex = klineListBean.getPrice() / priceBaseNum;
                        coin.hsiAmount = klineListBean.getAmount() / priceBaseNum;
                        break;
                }
            }
            coins.add(coin);
        }
        return coins;
    }
}
