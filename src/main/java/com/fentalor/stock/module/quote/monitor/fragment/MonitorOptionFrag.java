/*
 * Shows the signal list for the stocks of group 0 from the opt-stock manager, with one push switch
 * for those stocks. On its first call, loadData builds a single placeholder push item and tags it
 * onto the switch's key text. It then asks the loader for the push settings and copies the status
 * of the type-0 entry into that item and the switch, and starts the base class's periodic polling.
 * Tapping the switch layout closes the switch at once, or opens it only after a confirm dialog.
 * The checked-change listener posts the new state through updatePushSetting only when that state
 * differs from the item's stored status.
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorIndustryItem;
import com.fentalor.stock.module.quote.monitor.api.response.PushSettingListResponse;
import com.fentalor.stock.module.quote.monitor.view.IndicatorSwitchView;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.quote.domainmodel.model.Stock;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MonitorOptionFrag extends MonitorSubBaseFrag {

    /**
     * Opens a tip dialog with the hold-push message; wired as the switch view's listener in
     * initListeners.
     */
    private void showHoldPushTips(View v) {
        DialogHelper.showTipDialog(activity, ResourceUtils.getString(R.string.monitor_hold_push_tips));
    }

    @Override
    public void loadData() {
        // The item is built once per fragment instance, so later visibility changes keep the same
        // item and its last known status; the switch first mirrors whatever status the new item
        // carries.
        if (pushItems == null) {
            pushItems = new ArrayList<>();
            MonitorIndustryItem all = new MonitorIndustryItem(getResources().getString(R.string.all), "", 0, 0);
            pushItems.add(all);
            switchView.setOpen(pushItems.get(0).getStatus() == 1);
            // The tag is how the checked-change listener finds the item to update; without a
            // MonitorIndustryItem tag, onCheckedChanged does nothing.
            switchView.getKeyTv().setTag(pushItems.get(0));
            switchView.setIndicatorText(pushItems.get(0).getName());
        }
        // The settings request runs alongside scheduleLoad below, and neither waits for the other.
        loader.getPushSettingList()
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<PushSettingListResponse>>() {
                    @Override
                    public void onNext(BaseResponse<PushSettingListResponse> response) {
                        super.onNext(response);
                        if(response != null && response.isSuccess()) {
                            List<PushSettingListResponse.ListBean> typeList = response.getData().getList();
                            for(PushSettingListResponse.ListBean bean : typeList) {
                                // Only the type-0 group is read, and the return skips the fallback
                                // reset below; if that group has several sub-entries the last one
                                // wins, e.g. statuses 1 then 0 leave the switch closed.
                                if(bean.getType() == 0) {
                                    for(PushSettingListResponse.ListBean.ListSubBean subBean : bean.getList()) {
                                        pushItems.get(0).setStatus(subBean.getStatus());
                                        // The item's status is written before the switch moves, so
                                        // if setOpen fires the checked-change listener it finds
                                        // matching values and posts nothing.
                                        switchView.setOpen(subBean.getStatus() == 1);
                                    }
                                    return;
                                }
                            }
                            // 没有自选股信号的
                            pushItems.get(0).setStatus(0);
                            switchView.setOpen(false);
                        }
                    }
                });

        scheduleLoad();
    }

    @NonNull
    @Override
    protected ArrayList<String> getOptStockIds() {
        // A quote level of 1 or below counts as youke; for such users Hong Kong stocks are
        // dropped, e.g. group [HK stock, US stock] at level 1 sends only the US id.
        int hkPermission = SingleManager.getUserInfo().getQuoteLevel("hk");
        boolean youke = hkPermission <= 1;

        List<Stock> list = SingleManager.getOptStockManager().getGroupStocks(0);
        ArrayList<String> ids = new ArrayList<>();
        for (Stock stock : list) {
            if (youke && stock.isHKStock()) {
                // 港股且是游客
                continue;
            }
            ids.add(stock.getId());
        }
        return ids;
    }

    @Override
    protected void initListeners() {
        switchView.setListener((v) -> showHoldPushTips(v));
        // The switch ignores direct taps, so every toggle goes through the throttled layout click
        // below, which can ask for confirmation first.
        switchView.getSwitch().setClickable(false);
        // throttleFirst keeps only the first click in each 500 ms window, so a quick double tap
        // cannot open two dialogs.
        RxView.clicks(switchView.getSwitchLayout())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ResponseCallback<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        // Closing needs no confirmation; opening happens only from the confirm
                        // action, and cancelling leaves the switch as it was.
                        if (switchView.isOpen()) {

                            switchView.setOpen(false);
                        } else {
                            DialogHelper.showConfirmCancelDialog(activity, ResourceUtils.getString(R.string.monitor_industry_push_open_tips), () -> {
                                openSwitch();
                            }, () -> {

                            });
                        }
                    }

                    private void openSwitch() {
                        switchView.setOpen(true);
                    }
                });
        switchView.setOnCheckedChangeListener(new IndicatorSwitchView.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Object tag = switchView.getKeyTv().getTag();
                if (tag instanceof MonitorIndustryItem) {
                    MonitorIndustryItem item = (MonitorIndustryItem) tag;
                    // Skips a post when the switch only moved to match the stored status, as after
                    // the settings load or after a failed update sets it back.
                    if (item.getStatus() == (isChecked ? 1 : 0)) {

                        return;
                    }
                    // Type 0 is the same settings group that loadData reads.
                    updatePushSetting(isChecked, item, 0);

                }
            }
        });
    }

    @Override
    public int getMonitorType() {
        // The base class sends the opt-stock id list only for type 5, and applies its
        // industry-item check only to types 1 and 3.
        return 5;
    }
}
