/*
 * Monitor tab with type 4 whose switch view controls a single push setting covering all holdings.
 * loadData seeds a one-entry pushItems list, fetches the push settings so the switch reflects the
 * server's type-5 entry, and then schedules the monitor load. Toggling the switch sends the new
 * state through updatePushSetting with type 5.
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import android.view.View;
import android.widget.CompoundButton;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorIndustryItem;
import com.fentalor.stock.module.quote.monitor.api.response.PushSettingListResponse;
import com.fentalor.stock.module.quote.monitor.view.IndicatorSwitchView;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.model.http.engine.base.BaseResponse;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MonitorHoldFrag extends MonitorSubBaseFrag {
    @Override
    public int getMonitorType() {
        return 4;
    }

    @Override
    protected void initListeners() {

        switchView.setListener(this::onPushTipClick);
        // The switch itself takes no clicks; taps on its surrounding layout are handled below so
        // that turning it on can ask for confirmation first.
        switchView.getSwitch().setClickable(false);

        // Clicks on the layout are throttled to the first one per 500 ms, so a double tap cannot
        // toggle twice.
        com.jakewharton.rxbinding4.view.RxView.clicks(switchView.getSwitchLayout())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ResponseCallback<Unit>() {

                    private void openPush() {
                        switchView.setOpen(true);
                    }

                    @Override
                    public void onResult(Unit unit) {
                        super.onResult(unit);
                        // Turning the switch off happens at once, while turning it on happens only
                        // if the user confirms the dialog; cancelling leaves it off.
                        if (switchView.isOpen()) {
                            switchView.setOpen(false);
                        } else {
                            DialogHelper.showConfirmCancelDialog(activity, ResourceUtils.getString(R.string.monitor_industry_push_open_tips),
                                    this::openPush, () -> {
                                    });
                        }
                    }
                });

        switchView.setOnCheckedChangeListener(new IndicatorSwitchView.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item in the key text view's tag carries the last known status, and if the
                // new checked state equals it (1 for on, 0 for off), nothing is sent. So if
                // setOpen in loadData reaches this listener after the matching status was stored,
                // the check returns early.
                Object tag = switchView.getKeyTv().getTag();
                if (tag instanceof MonitorIndustryItem) {
                    MonitorIndustryItem defaultItem = (MonitorIndustryItem) tag;
                    if (defaultItem.getStatus() == (isChecked ? 1 : 0)) {
                        return;
                    }
                    updatePushSetting(isChecked, defaultItem, 5);
                }
            }
        });

    }

    private void onPushTipClick(View v) {
        DialogHelper.showTipDialog(activity, ResourceUtils.getString(R.string.monitor_hold_push_tips));
    }

    @Override
    public void loadData() {
        // pushItems is created only on the first load, with one entry under the localized "all"
        // label and the same type 5 used below. That entry goes into the key text view's tag so
        // the checked-change listener can read it.
        if (pushItems == null) {
            pushItems = new ArrayList<>();
            pushItems.add(new MonitorIndustryItem(getResources().getString(R.string.all), "", 5, 0));
            switchView.setOpen(pushItems.get(0).getStatus() == 1);
            switchView.getKeyTv().setTag(pushItems.get(0));
            switchView.setIndicatorText(pushItems.get(0).getName());
        }
        loader.getPushSettingList()
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<PushSettingListResponse>>() {
                    @Override
                    public void onResult(BaseResponse<PushSettingListResponse> pushSettingListResponseBaseResponse) {
                        super.onResult(pushSettingListResponseBaseResponse);

                        if (pushSettingListResponseBaseResponse == null || !pushSettingListResponseBaseResponse.isSuccess())
                            return;

                        // Only type-5 entries are used. Within such an entry, each sub entry
                        // overwrites the status in turn, so the switch shows the last sub entry's
                        // status.
                        for (PushSettingListResponse.ListBean bean : pushSettingListResponseBaseResponse.getData().getList()) {
                            if (bean.getType() != 5) continue;
                            for (PushSettingListResponse.ListBean.ListSubBean sub : bean.getList()) {
                                pushItems.get(0).setStatus(sub.getStatus());
                                switchView.setOpen(sub.getStatus() == 1);
                            }

                            return;
                        }
                        // no hold push setting on the server: treat it as closed
                        pushItems.get(0).setStatus(0);
                        switchView.setOpen(false);
                    }
                });

        scheduleLoad();
    }

}
