package com.fentalor.stock.module.quote.monitor.fragment;

import android.view.View;
import android.widget.CompoundButton;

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

import kotlin.Unit;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Monitor stock newStock
 */
public class MonitorNewStockFrag extends MonitorSubBaseFrag {

    @Override
    public void loadData() {
        // The single "all" item is created once and reused on later loads. It is matched against
        // the server by market code.
        if (pushItems == null) {
            pushItems = new ArrayList<>();
            pushItems.add(new MonitorIndustryItem(getResources().getString(R.string.all), market, 3, 0));
            switchView.setOpen(pushItems.get(0).getStatus() == 1);
            switchView.getKeyTv().setTag(pushItems.get(0));
            switchView.setIndicatorText(pushItems.get(0).getName());
        }
        // Push type 3 is used both when reading status here and in updatePushSetting, so the two
        // must stay in step.
        loader.getPushSettingList().compose(bindToLifecycle()).subscribe(new ResponseCallback<BaseResponse<PushSettingListResponse>>() {
            @Override
            public void onSuccess(BaseResponse<PushSettingListResponse> t) {
                super.onSuccess(t);
                if (t == null || !t.isSuccess()) {
                    return;
                }    // Search for the current market push status
                for (PushSettingListResponse.ListBean bean : t.getData().getList()) {
                    if (bean.getType() != 3) {
                        continue;
                    }
                    for (PushSettingListResponse.ListBean.ListSubBean subBean : bean.getList()) {
                        if (subBean.getIdentifier().equals(market)) {
                            // Status is set before setOpen, so the change listener sees a match
                            // and sends no request.
                            pushItems.get(0).setStatus(subBean.getStatus());
                            switchView.setOpen(subBean.getStatus() == 1);
                            break;
                        }
                    }
                    // Only the first type 3 entry is searched.
                    break;
                }
            }
        });
        // Called whatever the request returns, unlike the industry page.
        scheduleLoad();
    }

    @Override
    protected void initListeners() {
        // With the switch layout hidden, its click handler can only fire if the layout is shown
        // again.
        switchView.setSwitchLayoutVisibility(View.GONE);
        switchView.setListener(this::onHoldPushTipClick);
        switchView.getSwitch().setClickable(false);
        RxView.clicks(switchView.getSwitchLayout()).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onSuccess(Unit t) {
                super.onSuccess(t);    // Check quote permission
                if (SingleManager.getUserInfo().getQuoteLevel(market) < 2) {
                    DialogHelper.showTipDialog(activity, getResources().getString(R.string.monitor_quote_permission_describe_tips));
                    return;
                }
                if (switchView.isOpen()) {
                    switchView.setOpen(false);
                } else {
                    // Opening here needs no confirmation, unlike the industry page.
                    switchView.setOpen(true);
                }
            }
        });
        switchView.setOnCheckedChangeListener(new IndicatorSwitchView.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Object tag = switchView.getKeyTv().getTag();
                if (!(tag instanceof MonitorIndustryItem)) {
                    return;
                }
                MonitorIndustryItem item = (MonitorIndustryItem) tag;
                if (item.getStatus() == (isChecked ? 1 : 0)) {
                    return;
                }
                updatePushSetting(isChecked, item, 3);
            }
        });
    }

    private void onHoldPushTipClick(View view) {
        DialogHelper.showTipDialog(activity, ResourceUtils.getString(R.string.monitor_hold_push_tips));
    }

    /**
     * Monitors the type: one, two, three
     */

    @Override
    public int getMonitorType() {
        return 2;
    }
}
