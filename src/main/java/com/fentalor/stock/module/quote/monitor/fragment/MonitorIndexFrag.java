/*
 * Monitor tab with type 3 that follows one index picked from a drop-down. loadData requests the
 * index list and takes the list for this fragment's market. On the first success it turns that
 * list into pushItems and selects a default index found by name, or else the first entry; later
 * successes only refresh each known index's stock count. Each success then schedules the monitor
 * load, and choosing another index in the popup clears the shown signals and refreshes them.
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorIndustryItem;
import com.fentalor.stock.module.quote.monitor.api.response.IndexListResponse;
import com.fentalor.stock.module.quote.monitor.api.response.MonitorIndexBean;
import com.fentalor.stock.module.quote.monitor.view.IndexSelectPopup;
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MonitorIndexFrag extends MonitorSubBaseFrag {
    @Override
    public int getMonitorType() {
        return 3;
    }

    @Override
    protected void initListeners() {
        // The on/off switch is hidden; the key text view instead serves as the drop-down anchor,
        // with a 12 dp down-arrow drawn 4 dp to the right of its text.
        switchView.setSwitchLayoutVisibility(View.GONE);
        TextView keyTv = switchView.getKeyTv();
        keyTv.setCompoundDrawablePadding(UIUtil.dpToPx(4.0F));
        ResourceUtils.setRightDrawableRes(activity, keyTv, R.drawable.ic_pull_down_gray, UIUtil.dpToPx(12.0F), UIUtil.dpToPx(12.0F));

        com.jakewharton.rxbinding4.view.RxView.clicks(keyTv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ResponseCallback<Unit>() {
                    @Override
                    public void onResult(Unit unit) {
                        super.onResult(unit);
                        // A new popup is built on each throttled click, marked with the item
                        // currently in the key text view's tag and listing pushItems.
                        IndexSelectPopup popup = new IndexSelectPopup(activity, (MonitorIndustryItem) keyTv.getTag(), new RecyclerPopupWindow.OnItemSelectedListener<MonitorIndustryItem>() {
                            @Override
                            public void onItemSelected(int position, MonitorIndustryItem item) {
                                // The chosen item becomes the new tag and label. The old index's
                                // signals are cleared and the adapter notified before refreshData
                                // runs, so rows from the previous index are not shown with the new
                                // one.
                                keyTv.setTag(item);
                                keyTv.setText(item.getName());
                                switchView.setOpen(item.getStatus() == 1);
                                signalList.clear();
                                adapter.notifyDataSetChanged();
                                refreshData();
                            }
                        });
                        popup.setDimBackground(true);
                        popup.setItems(pushItems);
                        popup.showAsDropDown(keyTv);

                    }
                });


    }

    @Override
    public void loadData() {

        loader.getIndexList(0).compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<IndexListResponse>>() {

                    @Override
                    public void onResult(BaseResponse<IndexListResponse> response) {
                        super.onResult(response);

                        // A failed response, an unknown market or an empty list leaves pushItems
                        // and the selection unchanged and schedules no load.
                        if (response.isSuccess()) {
                            List<MonitorIndexBean> list = response.getData().getIndexBeansByMarket(market);
                            if (list == null || list.isEmpty()) return;

                            if (pushItems == null) {
                                List<MonitorIndustryItem> items = new ArrayList<>();
                                for (MonitorIndexBean bean : list) {
                                    // Each index becomes an item carrying its localized name, code
                                    // and stock count, with 6 and 0 passed for the remaining
                                    // fields; the name is fixed in whatever language is current on
                                    // this first load.
                                    items.add(new MonitorIndustryItem(bean.getName(), bean.getCode(), 6, 0, bean.getNum()));
                                }
                                pushItems = items;
                                MonitorIndustryItem select = findIndexByMarket(market);

                                if (select == null) {
                                    select = pushItems.get(0);
                                }
                                switchView.getKeyTv().setTag(select);
                                switchView.setIndicatorText(select.getName());
                            } else {
                                // refresh stock counts of the already known indices
                                for (MonitorIndexBean bean : list) {
                                    for (MonitorIndustryItem item : pushItems) {
                                        // Matching is by code, so indices absent from the first
                                        // list are never added, and ones the server later drops
                                        // keep their old count.
                                        if (item.getCode().equals(bean.getCode())) {
                                            item.setNum(bean.getNum());
                                        }
                                    }
                                }
                            }
                            scheduleLoad();
                        }
                    }
                });
    }

    // default index of each market: HSI for hk, DJIA for us, SSE Composite for hs
    private MonitorIndustryItem findIndexByMarket(String market) {
        // Matching is a substring test of each item's name against localized strings, so it relies
        // on getName having used the same language as these resources. The first item whose name
        // contains the string wins, and no match returns null.
        if (pushItems == null || pushItems.isEmpty()) return null;
        if ("hk".equals(market)) {
            for (MonitorIndustryItem item : pushItems) {
                if (item.getName().contains(getResources().getString(R.string.hsi_index))) {
                    return item;
                }
            }
        } else if ("us".equals(market)) {
            for (MonitorIndustryItem item : pushItems) {
                // Either of two strings is accepted for the us market.
                if (item.getName().contains(getResources().getString(R.string.usDJIA_1)) || item.getName().contains(getResources().getString(R.string.usDJIA_2))) {
                    return item;
                }
            }
        } else if ("hs".equals(market)) {
            for (MonitorIndustryItem item : pushItems) {
                if (item.getName().contains(getResources().getString(R.string.sh_index))) {
                    return item;
                }
            }
        }

        return null;
    }

}
